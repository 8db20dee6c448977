package com.veldania.souyue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads bitmaps from files.
 */
public final class BitmapUtils {

    /** The image in the file at {@code path}, or null when there is none or it is not an image. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
