/*
 * Shared helpers for the SDK tests, plus a ShipCallBack that records each callback as a string in
 * heard. Robolectric runs the main looper only when told to, so every wait here idles the looper
 * in a loop while SDK requests finish on other threads. launch is the usual entry point: newDevice
 * gives a fresh ANDROID_ID and a new clock day, the game activity starts and logs in a guest, and
 * tick then spaces out the next SDK call.
 */
package com.telvavio.ship.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.telvavio.ship.sdk.callback.ShipCallBack;
import com.telvavio.ship.stub.ShipStubServer;
import com.zaldato.battle.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What a game hears from the SDK, and the waits a test needs around it. */
public class Game implements ShipCallBack {
    /**
     * Counts devices across the whole run, so each device gets its own day.
     */
    private static int devices;
    /**
     * Copy-on-write, so a test can scan the list while callbacks append to it.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Starts the server stand-in and gives this test's device its own ANDROID_ID. The clock starts
     * anew in each test while the SDK's statics stay: the Nth device starts on day N.
     */
    public static ShipStubServer newDevice() throws IOException {
        ShipStubServer server = ShipStubServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // For example, the third device starts at three days, and idling for start minus the
        // current elapsed time moves the clock exactly there.
        long start = Duration.ofDays(++devices).toMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start - SystemClock.elapsedRealtime()));
        return server;
    }

    /** A new device starts the game, which inits the SDK and logs in a new guest. */
    public static MainActivity launch() throws IOException {
        newDevice();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits on the game's own log line, since launch has no callback of its own to watch.
        waitFor(() -> logged("login success:"));
        tick();
        return activity;
    }

    /** Whether the game's MainActivity logged a line starting with text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith(text));
    }

    /** Lets a second pass on the main thread: the SDK drops calls that come too close together. */
    public static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The next activity or browser any screen started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Presses a button of the dialog shown last; the dialog hands the press on through the main thread. */
    public static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Waits for the next activity or browser a screen starts. */
    public static Intent waitStarted() {
        Intent[] started = new Intent[1];
        // nextStarted takes an intent off the queue each time it returns one, so the array keeps
        // the intent the lambda took.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Runs the main thread until cond holds, while requests go on in the background. */
    public static void waitFor(BooleanSupplier cond) {
        // A 15-second wall-clock cap turns a condition that never holds into a failure instead of
        // a hang.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to run between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until a recorded callback starts with prefix, then returns the whole string, such as
     * "loginSuccess:" followed by the result JSON.
     */
    public String waitHeard(String prefix) {
        waitFor(() -> heard.stream().anyMatch(s -> s.startsWith(prefix)));
        return heard.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
    }

    @Override
    public void onInitSuccess() {
        heard.add("initSuccess");
    }

    @Override
    public void onInitFail(String msg) {
        heard.add("initFail:" + msg);
    }

    @Override
    public void onLoginSuccess(String result) {
        heard.add("loginSuccess:" + result);
    }

    @Override
    public void onLoginFail(String msg) {
        heard.add("loginFail:" + msg);
    }

    @Override
    public void onLogOut() {
        heard.add("logOut");
    }

    @Override
    public void onExitGame() {
        heard.add("exitGame");
    }
}
