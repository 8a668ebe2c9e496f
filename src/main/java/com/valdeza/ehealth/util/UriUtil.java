/*
 * Builds a file scheme Uri straight from the file's path through Uri.fromFile.
 */
package com.valdeza.ehealth.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件 Uri
 */
public class UriUtil {

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
