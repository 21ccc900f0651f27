package com.zaldato.battle;

import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvavio.ship.sdk.Game;
import com.telvavio.ship.sdk.param.ShipParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith(text));
    }

    @Test
    public void launcherInitsLogsInAndCopiesTheAsset() throws Exception {
        Game.newDevice();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        waitFor(() -> logged("login success:"));
        assertTrue(logged("init success"));
        assertTrue(ShipParams.userName.startsWith("guest"));
        assertTrue(logged("login success: {\"username\":\"" + ShipParams.userName + "\""));

        waitFor(() -> logged("copy progress 100%"));
        assertTrue(logged("copy start"));
        assertEquals(161, Files.size(activity.getAdAssetFile().toPath()));
    }
}
