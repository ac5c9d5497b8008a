/*
 * Renders video from an IMediaPlayer into a TextureView and tells registered IRenderCallbacks
 * about its SurfaceTexture. Measured size comes from MeasureHelper, fed by the video size, aspect
 * and rotation setters, most of which request a new layout. SurfaceCallback receives the texture
 * lifecycle from the view, caches the latest texture and size, and forwards each event wrapped in
 * a TextureSurfaceHolder. A holder binds the texture to a player either by handing over the
 * SurfaceTexture itself or by wrapping it in a Surface. The keepSurface, detaching and detached
 * flags then decide who releases a texture when the player gives it back.
 */
package com.evrovan.gameworld.player_new;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.evrovan.gameworld.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;
import tv.danmaku.ijk.media.player.ISurfaceTextureHost;

public class TextureRenderView extends TextureView implements IRenderView {
    MeasureHelper measureHelper;
    private int videoWidth, videoHeight;
    private SurfaceCallback surfaceListener;

    public TextureRenderView(Context context) {
        super(context);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        measureHelper = new MeasureHelper(this);
        surfaceListener = new SurfaceCallback(this);
        setSurfaceTextureListener(surfaceListener);
    }

    public ISurfaceHolder createSurfaceHolder() {
        // Wraps whatever texture is cached now; before onSurfaceTextureAvailable that is null, and
        // the holder's createSurface then returns null.
        return new TextureSurfaceHolder(this, surfaceListener.surfaceTexture, surfaceListener);
    }

    public void setVideoSize(int width, int height) {
        // Non-positive sizes are ignored, leaving the last valid size in place.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            measureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    public void setVideoSampleAspectRatio(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setVideoSampleAspectRatio(width, height);
            requestLayout();
        }
    }

    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // The whole view is rotated; for 90 or 270 degrees it is also scaled on both axes by
        // screen width over height, e.g. 1080 / 1920 = 0.5625. Other angles leave any earlier
        // scale unchanged.
        setRotation(degree);
        //视频旋转为竖向时按屏幕宽高比缩放
        if(degree==270||degree==90)
           setVideoScale(1.0f*ScreenUtils.getScreenWidth()/ScreenUtils.getScreenHeight());
            
    }
    
    public void setVideoScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        if (surfaceListener != null) surfaceListener.addRenderCallback(callback);
    }

    @Override
    public boolean shouldWaitForResize() {
        // Always false, so callers never hold off for a resize of this view.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // detaching is set before super.onDetachedFromWindow, which destroys the view's texture,
        // and detached only after it, so a releaseSurfaceTexture call made during the detach takes
        // the detaching branch.
        surfaceListener.markDetaching();
        super.onDetachedFromWindow();
        surfaceListener.markDetached();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is decided entirely by MeasureHelper from the specs and the video settings passed
        // to it.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    private static final class TextureSurfaceHolder implements ISurfaceHolder {
        private TextureRenderView renderView;
        private SurfaceTexture surfaceTexture;
        private ISurfaceTextureHost surfaceTextureHost;

        public TextureSurfaceHolder(TextureRenderView renderView, SurfaceTexture surfaceTexture, SurfaceCallback textureHost) {
            this.renderView = renderView;
            this.surfaceTexture = surfaceTexture;
            this.surfaceTextureHost = textureHost;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                // Players implementing ISurfaceTextureHolder on API 16 and up take the texture
                // object directly; any other player gets a new Surface wrapped around it, or null
                // when no texture exists yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mp instanceof ISurfaceTextureHolder) {
                    ISurfaceTextureHolder textureHolder = (ISurfaceTextureHolder) mp;
                    // From here on onSurfaceTextureDestroyed returns false, so the TextureView no
                    // longer releases the texture itself and releaseSurfaceTexture decides
                    // instead.
                    renderView.surfaceListener.setKeepSurface(false);
                    SurfaceTexture surfaceTexture = textureHolder.getSurfaceTexture();
                    if (surfaceTexture != null) {
                        // A texture the player already holds is attached to this view in place of
                        // the view's own.
                        renderView.setSurfaceTexture(surfaceTexture);
                    } else {
                        textureHolder.setSurfaceTexture(this.surfaceTexture);
                        // Otherwise the player takes the view's texture plus this view's
                        // SurfaceCallback as the host it hands the texture back to.
                        textureHolder.setSurfaceTextureHost(renderView.surfaceListener);
                    }
                } else {
                    mp.setSurface(createSurface());
                }
            }
        }

        @Override
        public IRenderView getView() {
            return renderView;
        }

        public Surface createSurface() {
            if (surfaceTexture == null) return null;

            return new Surface(surfaceTexture);
        }
    }

    private static final class SurfaceCallback implements TextureView.SurfaceTextureListener, ISurfaceTextureHost {
        /**
         * Used as a concurrent set with each callback mapped to itself; iterating while another
         * thread adds does not throw.
         */
        private Map<IRenderCallback, Object> callbacks = new ConcurrentHashMap<IRenderCallback, Object>();
        private boolean surfaceChanged;
        private int width;
        private int height;
        private SurfaceTexture surfaceTexture;
        /**
         * Returned from onSurfaceTextureDestroyed; true lets the TextureView release the texture
         * on destroy.
         */
        private boolean keepSurface = true;
        private boolean detaching = false;
        private boolean detached = false;

        private WeakReference<TextureRenderView> viewRef;

        public SurfaceCallback(TextureRenderView renderView) {
            viewRef = new WeakReference<TextureRenderView>(renderView);
        }

        public void setKeepSurface(boolean keepSurface) {
            this.keepSurface = keepSurface;
        }

        public void markDetaching() {
            detaching = true;
        }

        public void markDetached() {
            detached = true;
        }

        public void addRenderCallback( IRenderCallback callback) {
            // A callback added late is replayed the current state: created if a texture is cached,
            // then changed if a size change has been seen since, both sharing one holder.
            callbacks.put(callback, callback);
            TextureRenderView renderView = viewRef.get();
            if (renderView != null) {
                ISurfaceHolder surfaceHolder = null;

                if (surfaceTexture != null) {
                    if (surfaceHolder == null)
                        surfaceHolder = new TextureSurfaceHolder(renderView, surfaceTexture, this);

                    callback.onSurfaceCreated(surfaceHolder, width, height);
                }

                if (surfaceChanged) {
                    if (surfaceHolder == null)
                        surfaceHolder = new TextureSurfaceHolder(renderView, surfaceTexture, this);

                    callback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            this.surfaceTexture = surface;
            this.surfaceChanged = false;
            // Size is reset to 0 and reported as 0 × 0 here; the real size reaches callbacks, and
            // later replays, only through onSurfaceTextureSizeChanged.
            this.width = 0;
            this.height = 0;

            TextureRenderView renderView = viewRef.get();
            if (renderView != null) {
                ISurfaceHolder surfaceHolder = new TextureSurfaceHolder(renderView, surface, this);

                for (IRenderCallback IRenderCallback : callbacks.keySet()) {
                    IRenderCallback.onSurfaceCreated(surfaceHolder, 0, 0);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            this.surfaceTexture = surface;
            this.surfaceChanged = true;
            this.width = width;
            this.height = height;

            TextureRenderView renderView = viewRef.get();
            if (renderView != null) {
                ISurfaceHolder surfaceHolder = new TextureSurfaceHolder(renderView, surface, this);

                for (IRenderCallback IRenderCallback : callbacks.keySet()) {
                    IRenderCallback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The destroyed texture stays cached, so releaseSurfaceTexture can still recognize it
            // as the current one.
            this.surfaceTexture = surface;
            this.surfaceChanged = false;
            this.width = 0;
            this.height = 0;

            TextureRenderView renderView = viewRef.get();
            if (renderView != null) {
                ISurfaceHolder surfaceHolder = new TextureSurfaceHolder(renderView, surface, this);
                for (IRenderCallback IRenderCallback : callbacks.keySet()) {
                    IRenderCallback.onSurfaceDestroyed(surfaceHolder);
                }
            }

            // true hands release to the TextureView; false, set by bindToMediaPlayer, leaves it to
            // releaseSurfaceTexture.
            return keepSurface;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void releaseSurfaceTexture(SurfaceTexture surfaceTexture) {
            // Any texture other than the cached one is released in every non-null branch. For the
            // cached one: once detached it is released only if keepSurface is false; while
            // attached or detaching it is kept and keepSurface returns to true, so the view's own
            // destroy callback releases it later.
            if (surfaceTexture == null) {
            } else if (detached) {//view detached from window, should fully release
                if (surfaceTexture != this.surfaceTexture) {
                    surfaceTexture.release();
                } else if (!keepSurface) {
                    surfaceTexture.release();
                }
            } else if (detaching) {
                if (surfaceTexture != this.surfaceTexture) {
                    surfaceTexture.release();
                } else if (!keepSurface) {
                    setKeepSurface(true);
                }
            } else {
                if (surfaceTexture != this.surfaceTexture) {
                    surfaceTexture.release();
                } else if (!keepSurface) {
                    setKeepSurface(true);
                }
            }
        }
    }
}
