/*
 * Opens the H5 payment page in a WebView built in code. The order from the psyModel extra is added
 * as query parameters to ShipApi.SHIP_PAY_H5.
 */
package com.telvavio.ship.sdk.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;

import java.lang.reflect.Field;

/**
 * H5 支付页：订单字段作为请求参数打开支付页面
 */
public class ShipH5PayActivity extends ShipBaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        ShipPsyBean psyBean = (ShipPsyBean) getIntent().getSerializableExtra("psyModel");
        Uri.Builder url = Uri.parse(ShipApi.SHIP_PAY_H5).buildUpon();
        // Without the extra, the bare page URL is loaded.
        if (psyBean != null) {
            // Only public fields are read, by reflection. Each non-null value becomes name=value
            // through String.valueOf, so a field holding the Integer 6 is sent as "6". Null fields
            // are left out.
            for (Field field : ShipPsyBean.class.getFields()) {
                try {
                    Object value = field.get(psyBean);
                    if (value != null) {
                        url.appendQueryParameter(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        webView.loadUrl(url.build().toString());
    }
}
