// Stand-in for ijkplayer (no registry serves it; the native ffmpeg player is not in the tree): the same
// API handed on to android.media.MediaPlayer, with the members the app calls. ffmpeg options, log level,
// library loading and profiling have no MediaPlayer counterpart and are accepted without effect.
// Clip recording (startRecording/stopRecording, a custom ijkplayer addition) copies the source file's
// bytes for the recorded span; it works only for a local file source and reports failure otherwise.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV16 = 0x36315652;

    // ijkplayer's codes, used to report a recording failure through the info listener.
    private static final int MEDIA_INFO_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;
    /**
     * MediaPlayer turns stop/getDuration outside the prepared states into error callbacks, where
     * ijkplayer simply ignores them; the flag keeps those calls away until onPrepared.
     */
    private boolean prepared;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    private String recordPath;
    private long recordStartMs;

    public IjkMediaPlayer() {
        // ijkplayer's start-on-prepared option is on by default (the app never turns it off), so
        // playback begins as soon as the source is prepared, without a call to start().
        player.setOnPreparedListener(mp -> {
            prepared = true;
            player.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        // MediaPlayer does not expose the sample aspect ratio; pixels count as square (1:1).
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(this, what, extra));
    }

    /** No native libraries to load in this stand-in. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** Native profiling does not exist without the native player. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /** MediaPlayer has no log level to set. */
    public static void native_setLogLevel(int level) {
    }

    /** ffmpeg player/format/codec options; MediaPlayer has none of them. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        dataSource = uri.toString();
        player.setDataSource(context, uri, headers);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        // MediaPlayer cannot play some sources that ijkplayer's ffmpeg plays, such as RTMP streams
        // or FLV files, and reports them through the error listener instead of preparing.
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        prepared = false;
        player.release();
    }

    @Override
    public void reset() {
        prepared = false;
        player.reset();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Marks the current position as the clip start. Only a prepared local file can be recorded; any
     * other source is reported at once as MEDIA_INFO_UNKNOWN with MEDIA_ERROR_UNSUPPORTED, and no
     * file is written. The clip keeps the source's container, so format is not applied.
     */
    @Override
    public void startRecording(String outputPath, String format) {
        if (localSourceFile() == null || getDuration() <= 0) {
            reportRecordingFailure(MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        recordPath = outputPath;
        recordStartMs = getCurrentPosition();
    }

    /**
     * Writes the clip: the source bytes between the start and the current position, found by
     * scaling the positions onto the file length (an even bitrate is assumed). A stream container
     * such as TS or FLV plays from such a cut; an MP4 cut lacks its index. A copy that fails is
     * deleted and reported as MEDIA_INFO_UNKNOWN with MEDIA_ERROR_IO.
     */
    @Override
    public void stopRecording() {
        if (recordPath == null) {
            return;
        }
        File output = new File(recordPath);
        recordPath = null;
        File source = localSourceFile();
        long duration = getDuration();
        long endMs = getCurrentPosition();
        if (source == null || duration <= 0 || endMs <= recordStartMs) {
            reportRecordingFailure(MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        long length = source.length();
        long from = length * recordStartMs / duration;
        long left = length * Math.min(endMs, duration) / duration - from;
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             OutputStream out = new FileOutputStream(output)) {
            in.seek(from);
            byte[] buffer = new byte[64 * 1024];
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            output.delete();
            reportRecordingFailure(MEDIA_ERROR_IO);
        }
    }

    /** The source as a file, when it is a plain path or a file: uri of an existing file. */
    private File localSourceFile() {
        if (dataSource == null) {
            return null;
        }
        Uri uri = Uri.parse(dataSource);
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return null;
        }
        File file = new File(uri.getPath());
        return file.isFile() ? file : null;
    }

    private void reportRecordingFailure(int extra) {
        if (infoListener != null) {
            infoListener.onInfo(this, MEDIA_INFO_UNKNOWN, extra);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
}
