/*
 * Gives adapters one holder type for any row layout. Each setter finds a child view by id through
 * findView, changes it, and returns the holder so calls can chain. findView caches every lookup in
 * views, so binding a recycled row again skips findViewById. The image setters hand loading to
 * GlideUtils with the view's own context.
 */
package com.fenrivio.zai.live.base.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.fenrivio.zai.live.R;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.glide.GlideUtils;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view resource id. The cache stays valid for the holder's whole life because the
     * holder is reused across rows while its item view never changes.
     */
    private SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked and the caller's target type decides it. Asking for a TextView on an
     * id that holds an ImageView fails with ClassCastException at the caller's assignment, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is cached as null too, but get then returns null for it, so the view
            // tree is searched again on every call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = findView(viewId);
        GlideUtils.with(imageView.getContext()).load(url).into(imageView);
        return this;
    }

    public RecyclerViewHolder setImageUrlWithOptions(int viewId, String url, Transformation<Bitmap> transformation) {
        ImageView imageView = findView(viewId);
        // The transformation runs on the decoded bitmap before it is shown in the view.
        GlideUtils.with(imageView.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        // GONE frees the view's space, while setInvisible below uses INVISIBLE and keeps the
        // space.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setInvisible(int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton button = findView(viewId);
        button.setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setTagAndOnClickListener(int viewId, Object tag, View.OnClickListener listener) {
        View view = findView(viewId);
        // Stored under the tag_second key rather than the plain tag, so listeners must read it
        // with getTag(R.id.tag_second). The checked-change variant below uses the plain tag
        // instead.
        view.setTag(R.id.tag_second, tag);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setTagAndOnCheckedChangeListener(int viewId, Object tag, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findView(viewId);
        button.setTag(tag);
        button.setOnCheckedChangeListener(listener);
        return this;
    }
}
