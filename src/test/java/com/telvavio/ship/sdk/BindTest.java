/*
 * Drives the email-binding flow from start to finish under Robolectric. The SDK's bind entry
 * starts the bind-user screen, and its email row starts the email screen. The test fills fields
 * and clicks as a player would, while Game.waitFor pumps the main looper until background requests
 * land. The code that was sent is read back from the server returned by ShipStubServer.start, so
 * the right, wrong and missing codes can all be tried. A last test checks the two looks of an
 * ImageTextButton row on its own, without any screen.
 */
package com.telvavio.ship.sdk;

import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvavio.ship.sdk.param.ShipParams;
import com.telvavio.ship.sdk.ui.BindEmailUi;
import com.telvavio.ship.sdk.ui.BindUserUi;
import com.telvavio.ship.sdk.utils.SharePUtils;
import com.telvavio.ship.sdk.widget.ImageTextButton;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /**
     * The random eight-character prefix gives each test a fresh address, so a bind never collides
     * with an address another test already bound on the same server while the SDK statics carry
     * over.
     */
    private static String newEmail() {
        return "p" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    @Test
    public void bindingAnEmailWithTheRightCode() throws Exception {
        MainActivity activity = Game.launch();
        ShipStubServer server = ShipStubServer.start();
        String guest = ShipParams.userName;
        List<String> bound = new ArrayList<>();

        // Every bind reported by the SDK is appended to bound, which later shows that the callback
        // fired once with "email".
        ShipSdk.getInstance().ship_sdkUserBind(activity, bound::add);
        // Robolectric only records started activities and does not launch them, so each screen is
        // built by hand from the recorded intent.
        Intent bindUser = Game.nextStarted();
        assertEquals(BindUserUi.class.getName(), bindUser.getComponent().getClassName());
        ActivityController<BindUserUi> userUi = Robolectric.buildActivity(BindUserUi.class, bindUser).setup();
        ImageTextButton emailRow = userUi.get().findViewById(R.id.itb_email);
        assertTrue(emailRow.isEnabled());

        emailRow.performClick();
        Intent bindEmail = Game.nextStarted();
        // Pausing the bind-user screen mirrors it being covered by the email screen. It is resumed
        // after the bind so that it can refresh its rows.
        userUi.pause();
        BindEmailUi emailUi = Robolectric.buildActivity(BindEmailUi.class, bindEmail).setup().get();
        Button bind = emailUi.findViewById(R.id.btn_confirm_bind);
        View sendCode = emailUi.findViewById(R.id.tv_code_resend);
        // Bind stays disabled until both the email and the code fields hold text.
        assertFalse(bind.isEnabled());
        String email = newEmail();
        ((EditText) emailUi.findViewById(R.id.et_email)).setText(email);
        sendCode.performClick();
        // Once the send-code control turns disabled, the request has gone out, and only then can
        // the code be read from the server.
        waitFor(() -> !sendCode.isEnabled());
        ((EditText) emailUi.findViewById(R.id.et_code)).setText(server.lastCode(email));
        assertTrue(bind.isEnabled());

        bind.performClick();
        waitFor(emailUi::isFinishing);
        userUi.resume();
        // After resuming, the row shows the bound look: disabled, with its state label visible.
        assertFalse(emailRow.isEnabled());
        assertEquals(View.VISIBLE, emailRow.findViewById(R.id.tv_state).getVisibility());
        assertEquals(List.of("email"), bound);
        // A second pause and resume must not report the bind again, so the list still holds one
        // entry.
        userUi.pause().resume();
        assertEquals(List.of("email"), bound);

        // The SDK drops calls that come too close together, so a second passes before the login.
        Game.tick();
        Game game = new Game();
        ShipSdk.getInstance().ship_Login(activity, game);
        // Login still reports the guest's username, while the saved account name becomes the bound
        // email and BIND_EMAIL is set.
        assertTrue(game.waitHeard("loginSuccess:").contains("\"username\":\"" + guest + "\""));
        assertEquals(email, SharePUtils.userName(activity));
        assertTrue(ShipParams.BIND_EMAIL);
    }

    @Test
    public void emptyOrBadEmailEmptyCodeAndWrongCodeAreRefused() throws Exception {
        Game.launch();
        ShipStubServer server = ShipStubServer.start();
        BindEmailUi emailUi = Robolectric.buildActivity(BindEmailUi.class).setup().get();
        EditText emailField = emailUi.findViewById(R.id.et_email);
        EditText codeField = emailUi.findViewById(R.id.et_code);
        View sendCode = emailUi.findViewById(R.id.tv_code_resend);
        Button bind = emailUi.findViewById(R.id.btn_confirm_bind);

        // Send with an empty field toasts one message. A malformed address toasts another and
        // never reaches the server, which lastCode returning null proves.
        sendCode.performClick();
        assertEquals(emailUi.getString(R.string.ship_email_empty), ShadowToast.getTextOfLatestToast());
        emailField.setText("not-an-email");
        sendCode.performClick();
        assertEquals(emailUi.getString(R.string.ship_email_err), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("not-an-email"));

        String email = newEmail();
        emailField.setText(email);
        // Bind with an empty code field is refused with its own toast, before any request is made.
        bind.performClick();
        assertEquals(emailUi.getString(R.string.ship_code_empty), ShadowToast.getTextOfLatestToast());

        sendCode.performClick();
        waitFor(() -> !sendCode.isEnabled());
        // Prefixing "x" gives a code that differs from the one sent. The server's error text shows
        // as a toast, the screen stays open and BIND_EMAIL stays false.
        codeField.setText("x" + server.lastCode(email));
        bind.performClick();
        waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(emailUi.isFinishing());
        assertFalse(ShipParams.BIND_EMAIL);
    }

    @Test
    public void bindRowShowsItsBoundAndUnboundLooks() {
        Context context = RuntimeEnvironment.getApplication();
        // Built from an empty attribute set, so the row is checked on its own, with no layout or
        // activity around it.
        ImageTextButton row = new ImageTextButton(context, Robolectric.buildAttributeSet().build());
        ImageView icon = row.findViewById(R.id.iv_bind_icon);
        TextView name = row.findViewById(R.id.tv_bind_name);
        View state = row.findViewById(R.id.tv_state);

        // Bound look: the bound Google icon, the platform's name string, the bound colour, a
        // visible state label and a disabled row.
        row.setBindStateShow(true, "google", row);
        assertEquals(R.drawable.icon_binded_google, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.ship_bind_google), name.getText().toString());
        assertEquals(context.getColor(R.color.ship_binded_color), name.getCurrentTextColor());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertFalse(row.isEnabled());

        // Unbound look: each part flips back, and the row becomes clickable again.
        row.setBindStateShow(false, "facebook", row);
        assertEquals(R.drawable.icon_bind_facebook, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.ship_nobind_color), name.getCurrentTextColor());
        assertEquals(View.GONE, state.getVisibility());
        assertTrue(row.isEnabled());
    }
}
