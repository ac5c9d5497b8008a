/*
 * Keeps the rows as a plain list that subclasses and callers fill, and lets each ListItem pick its
 * layout and bind itself. The optional extra row is added on a posted runnable and removed at
 * once. The listener hears of either change, so views that depend on the list, such as
 * LoadMoreHelper's arrow, can update.
 */
package com.evrovan.gameworld.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.gameworld.ui.main.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of ListItems: each item names its layout (the view type) and
 * binds its own view. It also carries one extra row, item, which is put into the list only while
 * it is shown (GameListAdapter's load-more row). Adding it is posted, because RecyclerView refuses
 * data changes from inside its scroll callbacks.
 */
abstract class BaseRVAdapter<T extends ListItem> extends RecyclerView.Adapter<BaseRVAdapter.Holder> {

    /**
     * The rows, in order. Callers may hold this list and change it; they then notify the adapter.
     */
    final List<T> items = new ArrayList<>();

    /**
     * The extra row; in items only between showItem and hideItem.
     */
    T item;

    /**
     * Told after the extra row was added or removed. Optional.
     */
    Listener listener;

    interface Listener {
        void onChanged();
    }

    /**
     * Position of the extra row, or -1 while it is not in the list.
     */
    int getPosition() {
        // indexOf compares with equals, which ListItem does not override, so this finds the very
        // instance held in item.
        return item == null ? -1 : items.indexOf(item);
    }

    void onItemAdded(int position) {
        if (position >= 0) {
            // This is skipped for -1, so an item missing from the list never sends a bad position
            // to RecyclerView.
            notifyItemInserted(position);
        }
    }

    /**
     * Appends the extra row on the host's next frame.
     */
    void showItem(View host) {
        if (item != null) {
            host.post(new Runnable() {
                @Override
                public void run() {
                    // Repeated runs never add a duplicate item.
                    if (!items.contains(item)) {
                        items.add(item);

                        // getPosition is read after the add, so the extra row is reported at its
                        // real index, which is the old size.
                        onItemAdded(getPosition());
                    }

                    // Listener is optional.
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
        }
    }

    /**
     * Removes the extra row at once if it is in the list.
     */
    void hideItem() {
        int position = getPosition();
        if (position >= 0) {
            // The row is removed and notified at its own index, so the rows above it keep their
            // positions.
            items.remove(position);
            notifyItemRemoved(position);
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
        return items.get(position).getLayoutId();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        items.get(position).bindView(holder.itemView, position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
