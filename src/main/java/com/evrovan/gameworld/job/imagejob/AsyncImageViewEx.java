package com.evrovan.gameworld.job.imagejob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evrovan.gameworld.ui.view.AsyncImageView;

public class AsyncImageViewEx extends AsyncImageView {
	protected boolean fixWidth;
	protected boolean fixHeight;
	private int fixedSize;

	public AsyncImageViewEx(Context context) {
		super(context);
	}

	public AsyncImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the bitmap's aspect ratio with integer math. With fixWidth, a 200x100 bitmap and
	 * fixedSize 300 give 300x150. Otherwise the height is fixed and the width scales. Before the
	 * first layout that size is 0 and the view keeps its size.
	 */
	protected void adjustLayoutSize(Bitmap bm) {
		if (fixedSize == 0) {
			// The fixed side keeps the size it was laid out with.
			fixedSize = fixWidth ? getWidth() : getHeight();
		}
		if (bm != null && fixedSize > 0) {
			int targetWidth = 0;
			int targetHeight = 0;
			if (fixWidth) {
				targetWidth = fixedSize;
				targetHeight = bm.getHeight() * targetWidth / bm.getWidth();
			} else {
				targetHeight = fixedSize;
				targetWidth = bm.getWidth() * targetHeight / bm.getHeight();
			}
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.width = targetWidth;
			lp.height = targetHeight;
			setLayoutParams(lp);
		}
	}

	@Override
	protected void showImage() {
		isNormal = false;
		if (useScaleType)
			setImageViewScaleType(scaleType);
		if (useResource) {
			setImageResource(resourceId);
		} else {
			// The layout is resized before the bitmap is set, so the image is shown at the new
			// size.
			if (fixWidth || fixHeight) {
				adjustLayoutSize(loadedBitmap);
			}
			setImageBitmap(loadedBitmap);
		}
	}

	@Override
	public void setNormalImage(Bitmap bm) {
		isNormal = true;
		setScaleType(normalScaleType);
		if (clearBackground) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		if (fixWidth || fixHeight) {
			adjustLayoutSize(bm);
		}
		setImageBitmap(bm);
		if (showOnLoad) {
			setVisibility(VISIBLE);
		}
	}
}
