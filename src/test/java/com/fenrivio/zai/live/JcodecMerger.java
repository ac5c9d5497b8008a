/*
 * Replaces NativeMerger under Robolectric so the class loads without its native library, and
 * ts2mp4 remuxes with jcodec instead. Only the H.264 video of the program named by the TS file's
 * video PID is copied into a single MP4 video track, without re-encoding. Any failure along the
 * way becomes a false result rather than an exception.
 */
package com.fenrivio.zai.live;

import com.evrovan.v.myffmpeg.NativeMerger;

import org.jcodec.common.Codec;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.muxer.CodecMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mps.MPEGDemuxer;
import org.jcodec.containers.mps.MPSDemuxer;
import org.jcodec.containers.mps.MTSDemuxer;
import org.jcodec.containers.mps.MTSUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the native TS-to-MP4 remuxer (libmyffmpeg), which is not to be had on this host;
 * without it, loading NativeMerger throws UnsatisfiedLinkError. Nothing is loaded and ts2mp4 hands
 * on to jcodec: the H.264 video stream that the MPEG-TS file's program table names is copied, not
 * re-encoded, into an MP4 video track (audio is left out). A file jcodec cannot remux reports
 * failure. Set for every test in robolectric.properties.
 */
@Implements(NativeMerger.class)
public class JcodecMerger {
    /**
     * An empty body replaces the class's static initializer, so no native library load is
     * attempted.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean ts2mp4(String tsPath, String mp4Path) {
        // Both channels are closed by try-with-resources on every path, including the failing
        // ones.
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(tsPath));
             SeekableByteChannel out = NIOUtils.writableChannel(new File(mp4Path))) {
            // The video PID picks the program, MTSDemuxer extracts its stream, and MPSDemuxer
            // splits it into tracks; a file with no video track throws at get(0) and so reports
            // false.
            MPEGDemuxer.MPEGDemuxerTrack video = new MPSDemuxer(new MTSDemuxer(in).getProgram(MTSUtils.getVideoPid(new File(tsPath))))
                    .getVideoTracks().get(0);
            MP4Muxer mp4 = MP4Muxer.createMP4MuxerToChannel(out);
            // Track number 1, typed as H.264 video, takes the packets as they are.
            CodecMP4MuxerTrack track = mp4.addTrack(new CodecMP4MuxerTrack(1, MP4TrackType.VIDEO, Codec.H264));
            // Copies frames until nextFrame returns null at the end of the stream.
            for (Packet frame; (frame = video.nextFrame()) != null; ) {
                track.addFrame(frame);
            }
            // finish completes the MP4 structure; returning before it would leave a file without
            // its header.
            mp4.finish();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always reports false.
     */
    @Implementation
    protected boolean logcat() {
        return false;
    }
}
