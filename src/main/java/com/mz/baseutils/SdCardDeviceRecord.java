/*
 * Keeps one JSON record of a device id, a MAC and a counter in a text file under external storage.
 * It also looks up manifest meta-data and checks whether storage is mounted. writeDeviceRecord
 * reads the file's first line, compares the stored ids with the given ones, works out the new
 * counter and then overwrites the whole file with one fresh line. The directory paths are fixed
 * from the two public folder names when the class loads, so changing those fields later does not
 * move the file.
 */
package com.mz.baseutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

/** 
 * @ClassName: SdCardDeviceRecord 
 * @Description: 将设备特征值写入到SDCard里面，记录一个计数值。
 */
public class SdCardDeviceRecord {
    public static String vendorFolder = "acmegames";          // 公司目录
    public static String skyracingFolder = "skyracing";      // 单个目录
    private static final String baseDirPath = Environment.getExternalStorageDirectory() + File.separator
            + vendorFolder + File.separator;
    private static final String dataDirPath = baseDirPath + skyracingFolder + File.separator;
    
    /**
     * 写一条设备记录到Sdcard里面, 如果当前的deviceId跟mac地址跟文件中的值相同,就+1，并记录。
     * 
     * @param deviceId
     * @param macAddr
     * @return 与文件中的记录相同时返回之前的计数+1；不同时返回0；文件中没有记录时返回1；sd卡不可用或出错时返回0。
     */
    public static int writeDeviceRecord(String deviceId, String macAddr) {
        // A reset, caused by ids that differ from the record, and a failure both return 0, so
        // callers cannot tell them apart.
        int num = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 首先判断sd卡是否可写
            try {
                JSONObject _obj = new JSONObject();
                _obj.put("device_id", deviceId);
                _obj.put("mac", macAddr);

                // mkdir creates only one level and its result is ignored. The base directory is
                // made first so the nested data directory can be created inside it; if either step
                // fails, the later file creation throws and the method returns 0.
                File rootFile = new File(baseDirPath);
                if (!rootFile.exists()) {
                    rootFile.mkdir();
                }

                File dataDir = new File(dataDirPath);
                if (!dataDir.exists()) {
                    dataDir.mkdir();
                }

                File deviceRecordFile = new File(dataDirPath + "user.txt");// 创建文件，确保其存在
                if (!deviceRecordFile.exists()) {
                    Logger.error("jdoe", "Create the file:" + "user.txt");
                    deviceRecordFile.createNewFile();
                }
                BufferedReader br = new BufferedReader(new FileReader(deviceRecordFile));// 读文本的
                StringBuffer lineUsers = new StringBuffer();
                // Only the first line is read. Each write replaces the file with a single line, so
                // after any write by this method the file holds just that record.
                String line = br.readLine();
                int recordNum;
                if (!StringUtil.isEmpty(line)) {
                    JSONObject obj = new JSONObject(line);
                    Logger.error("jdoe", "obj:" + obj.toString());
                    String deviceIdSaved = obj.optString("device_id", "");
                    String macSaved = obj.optString("mac", "");
                    // If the stored record is {device_id:"a",mac:"m",num:3}, the same "a" and "m"
                    // give 4 and a different mac resets the count to 0; an empty file gives 1. A
                    // first line that is not valid JSON throws, and so does a null deviceId or
                    // macAddr when a record exists; in both cases the file is left unchanged.
                    recordNum = obj.optInt("num", 0);
                    if (deviceId.equals(deviceIdSaved) && macAddr.equals(macSaved)) {// 如果是2个设备记录相同则以前的记录累加1。
                        recordNum++;
                    } else {// 如果前后两条记录的设备Id和mac不同则num从0开始计数。
                        recordNum = 0;
                    }
                    lineUsers.append(line);
                } else {
                    recordNum = 1;//第一条记录
                }
                Logger.error("jdoe", "num:" + recordNum);
                _obj.put("num", recordNum);
                // The reader is closed before the FileWriter reopens the same file, because
                // opening the writer truncates the file.
                br.close();// 关闭BufferedReader指向的文本
                BufferedWriter bw = new BufferedWriter(new FileWriter(deviceRecordFile));// 写文本的
                Logger.error("jdoe", "json:" + _obj.toString());
                bw.write(_obj.toString());
                bw.write("\r\n");// windows下换行
                bw.flush();
                bw.close();
                // 只有写入成功才返回计数
                num = recordNum;
            } catch (Exception e) {
                Logger.error("TestFile", "Error on writeFilToSD.");
                e.printStackTrace();
            }
        } else {
            Logger.error("jdoe", "SD card is not avaiable/writeable right now.");
        }
        return num;
    }
    
    /**
     * 读取manifest中指定名称的meta-data值
     */
    public static String readMetaData(Context obj, String name) {
        // Returns the named value's toString from this package's manifest meta-data bundle, so a
        // numeric value comes back as its decimal text. A missing key or an unknown package throws
        // RuntimeException instead of returning null.
        Object result = null;
        PackageManager pManager = obj.getPackageManager();
        try {
            ApplicationInfo appInfo = pManager.getApplicationInfo(obj.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                result = appInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        if (result == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }

        return result.toString();
    }
    
    public static boolean isSdCardMounted() {
        boolean result = false;
        // 首先判断sd卡是否可写
        try {
            // Any exception from the state query is printed and reported as not mounted.
            result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
