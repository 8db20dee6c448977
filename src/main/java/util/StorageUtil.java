package util;

import android.content.Context;

/** Screen measures for sizing list rows. */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
