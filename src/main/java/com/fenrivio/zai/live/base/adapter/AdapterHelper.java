/*
 * Caches the child views of one row by id, so a recycled row looks each id up once. It also offers
 * chained setters for text and Glide images.
 */
package com.fenrivio.zai.live.base.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.fenrivio.zai.live.glide.GlideUtils;

public class AdapterHelper {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public AdapterHelper(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int viewId) {
        // A SparseArray keyed by int id avoids boxing. The cache lives as long as this helper,
        // which is tied to one convertView.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public AdapterHelper setText2(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public AdapterHelper setImageUrlWithOptions(int viewId, String url, Transformation<Bitmap> transformation) {
        ImageView imageView = (ImageView) getView(viewId);
        // bitmapTransform applies the transformation to the decoded bitmap before it is shown.
        GlideUtils.with(imageView.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
        return this;
    }
}
