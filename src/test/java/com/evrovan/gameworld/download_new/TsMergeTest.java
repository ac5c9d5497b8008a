package com.evrovan.gameworld.download_new;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.evrovan.gameworld.player_new.NewPlayerActivity;
import com.evrovan.gameworld.ui.activity.OfflineDownloadTest;
import com.evrovan.v.myffmpeg.FastMergeService;
import com.fenrivio.zai.live.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job O36: at the end of an m3u8 download its segments are joined and handed to FastMergeService
 * (through FastMergeClient) to become an mp4. The native remuxer is not to be had here
 * (NoNativeMerger stands in: the merge fails), so the download keeps the joined ts file.
 */
@RunWith(RobolectricTestRunner.class)
public class TsMergeTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void anM3u8DownloadEndsWithOnePlayableFileWhenTheMergeIsUnavailable() throws Exception {
        // The merge service is declared in a process of its own; bound as Android would.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FastMergeService.class);
        Service merge = Robolectric.buildService(FastMergeService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FastMergeService.class), merge.onBind(bind));
        Activity page = OfflineDownloadTest.offlineVideos();
        DownloadProcesser.startDownload(new DownloadModel("m1", OfflineDownloadTest.video("m1.m3u8"),
                "半决赛回放", "老K", null), null, null);

        OfflineDownloadTest.doneList(page, 1).getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra("path"));
        assertEquals("m1.ts", video.getName());
        // The three segments of 400 transport packets each, in one file; their folder is gone.
        assertEquals(3 * 400 * 188, video.length());
        try (InputStream in = new FileInputStream(video)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertArrayEquals(new byte[]{0x47, 0x41, 0x00, 0x10}, head);
        }
        assertEquals(1, video.getParentFile().list().length);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
