/*
 * Checks two paths of MainActivity under Robolectric. The first launches the game and follows its
 * log from SDK init through guest login to the ad asset copy, then checks the copied file's size.
 * The second writes a zip at the activity's OBB path and calls CopyThread directly. It checks that
 * each requested name gets the bytes of the zip's assets/ab_ad.zip entry and that progress reaches
 * the Handler.
 */
package com.zaldato.battle;

import static com.telvavio.ship.sdk.Game.logged;
import static com.telvavio.ship.sdk.Game.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.telvavio.ship.sdk.Game;
import com.telvavio.ship.sdk.param.ShipParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherInitsLogsInAndCopiesTheAsset() throws Exception {
        MainActivity activity = Game.launch();

        assertTrue(logged("init success"));
        assertTrue(ShipParams.userName.startsWith("guest"));
        assertTrue(logged("login success: {\"username\":\"" + ShipParams.userName + "\""));
        // The file size below is checked only after the 100% line is logged, so a copy still in
        // progress cannot fail the test.
        waitFor(() -> logged("copy progress 100%"));
        assertTrue(logged("copy start"));
        assertEquals(161, Files.size(activity.getAdAssetFile().toPath()));
    }

    @Test
    public void copyTakesTheAdBundleFromTheObbWhenThereIsOne() throws Exception {
        MainActivity activity = Game.launch();
        byte[] bundle = "bundle from the obb".getBytes(StandardCharsets.UTF_8);
        // Robolectric has no OBB folder (getObbDir() is null): the path is relative, removed after.
        File obb = new File(activity.GetObbPath());
        // The finally block deletes the zip and then its direct parent folder, which delete()
        // removes only when it is empty.
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/ab_ad.zip"));
            zip.write(bundle);
        }
        try {
            assertTrue(activity.WhetherGetObbPath(activity));
            List<String> progress = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper(), msg -> progress.add(msg.what + ":" + msg.arg1));
            File dst = new File(activity.getFilesDir(), "copied");

            // run() is called directly on the test thread, so the copy has finished when it
            // returns. The messages sent to the handler still wait in the main looper until idle()
            // below delivers them.
            new CopyThread(new String[]{"ab_ad.zip", "other.zip"}, dst.getPath(), handler).run();
            shadowOf(Looper.getMainLooper()).idle();

            assertArrayEquals(bundle, Files.readAllBytes(new File(dst, "ab_ad.zip").toPath()));
            assertArrayEquals(bundle, Files.readAllBytes(new File(dst, "other.zip").toPath()));
            // One what=1 message with arg1 0 comes first. With two files, each later message
            // carries the percent done: 50 after the first file and 100 after the second.
            assertEquals(List.of("1:0", "100001:50", "100001:100"), progress);
        } finally {
            obb.delete();
            obb.getParentFile().delete();
        }
    }
}
