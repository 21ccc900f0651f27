/*
 * Runs the launch once and reports instead of asserting: it waits for the copy to reach 100%, then
 * prints every log line tagged MainActivity and the path and length of the copied ad asset.
 */
package com.zaldato.battle;

import static com.telvavio.ship.sdk.Game.logged;
import static com.telvavio.ship.sdk.Game.waitFor;

import com.telvavio.ship.sdk.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the game as a player would: the server stand-in, then MainActivity under Robolectric, and
 * prints what the game hears. Run it with mvn test -Dtest=LaunchGame (plain mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Game.launch();
        waitFor(() -> logged("copy progress 100%"));
        // ShadowLog keeps what android.util.Log received during the test; lines logged under any
        // other tag are not printed.
        ShadowLog.getLogsForTag("MainActivity").forEach(line -> System.out.println("[game] " + line.msg));
        File copied = activity.getAdAssetFile();
        System.out.println("[game] copied " + copied + " (" + copied.length() + " bytes)");
    }
}
