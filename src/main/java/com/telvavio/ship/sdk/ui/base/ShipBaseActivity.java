/*
 * Base for SDK pages: a plain Activity that supplies its own LifecycleRegistry as its Lifecycle,
 * plus a showToast shortcut to ToastUtil, which drops null or empty messages.
 */
package com.telvavio.ship.sdk.ui.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.telvavio.ship.sdk.utils.ToastUtil;

/**
 * SDK 页面基类：请求代理把页面当作 LifecycleOwner 使用
 */
public class ShipBaseActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void showToast(String msg) {
        ToastUtil.toast(this, msg);
    }
}
