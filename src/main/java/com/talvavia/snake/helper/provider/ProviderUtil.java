/*
 * Stores the current user's profile as one JSON text file, "user0/pvd_user_info.a", in the app's
 * files directory, and a separate command record in "user0/command.a". setUser writes the whole
 * record and replaces the file. The update methods read the file back, change one field and
 * rewrite it, so they only work once setUser has created it. All file access goes through readFile
 * and writeFile, and errors are printed rather than thrown.
 */
package com.talvavia.snake.helper.provider;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderUtil {
    private static final String USER_INFO = "pvd_user_info.a";

    public static void setUser(Context context, SkUserInfo info) {
        String folderPath = context.getFilesDir() + "/user0/";
        String path = folderPath + USER_INFO;
        JSONObject json = new JSONObject();
        try {
            json.put(SkUserInfo.KEY_UID, info.uid);
            json.put(SkUserInfo.KEY_NICKNAME, info.nickname);
            json.put(SkUserInfo.KEY_GENDER, info.gender);
            json.put(SkUserInfo.KEY_AGE, info.age);
            json.put(SkUserInfo.KEY_AVATAR, info.avatar);
            json.put(SkUserInfo.KEY_REGISTER_TIME, info.register_time);
            json.put(SkUserInfo.KEY_REGISTER_DEVICE_ID, info.register_device_id);
            json.put(SkUserInfo.KEY_REGISTER_PLATFORM, info.register_platform);
            json.put(SkUserInfo.KEY_QQ_UID, info.qq_uid);
            json.put(SkUserInfo.KEY_WECHAT_UID, info.wechat_uid);
            json.put(SkUserInfo.KEY_COIN, info.coin);
            json.put(SkUserInfo.KEY_DIAMOND, info.diamond);
            json.put(SkUserInfo.KEY_NICKNAME_UPDATE_TIME, info.nickname_update_time);
            json.put(SkUserInfo.KEY_PUSH_CHANNEL, info.push_channel);
            json.put(SkUserInfo.KEY_PUSH_ID, info.push_id);
            json.put(SkUserInfo.KEY_LOGIN_TYPE, info.login_type);
            json.put(SkUserInfo.KEY_SID, info.sid);
            // The skin uses the literal key "skin_id", not a SkUserInfo constant, and updateSkinId
            // must keep the same literal.
            json.put("skin_id", info.skin_now);
            writeFile(path, json.toString());
            Log.e("999", "------->provider save user success uid=" + info.uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateNick(Context context, String nickName) {
        String folderPath = context.getFilesDir() + "/user0/";
        String path = folderPath + USER_INFO;
        try {
            // For a missing file readFile returns null, so the parse here fails and the catch
            // below leaves the file unwritten.
            JSONObject json = getUserInfo(path);
            json.put(SkUserInfo.KEY_NICKNAME, nickName);
            writeFile(path, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateSkinId(Context context, int skinId) {
        String folderPath = context.getFilesDir() + "/user0/";
        String path = folderPath + USER_INFO;
        try {
            JSONObject json = getUserInfo(path);
            json.put("skin_id", skinId);
            writeFile(path, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateAvatar(Context context, String avatar) {
        String folderPath = context.getFilesDir() + "/user0/";
        String path = folderPath + USER_INFO;
        try {
            JSONObject json = getUserInfo(path);
            json.put(SkUserInfo.KEY_AVATAR, avatar);
            writeFile(path, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static JSONObject getUserInfo(String path) throws Exception {
        String userInfo = readFile(path);
        // readFile joins lines with no separator, which still parses because JSON strings cannot
        // contain raw line breaks.
        JSONObject json = new JSONObject(userInfo);
        return json;
    }

    private static final int COMMAND_TYPE_GROUP = 1;
    private static final String COMMAND_KEY = "command";

    /**
     * Writes {"command":1,"invite_uid":...,"group_uid":...} and overwrites any earlier command
     * record.
     */
    public static void setCommandGroup(Context context, String userInviteUid, int groupUid) {
        JSONObject json = new JSONObject();
        try {
            json.put(COMMAND_KEY, COMMAND_TYPE_GROUP);
            json.put("invite_uid", userInviteUid);
            json.put("group_uid", groupUid);

            String folderPath = context.getFilesDir() + "/user0/";
            String path = folderPath + "command.a";
            writeFile(path, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or reading fails, and otherwise the file's lines
     * joined with nothing between them.
     */
    private static String readFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new FileReader(file));
                try {
                    StringBuffer sb = new StringBuffer();
                    while (true) {
                        String data = br.readLine();
                        if (data == null) {
                            break;
                        } else {
                            sb.append(data);
                        }
                    }
                    return sb.toString();
                } finally {
                    br.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void writeFile(String path, String content) {
        BufferedWriter out = null;
        File file = new File(path);
        try {
            // Creates the "user0" folder on the first write.
            file.getParentFile().mkdirs();
            // Append is false, so the file is truncated and fully replaced. The writer uses the
            // platform's default charset.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
            out.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    // flush() sits in a try with close() in its finally, so the stream is closed
                    // even if flushing throws.
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
