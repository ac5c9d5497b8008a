/*
 * Starts FloatIconActivity from the clicked view's own context when the header is at rest, passing
 * the header's state as the switcher's display type.
 */
package com.evrovan.gameworld.ui.header;

import android.content.Intent;
import android.view.View;

import com.evrovan.gameworld.ui.activity.FloatIconActivity;

/**
 * Click on MyViewHeader's game icon: opens the game switcher, as a circle around the big icon
 * while the header is open, as a line under the small icon while it is folded. Ignored while the
 * header moves between the two.
 */
class HeaderIconClickListener implements View.OnClickListener {

    private final MyViewHeader header;

    HeaderIconClickListener(MyViewHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // headerState: 0 open, 1 folded, -1 moving; FloatIconActivity's type 1 is the small mode.
        if (header.headerState == -1) {
            return;
        }
        Intent intent = new Intent(v.getContext(), FloatIconActivity.class);
        // Passing headerState unchanged works because the -1 state has already returned, so only 0
        // or 1 reaches the activity.
        intent.putExtra("float_icon_type", header.headerState);
        v.getContext().startActivity(intent);
    }
}
