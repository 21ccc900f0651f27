/*
 * Contract of the SDK entry point: ship_Init takes the debug flag, the ad id, the init parameters
 * and a ShipCallBack, and the later calls ship_Login, ship_Logout, ship_Exit and ship_Psy each
 * report through the ShipCallBack they are given. The ship_on methods mirror Activity lifecycle
 * callbacks, and MainActivity forwards resume, pause and destroy to them. MainActivity calls
 * ship_Login only from onInitSuccess, so login waits for init.
 */
package com.telvavio.ship.sdk.callback;

import android.app.Activity;
import android.content.Intent;

import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.bean.ShipRoleBean;

public interface ShipSdkInterface {
    void ship_Init(Activity mActivity, boolean isDebug, String admobId, ShipInitBean params, ShipCallBack initCallback);

    void ship_Login(Activity mActivity, ShipCallBack loginCallback);

    void ship_Logout(Activity mActivity, ShipCallBack logoutCallBack);

    void ship_Exit(Activity mActivity, ShipCallBack exitCallBack);

    void ship_Psy(Activity mActivity, ShipPsyBean psyBean, ShipCallBack callback);

    void ship_upRole(Activity mActivity, ShipRoleBean roleBean);

    void ship_userRegister(String registerType);

    /**
     * Takes an Activity's onActivityResult arguments unchanged.
     */
    void ship_onActivityResult(int requestCode, int resultCode, Intent data);

    void ship_onStart(Activity activity);

    void ship_onResume(Activity activity);

    void ship_onPause(Activity activity);

    void ship_onStop(Activity activity);

    void ship_onDestroy(Activity activity);

    void ship_onReStart(Activity activity);

    void ship_onNewIntent(Intent intent);
}
