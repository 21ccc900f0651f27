/*
 * Covers the login paths. These are automatic login with the account saved on the device, a
 * refused saved password that opens LoginUi, login with no network, logging out and signing in
 * another account through LoginUi, and exit against a cancelled logout. Each test launches the
 * game first, so a guest is already logged in and saved both through SharePUtils and in the
 * ShipDbUtils database. Game.tick sits between SDK calls because the SDK drops calls that come too
 * close together.
 */
package com.telvavio.ship.sdk;

import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvavio.ship.sdk.db.ShipDbUtils;
import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.LoginUi;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final ShipSdk sdk = ShipSdk.getInstance();

    /**
     * Strips the "loginSuccess:" prefix that Game adds, then reads the username from the JSON
     * result.
     */
    private static String userName(String loginSuccess) throws Exception {
        return new JSONObject(loginSuccess.substring("loginSuccess:".length())).getString("username");
    }

    @Test
    public void quickLoginOnANewDeviceThenAutoLoginWithTheSavedAccount() throws Exception {
        MainActivity activity = Game.launch();
        String guest = ShipParams.userName;
        assertEquals(guest, SharePUtils.userName(activity));
        assertEquals(ShipParams.userPwd, SharePUtils.userPwd(activity));
        // Index 0 is the newest account, given the database's newest-first order.
        assertEquals(guest, ShipDbUtils.getInstance().getAllUser(activity).get(0).getUserName());

        Game game = new Game();
        sdk.ship_Login(activity, game);

        assertEquals(guest, userName(game.waitHeard("loginSuccess:")));
        // A guest has no email bound.
        assertFalse(ShipParams.BIND_EMAIL);
    }

    @Test
    public void refusedAutoLoginOpensTheLoginScreen() throws Exception {
        MainActivity activity = Game.launch();
        // Overwriting the saved password makes the automatic login fail. The SDK toasts and opens
        // LoginUi without calling the game back.
        SharePUtils.saveAccount(activity, ShipParams.userName, "not-the-password", ShipParams.userName);
        Game game = new Game();

        sdk.ship_Login(activity, game);

        assertEquals(LoginUi.class.getName(), Game.waitStarted().getComponent().getClassName());
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(game.heard.isEmpty());
    }

    @Test
    public void loginWithoutNetworkFails() throws Exception {
        MainActivity activity = Game.launch();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Game game = new Game();

        sdk.ship_Login(activity, game);

        // With no network, login fails at once with its fixed message and also toasts the network
        // error.
        assertEquals(List.of("loginFail:网络不可用"), game.heard);
        assertEquals(activity.getString(R.string.ship_network_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutThenAnotherAccountLogsInOnTheLoginScreen() throws Exception {
        MainActivity activity = Game.launch();
        ShipStubServer server = ShipStubServer.start();
        String other = "player" + UUID.randomUUID().toString().substring(0, 8);
        // A random name gives an account that only this test knows.
        server.createAccount(other, "secret-1");
        Game game = new Game();

        sdk.ship_Logout(activity, game);
        // Confirming the logout dialog fires onLogOut. The next login then opens LoginUi instead
        // of logging in automatically.
        Game.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("logOut"), game.heard);

        Game.tick();
        sdk.ship_Login(activity, game);
        Intent loginScreen = Game.waitStarted();
        LoginUi loginUi = Robolectric.buildActivity(LoginUi.class, loginScreen).setup().get();
        EditText account = loginUi.findViewById(R.id.et_account);
        EditText password = loginUi.findViewById(R.id.et_password);
        Button login = loginUi.findViewById(R.id.btn_login);
        // Login enables only once both fields hold text.
        assertFalse(login.isEnabled());
        account.setText(other);
        assertFalse(login.isEnabled());
        password.setText("wrong");
        assertTrue(login.isEnabled());

        login.performClick();
        // A wrong password toasts and leaves the screen open. The right password calls the game
        // back, finishes the screen and saves the new account.
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loginUi.isFinishing());

        password.setText("secret-1");
        login.performClick();
        assertEquals(other, userName(game.waitHeard("loginSuccess:")));
        assertTrue(loginUi.isFinishing());
        assertEquals(other, SharePUtils.userName(activity));
    }

    @Test
    public void exitConfirmedEndsTheGameAndCancelledLogoutKeepsTheAccount() throws Exception {
        MainActivity activity = Game.launch();
        Game game = new Game();

        sdk.ship_Logout(activity, game);
        // The negative button cancels the logout, so the guest still logs in automatically.
        Game.press(AlertDialog.BUTTON_NEGATIVE);
        Game.tick();
        sdk.ship_Login(activity, game);
        game.waitHeard("loginSuccess:");

        Game.tick();
        sdk.ship_Exit(activity, game);
        // The exit dialog shows ship_exit_msg. Confirming it makes onExitGame the last callback,
        // with no logOut anywhere.
        AlertDialog dialog = Game.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.ship_exit_msg), shadowOf(dialog).getMessage().toString());
        assertEquals("exitGame", game.heard.get(game.heard.size() - 1));
        assertFalse(game.heard.contains("logOut"));
    }
}
