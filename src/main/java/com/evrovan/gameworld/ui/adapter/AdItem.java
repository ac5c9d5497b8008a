/*
 * Binds one ad to a game-centre row and sends every tap on the row or its open button to
 * ADClickHandler with the mine-tab origin.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.pojo.AD;
import com.evrovan.gameworld.ui.main.item.ListItem;
import com.evrovan.gameworld.utils.ADClickHandler;

/**
 * A game of the game centre list: icon, name and a play button. A tap on the row or the button
 * opens the ad's game or page.
 */
public class AdItem extends ListItem implements View.OnClickListener {

    /** ADClickHandler "from": the game centre is reached from the mine tab. */
    private static final int FROM_MINE = 2;

    private final Activity activity;
    private final AD ad;

    public AdItem(Activity activity, AD ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gw_item_ad_game;
    }

    @Override
    public void bindView(View view, int position) {
        ImageView icon = (ImageView) view.findViewById(R.id.iv_ad_icon);
        // With no image URL the pending Glide load is cleared first, so a recycled row cannot
        // later show the previous ad's picture over the default icon.
        if (TextUtils.isEmpty(ad.getImageUrl())) {
            Glide.with(icon).clear(icon);
            icon.setImageResource(R.drawable.loading_icon_default);
        } else {
            Glide.with(icon).load(ad.getImageUrl()).into(icon);
        }
        ((TextView) view.findViewById(R.id.tv_ad_title)).setText(ad.getTitle());
        // The row and the open button share this item as listener, so both taps take the same path
        // through onClick.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_ad_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; only the bound ad decides where the tap goes.
        ADClickHandler.handleClick(ad, activity, FROM_MINE);
    }
}
