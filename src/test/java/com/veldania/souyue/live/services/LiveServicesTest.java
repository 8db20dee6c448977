/*
 * Tests the LiveServices binder interface as another app would call it. Before each test the local
 * backend starts, a user with a token is set, and the service is bound, with its binder wrapped by
 * LiveAidl.Stub.asInterface. Version checks run on a separate thread like an incoming binder call,
 * then the main looper is idled so posted UI work runs. The tests cover user data, opening a page
 * relative to the last visited page, and update handling: no action, a forced update dialog, or a
 * background download on wifi followed by an offer.
 */
package com.veldania.souyue.live.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.utils.UserManager;

import aidl.LiveAidl;
import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class LiveServicesTest {

    private LiveAidl service;
    private String host;

    @Before
    public void bind() throws Exception {
        // The base URL returned here builds the page and apk URLs below.
        host = BackendServer.startLocal();
        UserManager.getInstance().setUser(new Gson().fromJson(
                "{\"userId\":1001,\"name\":\"Demo\",\"token\":\"tk\",\"userType\":\"1\"}", User.class));
        service = LiveAidl.Stub.asInterface(Robolectric.setupService(LiveServices.class).onBind(new Intent()));
    }

    private String update(String version, String disabled) {
        // For example, update("2.0", "\"1.0\"") gives version 2.0 with disable ["1.0"] and an apk
        // URL ending in souyue-2.0.apk.
        return "{\"version\":\"" + version + "\",\"minVersion\":\"1.0\",\"disable\":[" + disabled + "],"
                + "\"url\":\"" + host + "app/souyue-" + version + ".apk\"}";
    }

    /** Calls checkVersion from another thread, as another app's binder call comes in. */
    private void checkVersion(String json) throws Exception {
        FutureTask<Void> call = new FutureTask<Void>(() -> {
            service.checkVersion(json);
            return null;
        });
        // get() blocks until the call ends and rethrows anything it threw. The idle afterwards
        // runs whatever the call posted to the main thread.
        new Thread(call).start();
        call.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boundClientReadsUserAndOpensPageAfterLastVisited() throws Exception {
        assertTrue(service.isLoggedIn());
        assertEquals("tk", service.getToken());
        JsonObject user = new Gson().fromJson(service.getUserInfo(), JsonObject.class);
        assertEquals("1001", user.get("userId").getAsString());
        assertEquals("Demo", user.get("name").getAsString());

        WebSrcViewActivity page = Robolectric.buildActivity(WebSrcViewActivity.class,
                new Intent().putExtra("source_url", host + "live/page/index.html")).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
        // Completes the first load's client callbacks before the page navigates elsewhere.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(host + "live/page/sub/list.html");
        shadowOf(Looper.getMainLooper()).idle();
        // The relative URL resolves against the last loaded page, sub/list.html, which gives
        // sub/detail.html?id=3.
        service.openH5("{\"url\":\"detail.html?id=3\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(host + "live/page/sub/detail.html?id=3", opened.getStringExtra("source_url"));
    }

    @Test
    public void sameVersionDoesNothingAndDisabledVersionMustUpdate() throws Exception {
        // The same version with nothing disabled shows no dialog and starts no service.
        checkVersion(update("1.0", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With the running version 1.0 disabled, the dialog cannot be cancelled and its negative
        // button is hidden.
        checkVersion(update("2.0", "\"1.0\""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void onWifiNewVersionDownloadsInBackgroundThenIsOfferedThatDay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reports an active, connected wifi network to the version check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        checkVersion(update("2.0", ""));
        // On wifi a new version shows no dialog at first and starts a background download instead.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.ACTION_BACKGROUND, download.getAction());

        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = DownloadService.apkFile(app, download.getStringExtra("url"));
        // Waits up to about 5 s for the download thread to write the file.
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals("released package 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Once the apk is on disk, the same check offers the update in a cancelable dialog.
        checkVersion(update("2.0", ""));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).isCancelable());
    }
}
