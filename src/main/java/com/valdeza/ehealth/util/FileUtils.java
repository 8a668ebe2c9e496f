/*
 * Reads and writes files, where writes go by name into the application's cache directory. Failures
 * print a stack trace, and the read method then returns null.
 */
package com.valdeza.ehealth.util;

import com.valdeza.ehealth.ISATApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用缓存目录中的文件
 */
public class FileUtils {

    public static String getCachePath(String name) {
        return new File(ISATApplication.getInstance().getCacheDir(), name).getPath();
    }

    /** 读取失败时为 null */
    public static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length at open time.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                // Stops early if the file turns out shorter than its reported length. Only the n
                // bytes actually read are decoded, as UTF-8.
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 写入缓存目录下的 name */
    public static void writeFile(byte[] data, String name) {
        // Replaces any existing file of that name.
        try (FileOutputStream out = new FileOutputStream(getCachePath(name))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
