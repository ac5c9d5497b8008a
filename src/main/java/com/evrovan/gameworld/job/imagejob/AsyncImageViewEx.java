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
	 * fixedSize 300 give 300x150. Otherwise the height is fixed and the width scales.
	 */
	protected void adjustLayoutSize(Bitmap bm) {
		if (bm != null) {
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
