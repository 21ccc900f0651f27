/*
 * Copies a list of asset paths into a destination folder on a worker thread, posting a start
 * message and one progress message per file to the handler. Each file is read either from a zip at
 * MainActivity's OBB path, when one is reported, or from the Unity activity's assets.
 */
package com.zaldato.battle;

import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies each entry of src into the folder dst, under its own name, and reports to handler: what 1
 * at the start, then what 100001 with the percent done in arg1.
 */
public class CopyThread implements Runnable {
    String[] src;
    String dst;
    Handler handler;

    MainActivity m_MainActivity = null;

    public CopyThread(String[] src, String dst, Handler handler) {
        this.src = src;
        this.dst = dst;
        this.handler = handler;
    }

    @Override
    public void run() {
        int cur = 1;
        int total = src.length;

        //开始copy
        Message msg_start_copy = new Message();
        msg_start_copy.what = 1;
        msg_start_copy.arg1 = 0;
        handler.sendMessage(msg_start_copy);

        for (String item : src) {
            Copy(item, new File(dst, item).getPath());
            Message msg_progress = new Message();
            msg_progress.what = 100001;
            // Integer percent after each file: with three items it posts 33, 66 and 100. An empty
            // src sends only the start message.
            msg_progress.arg1 = cur++ * 100 / total;
            handler.sendMessage(msg_progress);
        }
    }

    public void Copy(String oldPath, String newPath)  {
        try {
            InputStream inStream = null;
            // With an OBB path, every call reads the same entry, assets/ab_ad.zip, whatever
            // oldPath is.
            if (MainActivity.GetIns().WhetherGetObbPath(MainActivity.GetIns())) {
                String path = MainActivity.GetIns().GetObbPath();
                ZipResourceFile expansionFile = new ZipResourceFile(path);
                inStream = expansionFile.getInputStream("assets/ab_ad.zip");
            }
            else {
                inStream = UnityPlayer.currentActivity.getAssets().open(oldPath);
            }
            File newfile = new File(newPath);
            // Creates missing parent folders so nested asset paths can be written.
            newfile.getParentFile().mkdirs();

            // Try-with-resources closes both streams even when a read or write fails.
            try (InputStream in = inStream; FileOutputStream fs = new FileOutputStream(newfile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ( (length = in.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                fs.flush();
            }
        } catch (Exception e) {
            // A failure is only printed, and run still reports progress for that file.
            e.printStackTrace();
        }

    }
}
