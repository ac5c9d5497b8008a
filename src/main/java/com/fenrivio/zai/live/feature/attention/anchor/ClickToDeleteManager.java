/*
 * Keeps track of which swipe-to-delete rows are open so that only one stays open at a time. Each
 * row reports its open and close events to this listener. An opening row closes every other
 * tracked row, and a closing row drops out of the list. The adapter also calls closeOthers and
 * closeAll from its click handlers.
 */
package com.fenrivio.zai.live.feature.attention.anchor;

import com.fenrivio.zai.live.view.ClickToDeleteItem;

import java.util.ArrayList;

public class ClickToDeleteManager implements ClickToDeleteItem.OnItemOpenOrCloseListener {
    public static final String TAG = "c";
    private ArrayList<ClickToDeleteItem> openItems = new ArrayList();

    /**
     * Closes every other tracked row before it records the newly opened one. The contains check
     * keeps a row from being listed twice when it opens again.
     */
    @Override
    public void onOpen(ClickToDeleteItem mClickToDeleteItem) {
        int i = 0;
        for (; i < this.openItems.size(); i++) {
            if (openItems.get(i) != mClickToDeleteItem) {
                openItems.get(i).close();
            }
        }

        if (!openItems.contains(mClickToDeleteItem)) {
            openItems.add(mClickToDeleteItem);
        }

        for (ClickToDeleteItem item:openItems){
        }
    }

    @Override
    public void onClose(ClickToDeleteItem mClickToDeleteItem) {
        openItems.remove(mClickToDeleteItem);
    }

    private void closeAllItems() {
        for (int i = 0; i < openItems.size(); i++) {
            if (this.openItems.get(i).getDirection() != ClickToDeleteItem.ScrollDirection.Close)
                this.openItems.get(i).close();
        }
    }

    /**
     * This counts the rows that have reported opening and have not yet reported closing.
     */
    public boolean hasOpenItems() {
        return this.openItems.size() > 0;
    }

    public void closeAll() {
        if (this.openItems.size() > 0)
            closeAllItems();
    }

    /**
     * Rows are matched by the Integer position stored as their view tag, so every tracked row must
     * carry one. Rows already in the Close direction are skipped.
     */
    public void closeOthers(ClickToDeleteItem others) {
        int otherPostion = (Integer)others.getTag();
        for (int i = 0; i < this.openItems.size(); i++) {
            ClickToDeleteItem item=this.openItems.get(i);

            if ((otherPostion != (Integer)item.getTag())
                    && (item.getDirection() != ClickToDeleteItem.ScrollDirection.Close))
                item.close();
        }
    }
}
