/*
 * Checks the ways ship_Init, reached by starting the game's MainActivity, can fail: with no
 * network, with no activity or params, and when the server announces a newer version. Outcomes are
 * read from toasts, from the game's MainActivity log lines and from Game's callback list.
 */
package com.telvavio.ship.sdk;

import static com.telvavio.ship.sdk.Game.logged;
import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telvavio.ship.sdk.bean.ShipInitBean;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initWithoutNetworkToastsAndFails() throws Exception {
        Game.newDevice();
        // Clearing the active network after newDevice but before the activity starts means init
        // sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        String networkErr = RuntimeEnvironment.getApplication().getString(R.string.ship_network_err);

        Robolectric.setupActivity(MainActivity.class);

        assertEquals(networkErr, ShadowToast.getTextOfLatestToast());
        assertTrue(logged("init fail: " + networkErr));
        // No log line starting with "login" proves that login was never attempted.
        assertFalse(logged("login"));
    }

    @Test
    public void initWithoutActivityOrParamsFails() {
        Game game = new Game();
        // A null activity and a null bean each fail at once with the same message, so no wait is
        // needed.
        ShipSdk.getInstance().ship_Init(null, false, "key", new ShipInitBean(), game);
        ShipSdk.getInstance().ship_Init(Robolectric.buildActivity(MainActivity.class).get(), false, "key", null, game);
        assertEquals(List.of("initFail:参数为空", "initFail:参数为空"), game.heard);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndBlocksLogin() throws Exception {
        ShipStubServer server = Game.newDevice();
        String url = server.address() + "/zaldato-1.0.1.apk";
        // Version 101 is announced as newer. finally resets it because the same server serves
        // later tests.
        server.setLatestVersion(101, url);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Init fails with the message "Up" and shows the update dialog.
            waitFor(() -> logged("init fail: Up"));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

            // The positive button opens the download URL with ACTION_VIEW.
            Game.press(AlertDialog.BUTTON_POSITIVE);
            Intent browser = Game.nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(url, browser.getDataString());

            Game.tick();
            Game game = new Game();
            ShipSdk.getInstance().ship_Login(activity, game);
            // A later login is refused with the same "Up" message, and init success is never
            // logged.
            assertEquals(List.of("loginFail:Up"), game.heard);
            assertFalse(logged("init success"));
        } finally {
            server.setLatestVersion(0, "");
        }
    }
}
