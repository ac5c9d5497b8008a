/*
 * An ImageView that fetches its picture by URL through ImageJobManager and shows a fallback
 * resource or bitmap until the result arrives. load cancels any earlier job and submits a new one
 * keyed by the URL. It then either shows a bitmap the submit call already returned, or shows the
 * fallback and waits for onJobDone or onJobFailed, which drop results whose key is not the current
 * requestKey. Two scale types are tracked: one for the fallback, from the aiv_defaultScaleType
 * attribute, and one for the real image.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.job.imagejob.ImageDecoder;
import com.evrovan.gameworld.job.imagejob.ImageJobManager;
import com.evrovan.gameworld.job.imagejob.ImageLoadListener;
import com.evrovan.gameworld.job.imagejob.ImageType;
import com.evrovan.gameworld.job.jobqueue.JobPriority;

public class AsyncImageView extends ImageView implements ImageLoadListener {

    /**
     * Indexed by the aiv_defaultScaleType attribute value, so the order is fixed: 6, for example,
     * selects CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
            ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    protected int delayTime;
    protected String url;
    protected Object requestKey;
    protected ImageJobManager.ImageJob currentJob;
    protected String groupTag;
    protected boolean bitmapVisible = true;
    protected boolean clearBackground = true;
    protected boolean continueLast = true;
    protected boolean batchResponse = false;
    protected boolean defaultScaleSet;
    protected ImageView.ScaleType defaultScaleType;
    protected ImageView.ScaleType scaleType;
    protected boolean useResource;
    protected int resourceId;
    protected Bitmap fallbackBitmap;
    protected boolean normalImageSet;
    protected ImageDecoder.DecodeOption decodeOption;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
        // -1 means the attribute is absent, and the fallback then keeps the current scale type.
        int type = typedArray.getInt(R.styleable.AsyncImageView_aiv_defaultScaleType, -1);
        if (type >= 0) {
            defaultScaleSet = true;
            defaultScaleType = SCALE_TYPES[type];
        }
        typedArray.recycle();
        // Records the scale type the superclass applied from XML, so setNormalImage can restore it
        // after a fallback changed it.
        scaleType = getScaleType();
    }

    public void setBitmapVisible(boolean bitmapVisible) {
        this.bitmapVisible = bitmapVisible;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setDecodeOption(ImageDecoder.DecodeOption decodeOption) {
        this.decodeOption = decodeOption;
    }

    public void setContinueLast(boolean continueLast) {
        this.continueLast = continueLast;
    }

    public void setBatchResponse(boolean batchResponse) {
        this.batchResponse = batchResponse;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setUrl(String url, ImageType type, Bitmap fallbackBitmap) {
        load(url, type, false, fallbackBitmap, 0);
    }

    public void setUrl(String url, ImageType type, int resourceId) {
        load(url, type, true, null, resourceId);
    }

    protected void load(String url, ImageType type, boolean useResource, Bitmap fallbackBitmap, int resourceId) {
        // Same URL again: no new request is made. If the real image is not showing yet, the
        // fallback passed now replaces the old one.
        if (this.url != null && this.url.equals(url)) {
            if (!normalImageSet) {
                setFallback(useResource, fallbackBitmap, resourceId);
                showFallback();
            }
            return;
        }
        this.url = url;
        // The callbacks compare job keys to this, so a late result for a previous URL is ignored.
        this.requestKey = url;
        setFallback(useResource, fallbackBitmap, resourceId);
        if (currentJob != null) {
            currentJob.cancel();
            currentJob = null;
        }
        // A null or empty URL shows only the fallback, after the previous job has already been
        // cancelled.
        if (this.url == null || "".equals(this.url)) {
            showFallback();
            return;
        }
        currentJob = ImageJobManager.getInstance().submit(this.url, requestKey, groupTag, type, JobPriority.NORMAL,
                false, continueLast, batchResponse, false, delayTime, this, decodeOption);
        // A job that already holds a bitmap is shown at once and forgotten. Otherwise onLoadStart
        // lets subclasses mark the wait, and the fallback shows until a callback arrives.
        if (currentJob == null || currentJob.getBitmap() == null) {
            onLoadStart();
            showFallback();
        } else {
            setNormalImage(currentJob.getBitmap());
            currentJob = null;
        }
    }

    protected void onLoadStart() {
    }

    protected void setFallback(boolean useResource, Bitmap fallbackBitmap, int resourceId) {
        this.useResource = useResource;
        // Only one fallback source is kept: choosing the resource clears the bitmap, and vice
        // versa.
        if (useResource) {
            this.resourceId = resourceId;
            this.fallbackBitmap = null;
        } else {
            this.resourceId = 0;
            this.fallbackBitmap = fallbackBitmap;
        }
    }

    protected void showFallback() {
        // Clearing normalImageSet lets a repeated load of the same URL refresh the fallback.
        // super.setScaleType leaves the recorded scaleType untouched for the real image.
        normalImageSet = false;
        if (defaultScaleSet) {
            super.setScaleType(defaultScaleType);
        }
        if (useResource) {
            setImageResource(resourceId);
        } else {
            setImageBitmap(fallbackBitmap);
        }
    }

    protected void setNormalImage(Bitmap bitmap) {
        normalImageSet = true;
        // Restores the scale type meant for the real image, which showFallback may have replaced.
        setScaleType(scaleType);
        if (clearBackground) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        setImageBitmap(bitmap);
        if (bitmapVisible) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setDefaultImageScaleType(ImageView.ScaleType type) {
        defaultScaleSet = true;
        defaultScaleType = type;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        super.setScaleType(scaleType);
    }

    /**
     * Applies a scale type without recording it, so the next setNormalImage reverts to the
     * recorded one.
     */
    public void setImageViewScaleType(ImageView.ScaleType type) {
        super.setScaleType(type);
    }

    @Override
    public void onJobProgress(ImageJobManager.ImageJob job, int current, int total) {
    }

    @Override
    public void onJobDone(ImageJobManager.ImageJob job) {
        if (job == null) {
            return;
        }
        if (requestKey == null || !requestKey.equals(job.getKey())) {
            return;
        }
        if (job.getBitmap() != null) {
            setNormalImage(job.getBitmap());
        } else {
            showFallback();
        }
        currentJob = null;
    }

    @Override
    public void onJobFailed(ImageJobManager.ImageJob job) {
        if (job == null) {
            return;
        }
        if (requestKey == null || !requestKey.equals(job.getKey())) {
            return;
        }
        showFallback();
        currentJob = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setIfClearBg(boolean clear){
        clearBackground = clear;
    }
}
