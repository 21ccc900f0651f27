/*
 * Binds an email to the current account in two steps. The user first requests a code for the typed
 * email, then submits the email with that code. Both requests build their body with getCodeJson
 * and go through ShipLoadProxy, whose callbacks show and hide a loading dialog and check the
 * reply's stateCode against ShipApi.HttpOk. A successful bind saves the email as the account name,
 * with the current password, to both the database and shared preferences, sets the ShipParams bind
 * flags and closes the screen. Every step also reports a custom event through ShipSdk.
 */
package com.telvavio.ship.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvavio.ship.sdk.R;
import com.telvavio.ship.sdk.ShipSdk;
import com.telvavio.ship.sdk.callback.IEditTextChangeListener;
import com.telvavio.ship.sdk.callback.ShipHttpCallbackLoad;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.event.EventKey;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.base.ShipBaseActivity;
import com.telvavio.ship.sdk.ui.http.ShipLoadProxy;
import com.telvavio.ship.sdk.ui.load.ShipLoading;
import com.telvavio.ship.sdk.ui.view.ClearEditText;
import com.telvavio.ship.sdk.ui.view.CountdownView;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.utils.ShipLogUtil;
import com.telvavio.ship.sdk.utils.StringUtil;
import com.telvavio.ship.sdk.utils.ToastUtil;
import com.telvavio.ship.sdk.utils.UserCheckUtil;
import com.telvavio.ship.sdk.utils.WorksSizeCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailUi extends ShipBaseActivity {

    RelativeLayout rlClose, rlBack;
    ClearEditText etEmail;
    ClearEditText etCode;
    Button btnConfirm;
    /**
     * Resend control whose countdown mHandler starts once a code has been sent.
     */
    private CountdownView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_link);
        initView();
        // Cleared on every open, so only a bind that succeeds during this visit leaves it true.
        ShipParams.BIND_EMAIL_SUCCESS = false;
    }

    private void initView() {
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        rlClose = findViewById(R.id.rl_abroad_account_close);
        // Close and back both finish the screen; they differ only in the event they report.
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_CLOSE);
                finish();
            }
        });
        rlBack = findViewById(R.id.rl_abroad_account_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_BACK);
                finish();
            }
        });
        tvCode = findViewById(R.id.tv_code_resend);
        tvCode.setOnClickListener(view -> {
            doVerifyEmail();
        });
        btnConfirm = findViewById(R.id.btn_confirm_bind);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBindEmail();
            }
        });
        // The button starts disabled and is enabled only when the watcher reports both fields
        // filled.
        btnConfirmState(false);
        try {
            WorksSizeCheckUtil.textChangeListener listener = new WorksSizeCheckUtil.textChangeListener(btnConfirm);
            listener.addAllEditText(etEmail, etCode);
            WorksSizeCheckUtil.setChangeListener(new IEditTextChangeListener() {
                @Override
                public void textChange(boolean isSure) {
                    btnConfirmState(isSure);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the watcher cannot be installed, the button is enabled so the user can still
            // submit; doBindEmail still checks both fields.
            btnConfirmState(true);
        }
        ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_OPEN);
    }

    /**
     * Each state also swaps the button's background drawable.
     */
    public void btnConfirmState(boolean isEnable) {
        if (isEnable) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.sure_btn_bg);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.btn_confirm_enable_bg);
        }
    }

    private void doVerifyEmail() {
        String email = etEmail.getText().toString();
        // The request is sent only when the email passes checkEmail; otherwise nothing more
        // happens here.
        if (UserCheckUtil.checkEmail(this, email)) {
            // The code is empty, so getCodeJson leaves the "code" key out of this request.
            String param = getCodeJson(email, ShipParams.userName, "");
            ShipLoadProxy.getInstance().getResult(this, "doVerifyEmail", param, ShipApi.SHIP_EMAIL_CODE, new ShipHttpCallbackLoad() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject reObject = new JSONObject(json);
                        // getString throws if a key is missing. The catch below then drops the
                        // reply without showing any toast.
                        String stateCode = reObject.getString("stateCode");
                        String message = reObject.getString("message");
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                            // Message 0 makes mHandler start the resend countdown and show its own
                            // success text.
                            mHandler.sendEmptyMessage(0);
                            ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_yzm_success));
                            JSONObject dataObj = reObject.getJSONObject("data");
                            // The deadline is only logged; nothing else reads it.
                            String deadline = dataObj.optString("deadline");
                            ShipLogUtil.i("doVerifyEmail", deadline);
                        } else {
                            if (!StringUtil.isEmpty(message)) {
                                ToastUtil.toast(BindEmailUi.this, message);
                            } else {
                                ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_yzm_fail));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String error) {
                    ToastUtil.toast(BindEmailUi.this, error);
                }

                @Override
                public void startLoad() {
                    //加载条显示
                    ShipLoading.showLoading(BindEmailUi.this, getResources().getString(R.string.ship_get_yzm), true);
                }

                @Override
                public void endLoad() {
                    ShipLoading.stopLoading();
                }
            });
        }
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * activity. Only what == 0 is handled; other values do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvCode.start();
                    showToast(getString(R.string.ship_yzm_success));
                    break;
            }
        }
    };

    /**
     * The type is always "bindemail"; username and code are added only when non-empty. For
     * example, an email request with an empty code yields channel, udid, email, type, username (if
     * set) and userid. The method returns "" if building the object throws.
     */
    private String getCodeJson(String email, String userName, String code) {
        String json = "";
        try {
            JSONObject jsonString = new JSONObject();
            jsonString.put("channel", ShipParams.AppChannel);
            jsonString.put("udid", ShipParams.AndroidId);
            jsonString.put("email", email);
            jsonString.put("type", "bindemail");
            if (!StringUtil.isEmpty(userName)) {
                jsonString.put("username", userName);
            }
            if (!StringUtil.isEmpty(code)) {
                jsonString.put("code", code);
            }
            jsonString.put("userid", ShipParams.userUid);
            json = jsonString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void doBindEmail() {
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();
        // Both fields must pass checkEmailAndCode before the start event is reported and the
        // request is sent.
        if (UserCheckUtil.checkEmailAndCode(this, email, code)) {
            ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_START);
            String param = getCodeJson(email, ShipParams.userName, code);
            ShipLoadProxy.getInstance().getResult(this, "doBindEmail", param, ShipApi.SHIP_EMAIL_BIND, new ShipHttpCallbackLoad() {
                @Override
                public void onSuccess(String json) {
                    try {
                        ShipLogUtil.i("doBindEmail", json);
                        JSONObject reObject = new JSONObject(json);
                        String stateCode = reObject.getString("stateCode");
                        String message = reObject.getString("message");
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(ShipApi.HttpOk)) {
                            ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_bind_success));
                            ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_SUCCESS);
                            // The bound email is stored with the current ShipParams.userPwd and is
                            // used as both account and name in shared preferences.
                            ShipDbUtils.getInstance().insertData(BindEmailUi.this, email, ShipParams.userPwd);
                            SharePUtils.saveAccount(BindEmailUi.this, email, ShipParams.userPwd, email);
                            ShipParams.BIND_EMAIL = true;
                            ShipParams.BIND_EMAIL_SUCCESS = true;
                            // The screen closes only on success; a rejected bind keeps it open for
                            // another try.
                            finish();
                        } else {
                            if (!StringUtil.isEmpty(message)) {
                                ToastUtil.toast(BindEmailUi.this, message);
                            } else {
                                ToastUtil.toast(BindEmailUi.this, StringUtil.getString(BindEmailUi.this, R.string.ship_bind_fail));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String error) {
                    try {
                        ShipLogUtil.i("doBindEmail", error);
                        // Only a failed request reports the fail event; a reply the server rejects
                        // just shows a toast.
                        ShipSdk.getInstance().ship_customEvent(EventKey.SDK_BIND_EMAIL_FAIL);
                        ToastUtil.toast(BindEmailUi.this, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void startLoad() {
                    //加载条显示
                    ShipLoading.showLoading(BindEmailUi.this, getResources().getString(R.string.ship_email_bind), true);
                }

                @Override
                public void endLoad() {
                    ShipLoading.stopLoading();
                }
            });
        }
    }
}
