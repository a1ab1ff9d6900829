/*
 * Reads and writes text and byte files in a per-user folder under the app's internal files
 * directory. It also writes log text to two fixed files in public Downloads or to a path the
 * caller gives. Each method opens and closes its own stream and prints exceptions instead of
 * throwing them. Callers see a failure only as a null return from a read method or a missing file.
 * writeFile with a name, writeBytes and writeLog replace existing content; writeFile(String) and
 * writeFile2 append to the two fixed files that clear deletes.
 */
package com.talvavia.snake.helper.other;

import android.os.Environment;

import com.talvavia.snake.base.SkApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

/**
 * 本地文件的存取封装
 */
public class FileCacheUtil {
    /**
     * Full path of the append-only file used by writeFile(String) and deleted by clear.
     */
    public static String BASE_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snake/log.txt";
    public static String BASE_FOLDER2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snake/log1.txt";
    /**
     * Subfolder under getFilesDir() shared by all four name-based read and write methods, so their
     * files sit in one directory.
     */
    private static final String USER = "user0";

    public static final String LOCAL_CONFIG_NAME = "config.a";
    public static final String LOCAL_FRIEND_NAME = "friend_info.a";
    public static final String LOCAL_BAN_WORD_NAME = "ban_word.a";
    public static final String LOCAL_OGAME_CONFIG_SINGLE = "o_game_config_single.a";
    public static final String LOCAL_OGAME_CONFIG_TEAM = "o_game_config_team.a";
    public static final String LOCAL_SKIN_NAME = "skin.a";
    public static final String LOCAL_FRIEND_REQUEST = "friend_request.a";
    public static final String LOCAL_FRIEND_RANK = "friend_rank.a";
    public static final String LOCAL_RANK_NAME = "rank.a";
    public static final String LOCAL_NOTICE_INFO = "notice.a";
    public static final String LOCAL_SIGN_IN = "sign_in.a";
    public static final String LOCAL_READ_REQUEST = "read_request.a";
    public static final String LOCAL_UNREAD_FRIEND = "un_read_friend.a";
    public static final String LOCAL_PLUGIN_INFO = "plugin_info.a";
    public static final String LOCAL_MAIL_INFO = "mail_info.a";
    public static final String LOCAL_SHARE_INFO = "share_info.a";


    /**
     * Returns null when the file is absent or reading fails. readLine drops line terminators, so a
     * file holding "a\nb" comes back as "ab".
     */
    public static String readFile(String filename) {
        String path = SkApplication.getInstance().getFilesDir() + "/" + USER + "/" + filename;
        String result = null;

        try {
            File file = new File(path);
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(file));
                try {
                    String readline = "";
                    StringBuffer buffer = new StringBuffer();

                    while ((readline = br.readLine()) != null) {
                        buffer.append(readline);
                    }
                    result = buffer.toString();
                } finally {
                    br.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void writeFile(String filename, String content) {
        String path = SkApplication.getInstance().getFilesDir() + "/" + USER + "/" + filename;
        BufferedWriter bw = null;

        try {
            File file = new File(path);
            // Creates the user folder on the first write; a false return, as when the folder
            // already exists, is not checked.
            file.getParentFile().mkdirs();

            // 覆盖已有的文件内容
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Flush runs before close, and the inner finally still closes if flush throws. Any
                // exception from either call is printed.
                try {
                    bw.flush();
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeBytes(byte[] data, String filename) {
        String path = SkApplication.getInstance().getFilesDir() + "/" + USER + "/" + filename;
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();

            fos = new FileOutputStream(file);
            fos.write(data);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads in 1 KB chunks into a growing buffer; a 2500-byte file takes reads of 1024, 1024 and
     * 452 bytes, then -1. A missing file makes the stream constructor throw, so the result stays
     * null.
     */
    public static byte[] readBytes(String filename) {
        String path = SkApplication.getInstance().getFilesDir() + "/" + USER + "/" + filename;
        FileInputStream fis = null;
        byte data[] = null;
        try {
            fis = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same as writeFile(name, content), but the caller passes the full path. Existing content is
     * replaced, not appended to.
     */
    public static void writeLog(String path, String content) {
        BufferedWriter bw = null;

        try {
            File file = new File(path);
            file.getParentFile().mkdirs();

            // 覆盖已有的文件内容
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                try {
                    bw.flush();
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * delete's result is ignored, so a file that does not exist causes no error.
     */
    public static void clear() {
        File file = new File(BASE_FOLDER);
        file.delete();
        File file1 = new File(BASE_FOLDER2);
        file1.delete();
    }





    /**
     * Appends to BASE_FOLDER. Content is written exactly as given, so callers must add their own
     * line breaks.
     */
    public static void writeFile(String content) {
        BufferedWriter bw = null;


        try {
            File file = new File(BASE_FOLDER);
            file.getParentFile().mkdirs();

            // 往已有的文件上添加字符串
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                try {
                    bw.flush();
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as writeFile(String), but appends to BASE_FOLDER2.
     */
    public static void writeFile2(String content) {
        BufferedWriter bw = null;


        try {
            File file = new File(BASE_FOLDER2);
            file.getParentFile().mkdirs();

            // 往已有的文件上添加字符串
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            bw.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                try {
                    bw.flush();
                } finally {
                    bw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
