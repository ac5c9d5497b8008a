/*
 * Maps the RadioGroup's checked id to a tab index for MyViewHeader's optional tab listener.
 */
package com.evrovan.gameworld.ui.header;

import android.widget.RadioGroup;

/**
 * Tab change in MyViewHeader: tells the header's tab listener 0 for the left tab, 1 for the
 * right one.
 */
class HeaderTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final MyViewHeader header;

    HeaderTabCheckedListener(MyViewHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (header.tabListener != null) {
            // Any id other than the right tab's, including -1 when the group is cleared, reports
            // 0.
            header.tabListener.onTabChanged(checkedId == header.rightTab.getId() ? 1 : 0);
        }
    }
}
