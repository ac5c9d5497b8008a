package com.fenrivio.zai.live.view.horizontalscroll;

import android.support.v7.widget.LinearSnapHelper;

/**
 * Snaps the item nearest to the centre of the list into the centre.
 */
public class HorizontalSnapHelper extends LinearSnapHelper {
}
