package com.veldania.souyue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.utils.NetworkUtils;

/**
 * The application class: makes the live module's self the app's user, sets up the image loader,
 * passes the system's connectivity changes on to the screens and gives the app-wide context to code
 * that has none at hand.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AccountUtil.resetAccount(null);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Ordered, so the replay page (higher priority) can keep it from the live room.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = NetworkUtils.getNetworkType(context);
                String status = type == 1 ? "net_status_phone" : type == 0 ? "net_status_wifi" : "net_status_no";
                sendOrderedBroadcast(new Intent("net_status_action").putExtra("net_status", status), null);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
