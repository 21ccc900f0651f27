/*
 * Checks payment, customer service and browser links. ship_Psy opens ShipH5PayActivity, whose
 * WebView loads SHIP_PAY_H5 with the order as query parameters. ship_sdkGoBrowser opens ServiceUi
 * or a given URL, or toasts when given neither. PsyProxy asks the server for an order's status.
 * Robolectric only records each started activity, so the test builds the activity from the
 * recorded intent.
 */
package com.telvavio.ship.sdk;

import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvavio.ship.sdk.bean.ShipPsyBean;
import com.telvavio.ship.sdk.callback.ShipHttpCallback;
import com.telvavio.ship.sdk.param.ShipApi;
import com.telvavio.ship.sdk.ui.ServiceUi;
import com.telvavio.ship.sdk.ui.ShipH5PayActivity;
import com.telvavio.ship.sdk.ui.http.PsyProxy;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayAndServiceTest {
    private final ShipSdk sdk = ShipSdk.getInstance();

    @Test
    public void payOpensTheH5PageWithTheOrderUnlessOffline() throws Exception {
        MainActivity activity = Game.launch();
        ShipPsyBean order = new ShipPsyBean();
        order.goodsId = "gem_100";
        order.amount = "4.99";
        order.gameOrderId = "cp-" + UUID.randomUUID();

        sdk.ship_Psy(activity, order, new Game());
        Intent payIntent = Game.nextStarted();
        ShipH5PayActivity pay = Robolectric.buildActivity(ShipH5PayActivity.class, payIntent).setup().get();
        // The page is taken as the content view's first child, which relies on the pay activity
        // setting its WebView as the root view.
        WebView page = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // Each order field arrives as its own query parameter on SHIP_PAY_H5.
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(ShipApi.SHIP_PAY_H5 + "?"));
        assertEquals("gem_100", url.getQueryParameter("goodsId"));
        assertEquals("4.99", url.getQueryParameter("amount"));
        assertEquals(order.gameOrderId, url.getQueryParameter("gameOrderId"));

        // Offline, the same order only toasts and starts no page. The tick before it keeps the SDK
        // from dropping the call.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Game.tick();
        sdk.ship_Psy(activity, order, new Game());
        assertEquals(activity.getString(R.string.ship_network_err), ShadowToast.getTextOfLatestToast());
        assertNull(Game.nextStarted());
    }

    @Test
    public void customerServiceBrowserAndPayPageLinks() throws Exception {
        MainActivity activity = Game.launch();
        String server = ShipStubServer.start().address();

        // With a name and no URL, the service screen opens, and its two buttons open the server's
        // /service and /messenger pages.
        sdk.ship_sdkGoBrowser(activity, "Messenger", "");
        Intent service = Game.nextStarted();
        assertEquals(ServiceUi.class.getName(), service.getComponent().getClassName());
        ServiceUi serviceUi = Robolectric.buildActivity(ServiceUi.class, service).setup().get();
        serviceUi.findViewById(R.id.btn_service_work).performClick();
        assertEquals(server + "/service", Game.nextStarted().getDataString());
        serviceUi.findViewById(R.id.btn_service_messenger).performClick();
        assertEquals(server + "/messenger", Game.nextStarted().getDataString());

        Game.tick();
        // With a URL, the browser opens it directly through ACTION_VIEW.
        sdk.ship_sdkGoBrowser(activity, "", "https://news.example/zaldato");
        Intent browser = Game.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/zaldato", browser.getDataString());

        Game.tick();
        // With neither a name nor a URL, the SDK toasts and starts nothing.
        sdk.ship_sdkGoBrowser(activity, "", "");
        assertEquals(activity.getString(R.string.ship_open_browser_fail), ShadowToast.getTextOfLatestToast());
        assertNull(Game.nextStarted());

        Game.tick();
        // ship_sdkGoGooglePlay opens the SHIP_PAY_H5 address here.
        sdk.ship_sdkGoGooglePlay(activity, "gem_100");
        assertEquals(ShipApi.SHIP_PAY_H5, Game.nextStarted().getDataString());
    }

    @Test
    public void orderStatusIsUnpaidUntilThePaymentServiceSaysPaid() throws Exception {
        MainActivity activity = Game.launch();
        String order = "{\"order_id\":\"o-" + UUID.randomUUID() + "\"}";
        List<String> answers = new CopyOnWriteArrayList<>();
        ShipHttpCallback callback = new ShipHttpCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("paid:" + result);
            }

            @Override
            public void onFail(String message) {
                answers.add("fail:" + message);
            }
        };

        // Until the order is marked paid, the server's answer arrives through onFail as "order not
        // paid".
        PsyProxy.getInstance().getResult(activity, "psy", order, ShipApi.SHIP_PSY_TZ, callback);
        waitFor(() -> answers.size() == 1);
        assertEquals("fail:order not paid", answers.get(0));

        // The order is {"order_id":"o-<uuid>"}. Skipping 13 characters drops {"order_id":" and
        // trimming 2 drops the closing "}, which leaves o-<uuid>.
        ShipStubServer.start().markPaid(order.substring(13, order.length() - 2));
        PsyProxy.getInstance().getResult(activity, "psy", order, ShipApi.SHIP_PSY_TZ, callback);
        waitFor(() -> answers.size() == 2);
        // Once the order is paid, the same request comes back through onSuccess with status
        // success.
        assertTrue(answers.get(1).startsWith("paid:") && answers.get(1).contains("\"status\":\"success\""));
    }
}
