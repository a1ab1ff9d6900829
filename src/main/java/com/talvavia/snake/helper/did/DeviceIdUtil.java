/*
 * Builds a device identifier string and caches it in a static field. getID prefers an IMEI or
 * Android ID from getDeviceId; otherwise it uses a random number kept in a hidden file on external
 * storage via getGenerateId. It then adds a prefix when emulator pipe files or the XposedBridge
 * class are found. getNewId skips the lookups and replaces the cached value with a fresh random
 * id. Both build random ids with getRandomUuid (a millisecond timestamp followed by random digits)
 * and run the same ordered checks, so at most one prefix is added.
 */
package com.talvavia.snake.helper.did;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.lib.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Random;

/**
 * Generator client device id
 */
public class DeviceIdUtil {

    /**
     * Cached result. Once getID or getNewId sets it, getID returns it without repeating any
     * lookup.
     */
    private static String sID = null;

    //无效的imei数组
    private static String[] invalidDidArray = {
            "123456789012345", "000000000000000", "812345678912345",
            "012345678912345", "unknown", "0"
    };

    /**
     * Paths whose presence makes isAndroidEmulator report true; one existing path is enough.
     */
    private static String qwmu_pipes[] = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    private static String vobox_pipes[] = {
            "/sys/bus/pci/drivers/vboxguest"
    };

    /**
     * Example: a valid IMEI 356938035643809 with no pipe files present gives
     * "imei_356938035643809". If /dev/qemu_pipe exists, the same device gives
     * "qemu_imei_356938035643809".
     */
    public static String getID() {
        if (sID != null) {
            return sID;
        }
        Context context = SkApplication.getInstance();
        String id = getDeviceId(context);
        // Neither IMEI nor Android ID was usable, so fall back to the file-backed random id.
        if (id == null) {
            id = getGenerateId() ;
        }
        String type = "";
        // The checks run in this order and stop at the first match, so only one prefix applies.
        if (isAndroidEmulator()) {
            type = "qemu_";
        }else if(isVboxEmulator()){
            type = "vbox_";
        }else if (checkDidClass()){
            // type is still empty at this point, so the prefix is just "XposedBridge_".
            type = "XposedBridge_"+ type;
        }
        sID = type + id;
        return sID;
    }

    /**
     * Unlike getID, this always overwrites sID, so later getID calls return this random value
     * instead of the device id.
     */
    public static String getNewId() {
        String id = "uuid_" + getRandomUuid();
        String type = "";
        if (isAndroidEmulator()) {
            type = "qemu_";
        }else if(isVboxEmulator()){
            type = "vbox_";
        }else if (checkDidClass()){
            type = "XposedBridge_"+ type;
        }
        sID = type + id;
        return sID;
    }

    /**
     * imei, falling back to android id; null if neither is usable
     */
    public static String getDeviceId(Context context) {

        // Any exception, such as a SecurityException when reading the IMEI is not permitted, is
        // swallowed and the method returns null.
        try{
            String IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!isInvalidImei(IMEI))
                return "imei_" + IMEI;
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Empty Android IDs are rejected, and so is this one fixed value.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId) )
                return "android_" + androidId;
        }catch (Exception e){}
        return null;
    }

    /**
     * 为空、长度小于10或在无效列表中的imei视为无效
     */
    public static boolean isInvalidImei(String imei) {
        // Example: "12345" fails the length check; "123456789012345" passes the length check but
        // matches an entry in the list.
        if (TextUtils.isEmpty(imei) || imei.length() < 10)
            return true;
        for (String invalidDid : invalidDidArray) {
            if (invalidDid.equals(imei))
                return true;
        }
        return false;
    }

    //读取外部存储中保存的id,没有则生成并保存
    public static String getGenerateId() {

        try {
            // The id is written once at this path and read back on later calls, so repeated calls
            // return the same value while the file exists.
            String path = Environment.getExternalStorageDirectory() + "/.system_wid";
            File installation = new File(path);
            if (!FileUtil.fileExists(path))
                writeInstallationFile(installation);
            return "uuid_" + readInstallationFile(installation);
        } catch (Exception e) {

        }
        // Reached when creating, writing or reading the file throws. This id is not saved to the
        // file.
        return "uuid_" + getRandomUuid();
    }

    /**
     * Example: a 13-digit millisecond value plus five random digits gives 18 characters, so the
     * padding loop adds nothing. A shorter timestamp string would be padded with random digits up
     * to 18.
     */
    private static String getRandomUuid() {
        StringBuilder builder = new StringBuilder();
        builder.append("" + System.currentTimeMillis());//其实是当前毫秒值
        Random r = new Random();
        for(int i = 0;i < 5 ;i++)//10的5次方
            builder.append(r.nextInt(10));
        int size = builder.length();
        for(int i = size;i < 18;i++)
            builder.append(r.nextInt(10));
        return builder.toString();
    }

    private static String readInstallationFile(File installation) throws Exception {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file content becomes the id, decoded with the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws Exception {

        // A mkdirs failure throws; getGenerateId catches it and falls back to an unsaved random
        // id.
        if(!installation.getParentFile().exists()){
            if(!installation.getParentFile().mkdirs()){
                throw new RuntimeException("mkdir failed");
            }
        }
        FileOutputStream out = new FileOutputStream(installation);
        String id = getRandomUuid();
        out.write(id.getBytes());
        out.close();
    }


    private static boolean isAndroidEmulator() {
        return checkIsEmulator(qwmu_pipes);
    }

    private static boolean isVboxEmulator() {
        return checkIsEmulator(vobox_pipes);
    }

    /**
     * Returns true as soon as any listed path exists; an empty array gives false.
     */
    private static boolean checkIsEmulator(String known_pipes[]) {
        boolean found_pipe = false;

        for (int i = 0; i < known_pipes.length; i++) {
            String pipes = known_pipes[i];
            File qemu_socket = new File(pipes);
            if (qemu_socket.exists()) {
                found_pipe = true;
                break;
            }
        }
        return found_pipe;
    }

    /**
     * Two checks run in turn: the system class path property, then loading the class through the
     * system class loader. ClassNotFoundException is the normal outcome.
     */
    private static boolean checkDidClass() {
        // from OS
        if (System.getProperty("java.class.path", ".").contains("XposedBridge")) {
            return true;
        }
        // from memory
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", true, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            /* expected */
        }
        // not find
        return false;
    }
}
