/*
 * Follows an m3u8 offline download to its end: DownloadProcesser fetches the segments,
 * FastMergeService turns them into an mp4, and a tap on the finished row opens that file in
 * NewPlayerActivity. The test checks the file's video track with jcodec's MP4 demuxer and that the
 * merge service was unbound afterwards.
 */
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

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * At the end of an m3u8 download its segments are joined and handed to FastMergeService
 * (through FastMergeClient) to become an mp4. The native remuxer is not to be had here;
 * JcodecMerger stands in for it with jcodec.
 */
@RunWith(RobolectricTestRunner.class)
public class TsMergeTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void anM3u8DownloadEndsAsAnMp4WithTheVideoTrackOfItsSegments() throws Exception {
        // The merge service is declared in a process of its own; bound as Android would.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not create a service on bindService by itself; mapping this intent to
        // the service's own binder lets the app's bind call reach the created FastMergeService.
        Intent bind = new Intent(app, FastMergeService.class);
        Service merge = Robolectric.buildService(FastMergeService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FastMergeService.class), merge.onBind(bind));
        // The offline list page is opened first, so its done list can be read once the download
        // has finished.
        Activity page = OfflineDownloadTest.offlineVideos();
        DownloadProcesser.startDownload(new DownloadModel("m1", OfflineDownloadTest.video("m1.m3u8"),
                "半决赛回放", "老K", null), null, null);

        // The single finished row is the one at index 0; tapping it is what starts the player.
        OfflineDownloadTest.doneList(page, 1).getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the file through its "path" extra, and the file is named after the
        // download id with an mp4 extension.
        File video = new File(play.getStringExtra("path"));
        assertEquals("m1.mp4", video.getName());
        // The three segments carry the stub's one-second clip of ten 64x64 H.264 frames, all now in
        // the mp4's video track; the joined ts file and the segments' folder are gone.
        try (SeekableByteChannel in = NIOUtils.readableChannel(video)) {
            DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta();
            assertEquals(Codec.H264, meta.getCodec());
            assertEquals(10, meta.getTotalFrames());
            // Width 64 is the size of the frames the segments carry.
            assertEquals(64, meta.getVideoCodecMeta().getSize().getWidth());
        }
        // Only the mp4 itself is left in its folder.
        assertEquals(1, video.getParentFile().list().length);
        // Exactly one connection was unbound, so the client let go of its binding to the merge
        // service once the merge was done.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
