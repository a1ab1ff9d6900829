package com.talvavia.snake.lib.update;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * A file's hash in the storage service's etag form (the "qiniu_file_hash" of an update): the file
 * is read in 4 MB blocks; one block gives 0x16 + SHA-1(block), more give 0x96 + SHA-1 of the
 * blocks' SHA-1s; the result is URL-safe Base64.
 */
public class FileHashUtil {

    private static final int BLOCK = 4 * 1024 * 1024;

    public static String getFileHash(File file) throws Exception {
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        byte[] last = null;
        int blocks = 0;
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[BLOCK];
            while (true) {
                int n = 0;
                for (int r; n < BLOCK && (r = in.read(buf, n, BLOCK - n)) > 0; ) {
                    n += r;
                }
                if (n == 0 && blocks > 0) {
                    break;
                }
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(buf, 0, n);
                last = one.digest();
                all.update(last);
                blocks++;
                if (n < BLOCK) {
                    break;
                }
            }
        } finally {
            in.close();
        }
        byte[] sha = blocks == 1 ? last : all.digest();
        byte[] out = new byte[sha.length + 1];
        out[0] = (byte) (blocks == 1 ? 0x16 : 0x96);
        System.arraycopy(sha, 0, out, 1, sha.length);
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
