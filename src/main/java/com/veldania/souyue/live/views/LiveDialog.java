package com.veldania.souyue.live.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.veldania.souyue.live.R;

/**
 * A dialog of the live module showing the given layout (live_dialog, live_dialog_dark: a message,
 * a cancel and a confirm button).
 */
public class LiveDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public LiveDialog(Context context, int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }

    /** The confirm button calls the listener, then closes the dialog; the cancel button closes it. */
    public void setOnConfirmListener(final OnConfirmListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_confirm) {
                    listener.onConfirm();
                }
                dismiss();
            }
        };
        findViewById(R.id.dialog_confirm).setOnClickListener(click);
        findViewById(R.id.dialog_cancel).setOnClickListener(click);
    }
}
