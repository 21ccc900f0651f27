/*
 * Login form: WorksSizeCheckUtil keeps the button disabled until both fields hold non-blank text.
 * A click passes the trimmed account and the untrimmed password to ShipSdk.shipAutoLogin.
 */
package com.telvavio.ship.sdk.ui;

import android.os.Bundle;
import android.widget.Button;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.view.ClearEditText;
import com.telvavio.ship.sdk.utils.WorksSizeCheckUtil;

/**
 * 账号密码登录页：登录请求与自动登录相同，成功后结果交给游戏的 loginCallback 并关闭本页
 */
public class LoginUi extends ShipBaseActivity {

    ClearEditText etAccount;
    ClearEditText etPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        // The button starts disabled with the inactive background because the watcher only runs
        // after the first edit.
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundResource(R.drawable.btn_confirm_enable_bg);
        WorksSizeCheckUtil.textChangeListener listener = new WorksSizeCheckUtil.textChangeListener(btnLogin);
        listener.addAllEditText(etAccount, etPassword);
        // The change listener lives in a static slot of WorksSizeCheckUtil, so setting it here
        // replaces any listener another page set. It only swaps the background; the watcher itself
        // toggles the enabled state.
        WorksSizeCheckUtil.setChangeListener(isSure -> btnLogin.setBackgroundResource(
                isSure ? R.drawable.sure_btn_bg : R.drawable.btn_confirm_enable_bg));
        btnLogin.setOnClickListener(view -> ShipSdk.getInstance().shipAutoLogin(this,
                etAccount.getText().toString().trim(), etPassword.getText().toString()));
    }
}
