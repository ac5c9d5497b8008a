/*
 * Switches one spinner and one text, inflated from the load_more_footer layout, between four
 * states; ScrollLoadListener decides which state shows.
 */
package com.evrovan.gameworld.ui.view.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

/**
 * Footer row of a paged grid: empty while idle, a spinner while the next page loads, a text when
 * loading failed or there is no more.
 */
public class GridLoadMoreFooter extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public GridLoadMoreFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, true);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);
        textView = (TextView) findViewById(R.id.load_more_lab_view);
        showIdle();
    }

    public void showIdle() {
        // INVISIBLE rather than GONE keeps the space of both views, so the footer keeps its height
        // while idle.
        progressBar.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        // While loading, the spinner and the loading text show together.
        progressBar.setVisibility(View.VISIBLE);
        showText(R.string.load_more_loading);
    }

    public void showFailed() {
        // GONE takes the spinner out of the layout, so only the text shows.
        progressBar.setVisibility(View.GONE);
        showText(R.string.gw_view_load_failed);
    }

    public void showNoMore() {
        progressBar.setVisibility(View.GONE);
        showText(R.string.load_more_no_more);
    }

    private void showText(int textRes) {
        textView.setText(textRes);
        textView.setVisibility(View.VISIBLE);
    }
}
