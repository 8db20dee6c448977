package com.veldania.souyue.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;

import com.veldania.souyue.R;
import com.veldania.souyue.module.UpdateBean;
import com.veldania.souyue.service.download.DownloadService;

import java.io.File;

/**
 * Offers a newer app version in a dialog over any screen: "update" installs the downloaded
 * package, else downloads it first; a forced update has no "later" and cannot be dismissed.
 */
public class UpdateNewVersion {

    private final Context context;
    private final boolean mustUpdate;
    private final UpdateBean update;

    public UpdateNewVersion(Context context, boolean mustUpdate, UpdateBean update) {
        this.context = context;
        this.mustUpdate = mustUpdate;
        this.update = update;
    }

    /** Whether this version's package has been downloaded already. */
    public boolean isHaveLocalApk() {
        return DownloadService.apkFile(context, update.getUrl()).exists();
    }

    /** Shows the offer on the main thread (callers may be binder threads). */
    public void update() {
        new Handler(Looper.getMainLooper()).post(this::show);
    }

    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_title, update.getVersion()))
                .setCancelable(!mustUpdate)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    if (isHaveLocalApk()) {
                        install(context, DownloadService.apkFile(context, update.getUrl()));
                    } else {
                        context.startService(new Intent(context, DownloadService.class)
                                .setAction(DownloadService.ACTION_INSTALL).putExtra("url", update.getUrl()));
                    }
                });
        if (!mustUpdate) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /** Opens the system installer on a downloaded package. */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
