/*
 * Image view that lets callers observe each start, progress and finish notice of its image load
 * through two optional listeners. One is called before the base view handles the notice and one
 * after. A notice is dropped when its container's target differs from this view's current target,
 * and also when the container or this view's target is null.
 */
package com.evrovan.gameworld.job.imagejob;

import android.content.Context;
import android.util.AttributeSet;

public class AsyncImageViewStatusEx extends AsyncImageViewEx {
	/**
	 * Either listener may be null, which skips that call; setting a listener replaces the previous
	 * one.
	 */
	private ImageStatusListener beforeListener;
	private ImageStatusListener afterListener;

	public AsyncImageViewStatusEx(Context context) {
		super(context);
	}

	public AsyncImageViewStatusEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageViewStatusEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBeforeStatusListener(ImageStatusListener listener) {
		beforeListener = listener;
	}

	public void setAfterStatusListener(ImageStatusListener listener) {
		afterListener = listener;
	}

	@Override
	public void notifyStart(ImageManager.ImageContainer container) {
		// A late notice from an earlier load with another target returns here, so neither listener
		// nor the base view sees it.
		if( container == null || target == null || !target.equals(container.getTarget())){
			return;
		}

		if (beforeListener != null) {
			beforeListener.onStart(container);
		}

		super.notifyStart(container);

		if (afterListener != null) {
			afterListener.onStart(container);
		}
	}

	@Override
	public void notifyFinish(ImageManager.ImageContainer container) {
		if( container == null || target == null || !target.equals(container.getTarget())){
			return;
		}
		
		if (beforeListener != null) {
			beforeListener.onFinish(container);
		}

		super.notifyFinish(container);

		if (afterListener != null) {
			afterListener.onFinish(container);
		}
	}

	@Override
	public void notifyProgress(ImageManager.ImageContainer container, int dataSize, int downloadSize) {
		if( container == null || target == null || !target.equals(container.getTarget())){
			return;
		}
		
		if (beforeListener != null) {
			beforeListener.onProgress(container, dataSize, downloadSize);
		}

		super.notifyProgress(container, dataSize, downloadSize);

		if (afterListener != null) {
			afterListener.onProgress(container, dataSize, downloadSize);
		}
	}
}
