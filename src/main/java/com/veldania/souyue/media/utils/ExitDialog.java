/*
 * Wraps an AlertDialog that asks whether to keep playing on mobile data, with a Continue button
 * and an Exit button. Callers build it with create and then call show.
 */
package com.veldania.souyue.media.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.R;

/**
 * Asks whether to keep playing on mobile data: Continue or Exit.
 */
public final class ExitDialog {

    public interface ExitDialogListener {
        void onContinue();

        void onExit();
    }

    private final AlertDialog dialog;

    private ExitDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The listener is called without a null check, so it must not be null. Because the dialog
     * cannot be cancelled, a back press or an outside tap does not close it, so it ends only
     * through one of its buttons and each showing reports onContinue or onExit.
     */
    public static ExitDialog create(Activity activity, final ExitDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.replay_mobile_data_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.replay_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onContinue();
                    }
                })
                .setNegativeButton(R.string.replay_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit();
                    }
                })
                .create();
        return new ExitDialog(dialog);
    }

    /**
     * The same instance can be shown again, and its listener is kept.
     */
    public void show() {
        dialog.show();
    }
}
