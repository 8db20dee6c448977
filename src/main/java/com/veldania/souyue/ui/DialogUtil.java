package com.veldania.souyue.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast-like message dialog: made with {@link #makeText}, then shown with {@link #show()};
 * it closes itself after the given length.
 */
public final class DialogUtil {

    private static AlertDialog dialog;
    private static int duration;

    /** {@code duration} is {@link Toast#LENGTH_SHORT} (2 s) or {@link Toast#LENGTH_LONG} (3.5 s). */
    public static void makeText(Context context, String message, int duration) {
        dialog = new AlertDialog.Builder(context).setMessage(message).create();
        DialogUtil.duration = duration;
    }

    /** Shows the dialog made last. */
    public static void show() {
        final AlertDialog shown = dialog;
        shown.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }, duration == Toast.LENGTH_LONG ? 3500 : 2000);
    }
}
