// Stand-in for the IM SDK: file size formatting.
package com.easemob.util;

import java.text.DecimalFormat;

public class TextFormater {
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024f * 1024)) + "MB";
        }
        return format.format(size / (1024f * 1024 * 1024)) + "GB";
    }
}
