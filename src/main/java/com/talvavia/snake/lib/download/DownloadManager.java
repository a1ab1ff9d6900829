/*
 * Each address maps to a one-element boolean array that serves as its stop flag. startDownload
 * registers it; a new thread runs download with it and removes the entry when it ends; pauseAll
 * sets every flag. The copy loop checks the flag before each read, so a pause takes effect after
 * at most one more 8 KB chunk, and the partial file stays for the next start to resume. Full sizes
 * learned from responses or HEAD requests are cached per address and are kept across pauses.
 */
package com.talvavia.snake.lib.download;

import android.util.Log;

import com.talvavia.snake.helper.file.StoragePaths;
import com.talvavia.snake.module.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads files into the download folder, one file per address, each on its own worker thread.
 * A download continues a partial file where it stopped (an HTTP Range request); pauseAll stops the
 * running ones, keeping what they wrote.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    /** address -> running download's stop flag */
    private final Map<String, boolean[]> running = new ConcurrentHashMap<>();
    /** address -> full size, once known */
    private final Map<String, Long> totalSizes = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public String getLocalPath(String url) {
        // The same address always maps to the same file, so a restart finds its partial bytes; a
        // hashCode of 255 gives "dl_ff.apk".
        return StoragePaths.downloadDir + "dl_" + Integer.toHexString(url.hashCode()) + ".apk";
    }

    public boolean isDownloading(String url) {
        return url != null && running.containsKey(url);
    }

    public void startDownload(final String url) {
        // A second start for an address that is already running is ignored.
        if (running.containsKey(url)) {
            return;
        }
        final boolean[] stop = new boolean[1];
        // Registered before the thread starts, so isDownloading is true at once and pauseAll can
        // reach it.
        running.put(url, stop);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, stop);
                } catch (Exception e) {
                    Log.i("999", "download failed " + url + " " + e);
                } finally {
                    // Removing the entry in finally frees the address after success, failure or
                    // pause, so it can be started again.
                    running.remove(url);
                }
            }
        }).start();
    }

    private void download(String url, boolean[] stop) throws Exception {
        File file = new File(getLocalPath(url));
        file.getParentFile().mkdirs();
        // length() is 0 when the file does not exist, so a fresh download sends no Range header.
        long have = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.resolve(url)).openConnection();
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        int status = conn.getResponseCode();
        // A 206 means the server honoured the range and bytes are appended. A 200 means the whole
        // body was sent, so the file is rewritten from the start even if bytes were kept.
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        if (status != HttpURLConnection.HTTP_OK && !append) {
            conn.disconnect();
            throw new IllegalStateException("HTTP " + status);
        }
        int length = conn.getContentLength();
        if (length >= 0) {
            // With a range, Content-Length covers only the remainder, so the kept bytes are added:
            // 1,000 kept plus 4,000 sent gives 5,000.
            totalSizes.put(url, (append ? have : 0) + length);
        }
        InputStream in = conn.getInputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            for (int n; !isStopped(stop) && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
    }

    public void pauseAll() {
        for (boolean[] stop : running.values()) {
            // Synchronizing on the array itself pairs with isStopped, so the worker thread sees
            // this write.
            synchronized (stop) {
                stop[0] = true;
            }
        }
    }

    private static boolean isStopped(boolean[] stop) {
        synchronized (stop) {
            return stop[0];
        }
    }

    /**
     * The file's full size: known from its download, else asked of the server; Long.MAX_VALUE when
     * that fails. Blocks on the network, so it runs off the main thread.
     */
    public long getTotalSize(String url) {
        // A cached size is used first, so the HEAD request is made at most once for an address
        // whose server answers it.
        Long known = totalSizes.get(url);
        if (known != null) {
            return known;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.resolve(url)).openConnection();
            conn.setRequestMethod("HEAD");
            // Only a 200 with a length counts; a missing length (-1) or any other status falls
            // through to Long.MAX_VALUE.
            long size = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
            conn.disconnect();
            if (size >= 0) {
                totalSizes.put(url, size);
                return size;
            }
        } catch (Exception e) {
            Log.i("999", "size of " + url + " unknown " + e);
        }
        return Long.MAX_VALUE;
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Deletes every downloaded file. */
    public static void clearCache() {
        File[] files = new File(StoragePaths.downloadDir).listFiles();
        if (files != null) {
            for (File f : files) {
                // Deletes only direct entries; a subdirectory is removed only if it is already
                // empty.
                f.delete();
            }
        }
    }
}
