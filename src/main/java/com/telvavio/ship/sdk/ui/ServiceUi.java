/*
 * Customer service page: two buttons open ShipParams.WorkUrl and ShipParams.MessengerUrl through
 * ShipAppUtil.openSuperBrowser, which starts an ACTION_VIEW intent in a new task, and the close
 * button only finishes the page.
 */
package com.telvavio.ship.sdk.ui;

import android.os.Bundle;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.utils.ShipAppUtil;

/**
 * 客服页：网页客服与 Messenger 客服，在浏览器中打开
 */
public class ServiceUi extends ShipBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service);
        // The URL is read at click time, so a change to ShipParams made after onCreate is still
        // picked up.
        findViewById(R.id.btn_service_work).setOnClickListener(
                view -> ShipAppUtil.openSuperBrowser(this, ShipParams.WorkUrl));
        findViewById(R.id.btn_service_messenger).setOnClickListener(
                view -> ShipAppUtil.openSuperBrowser(this, ShipParams.MessengerUrl));
        findViewById(R.id.btn_service_close).setOnClickListener(view -> finish());
    }
}
