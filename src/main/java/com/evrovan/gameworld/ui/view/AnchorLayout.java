/*
 * Fills a horizontal LinearLayout with one inflated cell per GameInfo, each showing the
 * commentator and game name with its live-status view hidden, and the cells share the row's width
 * equally.
 */
package com.evrovan.gameworld.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.gameworld.pojo.GameInfo;
import com.fenrivio.zai.live.R;

import java.util.List;

public class AnchorLayout extends LinearLayout implements View.OnClickListener{
    private static final String TAG = AnchorLayout.class.getSimpleName();

    public AnchorLayout(Context context) {
        super(context);
    }

    public AnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One cell per followed anchor, side by side in equal widths: the anchor's name and game.
     */
    public void setGames(List<GameInfo> games) {
        // Each call adds its cells after any children already present; an empty list adds none.
        for (GameInfo game : games) {
            // attachToRoot is false so the cell can be added below with its own weighted
            // LayoutParams.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.adapter_main_anchor, this, false);
            ((TextView) cell.findViewById(R.id.avatar_name)).setText(game.getCommentator());
            ((TextView) cell.findViewById(R.id.game_name)).setText(game.getName());
            cell.findViewById(R.id.live_status).setVisibility(View.GONE);
            // Width 0 with weight 1 splits the row evenly: three games in a 300px row get 100px
            // each.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
       if (v.getTag()==null){ }
    }
}
