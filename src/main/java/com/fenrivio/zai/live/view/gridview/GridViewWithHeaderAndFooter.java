/*
 * Wraps the adapter in HeaderAdapter whenever there are headers or footers. HeaderAdapter maps a
 * flat cell index onto header rows, items, padding cells and footer rows, in that order. Header
 * and footer views sit in FullWidthLayout containers that stretch across their row, and
 * PlaceholderView fills the other cells. Adding a header or footer sets the last adapter again to
 * rebuild the counts, and the click listener moves positions back by the number of header cells.
 */
package com.fenrivio.zai.live.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GridView with full-width header rows above the items and footer rows below them. Each header or
 * footer takes a whole row: its first cell holds the view at the grid's full width and the other
 * cells of the row stay empty; empty cells also fill the last item row, so footers start a row.
 * Item click positions are those of the wrapped adapter; clicks on headers and footers are not
 * reported.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * The unwrapped adapter, kept so that addHeaderView and addFooterView can wrap it again.
     */
    private ListAdapter originalAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Before any adapter is set the view is only stored, and setAdapter picks it up later.
        if (originalAdapter != null) {
            setAdapter(originalAdapter);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (originalAdapter != null) {
            setAdapter(originalAdapter);
        }
    }

    private int columns() {
        int columns = getNumColumns();
        // A count of 0 or less would break the modulo and division on cells, so the cell
        // arithmetic uses 1 instead.
        return columns > 0 ? columns : 1;
    }

    private int headerCellCount() {
        // Two headers in 3 columns take 6 cells.
        return headerViews.size() * columns();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        boolean plain = headerViews.isEmpty() && footerViews.isEmpty();
        // Without headers or footers, or with a null adapter, the grid gets the adapter as it is.
        // Each wrap is a new HeaderAdapter whose container map starts empty.
        super.setAdapter(plain || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header in 3 columns, cell 4 is item 1. Negative results are header
                // cells, and results at or past the item count are padding or footer cells, so
                // none of these reach the listener. The id is passed on unchanged.
                int itemPosition = position - headerCellCount();
                boolean inItems = originalAdapter == null || itemPosition < originalAdapter.getCount();
                if (itemPosition >= 0 && inItems) {
                    listener.onItemClick(parent, view, itemPosition, id);
                }
            }
        });
    }

    /**
     * Measures the header at the grid's inner width, whatever width its cell offers.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's last measured width minus its padding, so the header runs across the
            // empty cells of its row.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell next to a header or footer, as tall as the view of its row; with no view, an
     * empty cell of the last item row.
     */
    private class PlaceholderView extends View {
        View header;

        PlaceholderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // header.getParent() is the header's FullWidthLayout, so the placeholder copies that
            // container's measured height. Padding cells in the last item row have no view and are
            // 0 tall, which leaves the row's height to its items.
            int height = header != null && header.getParent() != null
                    ? ((View) header.getParent()).getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final Map<View, FullWidthLayout> containers = new HashMap<>();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the wrapped adapter are passed on so the grid counts its cells again,
            // padding included, as items come and go.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Empty cells after the items when footers follow and the last item row is not full.
         */
        private int paddingCellCount() {
            if (footerViews.isEmpty()) {
                return 0;
            }
            // 7 items in 3 columns leave 1 in the last row, so 2 padding cells follow; without
            // footers the last row may stay short.
            int rest = adapter.getCount() % columns();
            return rest == 0 ? 0 : columns() - rest;
        }

        private boolean isItem(int position) {
            int itemPosition = position - headerCellCount();
            return itemPosition >= 0 && itemPosition < adapter.getCount();
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items, 1 footer and 3 columns: 3 + 7 + 2 + 3 = 15 cells.
            return headerCellCount() + adapter.getCount() + paddingCellCount()
                    + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return isItem(position) ? adapter.getItem(position - headerCellCount()) : null;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? adapter.getItemId(position - headerCellCount()) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each cell, so header, footer and empty cells
            // cannot be clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isItem(position) && adapter.isEnabled(position - headerCellCount());
        }

        @Override
        public int getViewTypeCount() {
            // Adds one type, numbered right after the wrapped adapter's own types, for empty
            // cells: with one wrapped type 0, empty cells take type 1.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isItem(position)) {
                return adapter.getItemViewType(position - headerCellCount());
            }
            // Header and footer rows start in column 0 and keep their own container, which the
            // grid never recycles; every other cell outside the items is empty.
            return fullWidthView(position) != null
                    ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
        }

        /**
         * The header or footer a cell holds, or null for an item or an empty cell.
         */
        private View fullWidthView(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                // Only column 0 of a header row holds the view: with 3 columns, cell 3 gives
                // header 1 and cells 4 and 5 give null.
                return position % columns() == 0 ? headerViews.get(position / columns()) : null;
            }
            // In the 15-cell example, cell 12 gives footer position 0 and so footer 0; cells 10
            // and 11 give negative values because they are padding.
            int footerPosition = position - headerCells - adapter.getCount() - paddingCellCount();
            if (footerPosition >= 0 && footerPosition % columns() == 0) {
                return footerViews.get(footerPosition / columns());
            }
            return null;
        }

        /**
         * The header or footer of the row a cell is in, or null in the last item row.
         */
        private View rowView(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                return headerViews.get(position / columns());
            }
            int footerPosition = position - headerCells - adapter.getCount() - paddingCellCount();
            // Padding cells get null here; header and footer cells outside column 0 get their
            // row's view, so their height can follow it.
            return footerPosition >= 0 ? footerViews.get(footerPosition / columns()) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isItem(position)) {
                return adapter.getView(position - headerCellCount(), convertView, parent);
            }
            View rowView = fullWidthView(position);
            if (rowView != null) {
                // One container a header or footer: the grid asks for a row again while the first
                // container is on screen, and a new one would take the view out of it.
                FullWidthLayout container = containers.get(rowView);
                if (container == null) {
                    container = new FullWidthLayout(parent.getContext());
                    // A view still inside another container, for example one from an adapter
                    // wrapped earlier, is taken out first, because addView refuses a view that
                    // already has a parent.
                    if (rowView.getParent() != null) {
                        ((ViewGroup) rowView.getParent()).removeView(rowView);
                    }
                    container.addView(rowView);
                    containers.put(rowView, container);
                }
                return container;
            }
            // Empty cells are built new on each call, and convertView is not used.
            PlaceholderView placeholder = new PlaceholderView(parent.getContext());
            placeholder.header = rowView(position);
            return placeholder;
        }
    }
}
