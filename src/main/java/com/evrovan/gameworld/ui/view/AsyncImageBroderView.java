/*
 * Extends AsyncImageView with a circular overlay drawn over the image and with paired loading.
 * onDraw draws either a circle cut from a background resource or a stroked ring, plus a filled
 * circle while clicked. Two views linked by setBatchImageView reveal their bitmaps together.
 * onLoadStart marks a view as waiting, setNormalImage holds a bitmap back while the partner waits,
 * and the partner's completion or failure flushes the held bitmap.
 */
package com.evrovan.gameworld.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.job.imagejob.ImageJobManager;

public class AsyncImageBroderView extends AsyncImageView {
    private boolean loading = false;
    private boolean clicked = false;
    int borderWidth;
    private int borderType;
    private int borderResId;
    private int borderBgResId;
    private int borderColor;
    private int clickBorderColor;
    private Paint borderPaint;
    private Paint clickPaint;
    private boolean loadPending;
    private Bitmap pendingBitmap;
    /**
     * Partner view; setBatchImageView keeps the link symmetric.
     */
    private AsyncImageBroderView batchImageView;

    public AsyncImageBroderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public AsyncImageBroderView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AsyncImageBroderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // -1 marks an unset type or resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Border);
        borderType = typedArray.getInt(R.styleable.Border_abv_borderType, -1);
        borderBgResId = typedArray.getResourceId(R.styleable.Border_abv_borderBg, -1);
        borderResId = typedArray.getResourceId(R.styleable.Border_abv_border, -1);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.Border_abv_borderWidth, 0);
        borderColor = typedArray.getColor(R.styleable.Border_abv_borderColor, Color.parseColor("#000000"));
        clickBorderColor = typedArray.getColor(R.styleable.Border_abv_clickBorderColor, Color.parseColor("#000000"));

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        clickPaint = new Paint();
        clickPaint.setColor(clickBorderColor);
        clickPaint.setAntiAlias(true);

        // Padding equal to the border width insets the image so the ring drawn in onDraw sits
        // around it.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        typedArray.recycle();
    }

    public void setBorderBg(int bgResId) {
        borderBgResId = bgResId;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    @SuppressLint({"NewApi", "DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the square at the top-left corner; every circle below is centred in it.
        int width = getHeight() > getWidth() ? getWidth() : getHeight();
        if (borderType == 1 && borderBgResId != -1) {
            // The resource is decoded and cut into a circle on every draw.
            Bitmap map = BitmapFactory.decodeResource(this.getResources(), borderBgResId);
            if (map != null) {
                Bitmap bitmap = toCircle(map, width / 2);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
        // 绘制边框
        else if (borderWidth != 0) {
            // The radius is pulled in by borderWidth: a 100x80 view with a 4px border gets centre
            // (40,40) and radius 36, and the 4px stroke covers radii 34 to 38.
            canvas.drawCircle(width / 2, width / 2, width / 2 - borderWidth, borderPaint);
        }
        if (clicked) {
            // clickPaint keeps Paint's default FILL style, so the clicked state covers the whole
            // circle on top of the image and border.
            canvas.drawCircle(width / 2, width / 2, width / 2 - borderWidth, clickPaint);
        }

    }

    /**
     * 转换图片成圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    public Bitmap toCircle(Bitmap bitmap, int r) {
        // Center-crops to a square, scales it to 2r, then masks it. For a 200x120 bitmap and r 30,
        // the crop starts at x 40 to give 120x120, which is then scaled to 60x60.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (height > width) {
            bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
        } else if (height < width) {
            bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
        }
        if (bitmap.getWidth() != 2 * r || bitmap.getHeight() != 2 * r) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 2 * r, 2 * r, true);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Starts fully transparent; the circle drawn next is the mask inside which SRC_IN keeps
        // bitmap pixels, leaving the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setClicked(boolean clicked) {
        if (this.clicked != clicked) {
            this.clicked = clicked;
            invalidate();
        }
    }

    @Override
    protected void onLoadStart() {
        // Set only when load found no ready bitmap, so a cached image never makes the partner
        // wait.
        loadPending = true;
    }

    public void setBatchImageView(AsyncImageBroderView imageView) {
        // Clears the old partner's back reference first, so no view stays paired with two others;
        // passing null just unlinks.
        if (batchImageView != null) {
            batchImageView.batchImageView = null;
        }
        batchImageView = imageView;
        if (batchImageView != null) {
            batchImageView.batchImageView = this;
        }
    }

    @Override
    public void setNormalImage(Bitmap bitmap) {
        normalImageSet = true;
        setScaleType(scaleType);
        if (clearBackground) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // Trace: A and B both start waiting. A finishes first, sees B pending and keeps its
        // bitmap. B then finishes, shows its own bitmap and flushes A, so both appear together.
        if (batchImageView != null && batchImageView.loadPending) {
            pendingBitmap = bitmap;
        } else {
            setImageBitmap(bitmap);
            if (bitmapVisible) {
                setVisibility(View.VISIBLE);
            }
            if (batchImageView != null) {
                batchImageView.flushPendingBitmap();
            }
        }
    }

    public void flushPendingBitmap() {
        // Shows the held bitmap only once this view's own load is no longer pending.
        if (!loadPending && pendingBitmap != null) {
            setImageBitmap(pendingBitmap);
            pendingBitmap = null;
            if (bitmapVisible) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onJobDone(ImageJobManager.ImageJob job) {
        // Cleared before super, so this view no longer counts as waiting when its partner checks
        // it.
        loadPending = false;
        super.onJobDone(job);
    }

    @Override
    public void onJobFailed(ImageJobManager.ImageJob job) {
        // A failed load ends the wait too: the partner shows the bitmap it held back.
        loadPending = false;
        super.onJobFailed(job);
        if (batchImageView != null) {
            batchImageView.flushPendingBitmap();
        }
    }
}
