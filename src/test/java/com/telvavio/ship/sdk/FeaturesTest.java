/*
 * Checks the SDK's smaller features one at a time: role upload, AppsFlyer event names,
 * translation, rewarded ads with the IronSource lifecycle, deep-link timeout reporting, event JSON
 * building and the local account database. Features that go over the network are checked through
 * what the server from ShipStubServer.start records, its roles and its events. AppsFlyer calls are
 * checked through the debug log lines that ShadowLog captures. Timers are driven by idling the
 * main looper, so the deep-link timeout is reached without waiting in real time.
 */
package com.telvavio.ship.sdk;

import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.telvavio.ship.sdk.bean.ShipRoleBean;
import com.telvavio.ship.sdk.bean.ShipUserBean;
import com.telvavio.ship.sdk.callback.ShipAdmobCallback;
import com.telvavio.ship.sdk.callback.ShipDeeplinkCallback;
import com.telvavio.ship.sdk.callback.ShipTransCallBack;
import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.http.EsEventProxy;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    /**
     * One SDK singleton serves every test, and its state outlives each test, which is why the
     * deep-link test resets hasDeepSuc in a finally block.
     */
    private final ShipSdk sdk = ShipSdk.getInstance();

    @Test
    public void roleUploadReachesTheServer() throws Exception {
        MainActivity activity = Game.launch();
        ShipStubServer server = ShipStubServer.start();
        ShipRoleBean role = new ShipRoleBean();
        role.uId = ShipParams.userUid;
        role.serverId = "s1";
        // A random role id lets the test find its own upload among the roles other tests left on
        // the same server.
        role.roleId = "role-" + UUID.randomUUID();
        role.roleName = "Aria";
        role.roleLevel = "12";

        sdk.ship_upRole(activity, role);

        // The upload runs in the background, so the test polls until the server holds it. The
        // stored record uses the server's keys, roleID and userName, and userName comes from the
        // logged-in user, not from the bean.
        waitFor(() -> server.roles().stream().anyMatch(r -> role.roleId.equals(r.optString("roleID"))));
        JSONObject kept = server.roles().stream()
                .filter(r -> role.roleId.equals(r.optString("roleID"))).findFirst().get();
        assertEquals("Aria", kept.getString("roleName"));
        assertEquals(ShipParams.userName, kept.getString("userName"));
    }

    @Test
    public void eventsReachAppsFlyerUnderTheirNames() {
        // With debug logging on, AppsFlyer writes each tracked event to the log, where tracked()
        // parses it.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Going by the expected list, each listed day count has its own event name, 30 gives
        // MLY_Login, and 5 falls through to other_DayS_login.
        for (String days : new String[]{"2", "3", "7", "14", "30", "5"}) {
            sdk.ship_eventUserLogin(days);
        }
        // A purchase yields two events: af_purchase, and one named from the amount, so "4.99"
        // becomes Buy4_99.
        sdk.ship_eventPurchase("4.99", "order-1");
        sdk.ship_customEvent("tutorial_done");
        sdk.ship_userRegister("Quick");

        List<String> expected = List.of("DayS_2_login", "DayS_3_login", "DayS_7_login", "DayS_14_login",
                "MLY_Login", "other_DayS_login", "af_purchase", "Buy4_99", "tutorial_done", "af_complete_registration");
        // containsAll ignores order and any other logged events, so only the presence of each
        // expected name matters.
        waitFor(() -> tracked().containsAll(expected));
    }

    /**
     * Everything after the marker, trimmed, is the event name. For example, "...
     * sendTrackingWithEvent: af_purchase" yields "af_purchase".
     */
    private static List<String> tracked() {
        String mark = "sendTrackingWithEvent: ";
        return ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("AppsFlyer") && l.msg.contains(mark))
                .map(l -> l.msg.substring(l.msg.indexOf(mark) + mark.length()).trim()).collect(Collectors.toList());
    }

    @Test
    public void translateMarksTheTextOrFails() throws Exception {
        MainActivity activity = Game.launch();
        List<String> out = new CopyOnWriteArrayList<>();
        ShipTransCallBack callBack = new ShipTransCallBack() {
            @Override
            public void onTransSuccess(String text) {
                out.add(text);
            }

            @Override
            public void onTransFail() {
                out.add("fail");
            }
        };

        // Each call waits for its answer and then ticks a second, because the SDK drops calls that
        // come too close together.
        sdk.ship_translateForGoogle(activity, "hello", "ja", callBack);
        waitFor(() -> out.size() == 1);
        Game.tick();
        // An empty target falls back to English and gives "[en] hello", while "ja" gave "[ja]
        // hello".
        sdk.ship_translateForGoogle(activity, "hello", "", callBack);
        waitFor(() -> out.size() == 2);
        Game.tick();
        // No wait is needed for empty text. The size check after the "??" call covers both
        // failures, and the "??" one also toasts the language it refused.
        sdk.ship_translateForGoogle(activity, "", "ja", callBack);
        Game.tick();
        sdk.ship_translateForGoogle(activity, "hello", "??", callBack);
        waitFor(() -> out.size() == 4);

        assertEquals(List.of("[ja] hello", "[en] hello", "fail", "fail"), out);
        assertEquals("unsupported target language ??", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdRewardsOrTellsWhyNotAndFollowsTheLifecycle() throws Exception {
        MainActivity activity = Game.launch();
        List<String> heard = new CopyOnWriteArrayList<>();
        ShipAdmobCallback callback = new ShipAdmobCallback() {
            @Override
            public void onAdFailedToShow(int code) {
                heard.add("failed:" + code);
            }

            @Override
            public void onUserEarnedReward() {
                heard.add("reward");
            }
        };
        // Launching the game leaves IronSource resumed, and ship_onPause and ship_onResume switch
        // that state off and on.
        assertTrue(IronSource.isResumed());
        sdk.ship_onPause(activity);
        assertFalse(IronSource.isResumed());
        sdk.ship_onResume(activity);
        assertTrue(IronSource.isResumed());

        // The show before initAdmob produces no callback at all. After init, the show rewards.
        // After ship_onDestroy, the show fails with SHOW_FAIL_NO_ADS. The final list proves there
        // were exactly these two callbacks.
        sdk.ship_showRewardedAd(activity, "level_end", callback);
        // Idling runs the callbacks the SDK posted to the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.initAdmob(activity, "");
        sdk.ship_showRewardedAd(activity, "level_end", callback);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.ship_onDestroy(activity);
        sdk.ship_showRewardedAd(activity, "level_end", callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("reward", "failed:" + IronSource.SHOW_FAIL_NO_ADS), heard);
    }

    @Test
    public void deepLinkTimeoutIsReportedUnlessOneArrived() throws Exception {
        MainActivity activity = Game.launch();
        ShipStubServer server = ShipStubServer.start();
        List<String> errors = new CopyOnWriteArrayList<>();
        ShipDeeplinkCallback callback = new ShipDeeplinkCallback() {
            @Override
            public void onDeepLinking(String s) {
            }

            @Override
            public void onDeepError(String s) {
                errors.add(s);
            }
        };

        // Nothing is reported right away. Advancing the looper by DEEP_LINK_TIMEOUT fires the
        // "time out" error once.
        sdk.ship_DeepLink(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), errors);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShipSdk.DEEP_LINK_TIMEOUT));
        assertEquals(List.of("time out"), errors);
        // The timeout is also sent as an event carrying this device's ANDROID_ID, which newDevice
        // made unique, so the test can pick out its own event.
        waitFor(() -> server.events().stream().anyMatch(e -> ShipParams.AndroidId.equals(
                e.optJSONObject("#device").optString("#device_id"))));
        JSONObject event = server.events().stream().filter(e -> ShipParams.AndroidId.equals(
                e.optJSONObject("#device").optString("#device_id"))).findFirst().get();
        assertEquals("deep_link_timeout", event.getString("#event_name"));
        // The properties carry class_name "handler" together with the same "time out" text.
        assertEquals("{\"class_name\":\"handler\",\"data\":\"time out\"}", event.getJSONObject("properties").toString());

        try {
            // Setting hasDeepSuc after the request but before the timeout suppresses a second
            // error, so the count stays at 1. The flag is reset in finally because the SDK
            // instance outlives this test.
            sdk.ship_DeepLink(activity, callback);
            sdk.setHasDeepSuc(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShipSdk.DEEP_LINK_TIMEOUT));
            assertEquals(1, errors.size());
        } finally {
            sdk.setHasDeepSuc(false);
        }
    }

    @Test
    public void eventDataDropsEmptyPropertiesAndMalformedEvents() throws Exception {
        EsEventProxy proxy = EsEventProxy.getInstance();
        // A property with an empty string value is dropped, so {"lv":3,"name":""} keeps only lv.
        JSONObject event = new JSONObject(proxy.getDataJson("level_up", "{\"lv\":3,\"name\":\"\"}"));
        assertEquals("level_up", event.getString("#event_name"));
        assertEquals("{\"lv\":3}", event.getJSONObject("properties").toString());
        // An empty properties string leaves out the properties key. Text that is not JSON makes
        // getDataJson return an empty string.
        assertFalse(new JSONObject(proxy.getDataJson("open", "")).has("properties"));
        assertEquals("", proxy.getDataJson("open", "not json"));
    }

    @Test
    public void localAccountsAreKeptNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        ShipDbUtils db = ShipDbUtils.getInstance();
        db.createDb(context);
        // Inserting "amy" again replaces the earlier row and puts it first, so the list reads
        // amy:3 then bob:2, newest first.
        db.insertData(context, "amy", "1");
        db.insertData(context, "bob", "2");
        db.insertData(context, "amy", "3");
        assertEquals(List.of("amy:3", "bob:2"), users(db, context));
        // delData removes an account by its name.
        db.delData(context, "bob");
        assertEquals(List.of("amy:3"), users(db, context));
    }

    /**
     * Renders each stored account as name:pwd so the lists compare in one assertion.
     */
    private static List<String> users(ShipDbUtils db, Context context) {
        return db.getAllUser(context).stream().map(u -> u.getUserName() + ":" + u.getPwd()).collect(Collectors.toList());
    }
}
