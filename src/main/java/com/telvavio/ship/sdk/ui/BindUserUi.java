/*
 * Account-binding page whose email row opens BindEmailUi, with the row's bound state refreshed on
 * every resume. When ShipParams.BIND_EMAIL_SUCCESS is set, the next resume clears it and reports
 * "email" to the SDK's accountCallBack, if one is registered.
 */
package com.telvavio.ship.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.widget.ImageTextButton;

/**
 * 账号绑定页：邮箱一栏显示绑定状态，未绑定时点击进入 BindEmailUi
 */
public class BindUserUi extends ShipBaseActivity {

    ImageTextButton itbEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_user);
        findViewById(R.id.btn_bind_close).setOnClickListener(view -> finish());
        itbEmail = findViewById(R.id.itb_email);
        itbEmail.setOnClickListener(view -> startActivity(new Intent(this, BindEmailUi.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        itbEmail.setBindStateShow(ShipParams.BIND_EMAIL, "email", itbEmail);
        if (ShipParams.BIND_EMAIL_SUCCESS) {
            // The flag is cleared before the callback, so a later resume, for example after
            // returning from another app, does not report the same bind twice.
            ShipParams.BIND_EMAIL_SUCCESS = false;
            if (ShipSdk.getInstance().accountCallBack != null) {
                ShipSdk.getInstance().accountCallBack.onBindSuccess("email");
            }
        }
    }
}
