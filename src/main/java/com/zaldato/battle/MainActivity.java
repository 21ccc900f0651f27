/*
 * sInstance is set in onCreate and never cleared, so GetIns returns the most recently created
 * activity. onCreate fills ShipInitBean from ShipParams, passes ADS_APP_KEY in the admobId
 * position, and gives CopyThread the files folder path that getAdAssetFile also builds on.
 * copyHandler, which is bound to the main looper, receives the copy messages on the UI thread.
 */
package com.zaldato.battle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.callback.ShipCallBack;
import com.telvavio.ship.sdk.param.ShipParams;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

/**
 * The game's launcher: starts the SDK (init, then login on init success), copies the bundled ad
 * asset, and hands its lifecycle on to the SDK.
 */
public class MainActivity extends UnityPlayerActivity implements LifecycleOwner {
    private static final String TAG = "MainActivity";
    public static final String AD_ASSET = "ab_ad.zip";
    public static final String ADS_APP_KEY = "zaldato_battle_rewarded";

    private static MainActivity sInstance;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public static MainActivity GetIns() {
        return sInstance;
    }

    /** The main expansion file of this version: main.VERSION_CODE.PACKAGE.obb in the OBB folder. */
    public String GetObbPath() {
        // With version code 12, the path ends in main.12.com.zaldato.battle.obb.
        return getObbDir() + "/main." + BuildConfig.VERSION_CODE + "." + getPackageName() + ".obb";
    }

    public boolean WhetherGetObbPath(Activity activity) {
        // Also false when the activity is null. isFile is false for a missing path or a directory.
        return activity != null && new File(GetObbPath()).isFile();
    }

    final ShipCallBack sdkCallback = new ShipCallBack() {
        @Override
        public void onInitSuccess() {
            Log.i(TAG, "init success");
            // The same callback object is passed on, so login results also arrive here.
            ShipSdk.getInstance().ship_Login(MainActivity.this, this);
        }

        @Override
        public void onInitFail(String msg) {
            Log.i(TAG, "init fail: " + msg);
        }

        @Override
        public void onLoginSuccess(String result) {
            Log.i(TAG, "login success: " + result);
        }

        @Override
        public void onLoginFail(String msg) {
            Log.i(TAG, "login fail: " + msg);
        }

        @Override
        public void onLogOut() {
            Log.i(TAG, "logout");
        }

        @Override
        public void onExitGame() {
            Log.i(TAG, "exit game");
            // onExitGame is the only callback that does more than log.
            finish();
        }
    };

    final Handler copyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 1 logs the start, what 100001 logs arg1 as a percentage, and any other code is
            // ignored.
            if (msg.what == 1) {
                Log.i(TAG, "copy start");
            } else if (msg.what == 100001) {
                Log.i(TAG, "copy progress " + msg.arg1 + "%");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        ShipInitBean params = new ShipInitBean();
        params.AppId = ShipParams.AppId;
        params.AppChannel = ShipParams.AppChannel;
        ShipSdk.getInstance().ship_Init(this, BuildConfig.DEBUG, ADS_APP_KEY, params, sdkCallback);
        // The copy runs on a plain thread and reports only through copyHandler's messages.
        new Thread(new CopyThread(new String[]{AD_ASSET}, getFilesDir().getPath(), copyHandler)).start();
    }

    /** Where CopyThread puts the ad asset. */
    public File getAdAssetFile() {
        return new File(getFilesDir(), AD_ASSET);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShipSdk.getInstance().ship_onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShipSdk.getInstance().ship_onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told of destroy before the superclass call, the reverse of resume and pause,
        // which call super first.
        ShipSdk.getInstance().ship_onDestroy(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
