package vn.talvinix.free;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import core.AppData;
import helpers.Prefs;

public class App extends Application {
    public static final int ZERO = 0;
    public AppData appData;

    @Override
    public void onCreate() {
        super.onCreate();

        // NotificationChannel exists only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("Operation","id",NotificationManager.IMPORTANCE_HIGH);
            // The channel plays no sound, although its importance is high.
            chan.setSound(null,null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(chan);
        }
        appData = new AppData(this);
        // The listener is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Prefs prefs = Prefs.getInstance(this);

        // The WebView user agent is captured once, while the stored value is empty, and kept in
        // preferences. A WebView has to be created on the main thread, which is where
        // Application.onCreate runs.
        if (!(prefs.preferences.getString("ua", "").length() > 0)) {
            String ua = new WebView(this).getSettings().getUserAgentString();
            prefs.preferences.edit().putString("ua", ua).apply();
        }
    }
}
