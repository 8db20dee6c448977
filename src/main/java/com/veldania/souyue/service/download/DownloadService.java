/*
 * Each start queues its download on one background thread, so downloads run one after another and
 * never write the same file at once. The body is written to a ".part" file next to the package and
 * renamed to the package name only after the copy loop has finished without error.
 * UpdateNewVersion.isHaveLocalApk relies on this, treating an existing package file as downloaded.
 * Each task stops the service with its own start id, whether the download succeeded or failed.
 */
package com.veldania.souyue.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.veldania.souyue.utils.UpdateNewVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a new app version's package (extra "url") into the app's files, folder "apk".
 * DOWNLOAD_NEW_VERSION_BACKGROUND keeps it for the next update offer; DOWNLOAD_NEW_VERSION
 * opens the installer when done.
 */
public class DownloadService extends Service {

    public static final String ACTION_BACKGROUND = "DOWNLOAD_NEW_VERSION_BACKGROUND";
    public static final String ACTION_INSTALL = "DOWNLOAD_NEW_VERSION";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Where the package at {@code url} is kept. */
    public static File apkFile(Context context, String url) {
        // The file name is the last path segment of the url, so ".../v2/app.apk" becomes
        // files/apk/app.apk, and two urls ending in the same segment share one file.
        return new File(new File(context.getFilesDir(), "apk"), Uri.parse(url).getLastPathSegment());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        // Any action but ACTION_INSTALL, ACTION_BACKGROUND included, only downloads.
        final boolean install = ACTION_INSTALL.equals(intent.getAction());
        executor.execute(() -> {
            File apk = apkFile(this, url);
            try {
                download(url, apk);
                if (install) {
                    UpdateNewVersion.install(this, apk);
                }
            } catch (IOException e) {
                Log.w("DownloadService", "download of " + url + " failed", e);
            }
            // With its own start id, this stops the service only when no later start has arrived,
            // so queued downloads still run.
            stopSelf(startId);
        });
        // If the process is killed, the service is not recreated, and a lost download has to be
        // started again.
        return START_NOT_STICKY;
    }

    private static void download(String url, File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Until the rename, a partial body sits only in the ".part" file, never under the package
        // name.
        File part = new File(apk.getPath() + ".part");
        try {
            // Any code but 200, such as 206, counts as a failure before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This creates files/apk on the first download.
            apk.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // In finally, so the connection is also closed when the status check or the copy
            // throws.
            connection.disconnect();
        }
        // A failed copy leaves the ".part" file behind; the next attempt truncates it because
        // FileOutputStream starts the file anew.
        if (!part.renameTo(apk)) {
            throw new IOException("cannot keep " + apk);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
