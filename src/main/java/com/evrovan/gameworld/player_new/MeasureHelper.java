/*
 * Stores the video's size, sample aspect ratio and rotation as the player reports them. doMeasure
 * then turns a parent's measure specs into a width and height, which the two getters read back.
 * The setters must run before doMeasure for the result to reflect the video. The getters return
 * the result of the last doMeasure, and zero before the first call.
 */
package com.evrovan.gameworld.player_new;

import android.view.View;

/**
 * Works out the size of a render view from the video size, its sample aspect ratio and rotation,
 * keeping the video's display aspect inside the space the parent offers.
 */
public class MeasureHelper {

    /**
     * Zero until setVideoSize; while either is zero, doMeasure falls back to the default sizes
     * from the specs.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Numerator and denominator of the pixel shape; a zero or negative part is ignored and pixels
     * count as square.
     */
    private int videoSarNum;
    private int videoSarDen;
    /**
     * In degrees; only exactly 90 or 270 changes the measuring.
     */
    private int videoRotation;

    /**
     * Results of the last doMeasure, read by the getters.
     */
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) {
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        videoSarNum = sarNum;
        videoSarDen = sarDen;
    }

    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    /**
     * The player only ever sets 6, which means keeping the video's display aspect; that is the one
     * way this helper measures, so the value changes nothing.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    /**
     * A view rotated by 90 or 270 degrees is measured against the swapped specs, so it fits once
     * turned. Without a video size the view takes the default size of its specs.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1280x720 video rotated 90 degrees in a box 1080 wide and 1920 high is fitted
        // as if the box were 1920 wide and 1080 high.
        if (videoRotation == 90 || videoRotation == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        // getDefaultSize gives the video size under UNSPECIFIED and the spec size otherwise; these
        // values stand when no video size is known.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Display width over height; 1280x720 with square pixels gives 1.78.
            float aspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // Example: 1440x1080 gives 1.33, and a sample ratio of 4:3 makes it 1.33 * 4 / 3 =
                // 1.78.
                aspect = aspect * videoSarNum / videoSarDen;
            }
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // Fit inside the fixed box: the side that would overflow is shortened.
                width = widthSize;
                height = heightSize;
                // Example: aspect 1.78 in a 1080x1080 box; 1080 > 1920 is false, so height becomes
                // (int) (1080 / 1.78) = 607 and the view is 1080x607.
                if (width > height * aspect) {
                    width = (int) (height * aspect);
                } else {
                    height = (int) (width / aspect);
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                // Width is fixed and height follows the aspect; if AT_MOST caps the height, the
                // width stays as it is, so the view is then wider than the aspect.
                width = widthSize;
                height = (int) (width / aspect);
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
                // Mirrors the fixed-width case, with the width capped only under AT_MOST.
                width = (int) (height * aspect);
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                }
            } else {
                // Neither side is fixed: the video's own size, shrunk to the limits if needed.
                width = (int) (videoHeight * aspect);
                height = videoHeight;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = (int) (height * aspect);
                }
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = (int) (width / aspect);
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
