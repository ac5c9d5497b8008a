/*
 * Binds each AD entry to a grid cell: Glide fills the cell's image view from the entry's image
 * URL, and the name text comes from its title, using the adapter_ad_game_item layout.
 */
package com.fenrivio.zai.live.feature.main.tab.mine;

import android.content.Context;
import android.widget.ImageView;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.AdapterHelper;
import com.fenrivio.zai.live.base.adapter.BaseListAdapter;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.AD;

public class AdGameAdapter extends BaseListAdapter<AD> {
    public AdGameAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(AdapterHelper helper, AD item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_pic);
        // Loads through the application context rather than the adapter's own context.
        GlideUtils.with(App.getApp()).load(item.getImageUrl()).into(ivIcon);
        helper.setText2(R.id.tv_game_name, item.getTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_ad_game_item;
    }
}
