/*
 * Binds one PromoteAD into the view named by getLayoutId, looking its views up afresh on every
 * bindView. Taps on the action button and on the whole row go to the same handler, which passes
 * the stored ad to AdUtils.openPromoteAD.
 */
package com.evrovan.gameworld.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.R;
import com.rensatia.apklib.ApkToolkit;
import com.evrovan.gameworld.pojo.PromoteAD;
import com.evrovan.gameworld.ui.main.item.ListItem;
import com.evrovan.gameworld.utils.AdUtils;

/**
 * The promoted app at the top of the game centre, drawn like the mine tab's promotion: icon, name,
 * description and an open or download button. A tap opens the app, or downloads it when it is not
 * installed; the button is read again on each bind (the list refreshes on resume).
 */
public class PromoteAdItem extends ListItem implements View.OnClickListener {

    private final Activity activity;
    private final PromoteAD ad;

    public PromoteAdItem(Activity activity, PromoteAD ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mine_promote_ad;
    }

    @Override
    public void bindView(View view, int position) {
        ImageView icon = (ImageView) view.findViewById(R.id.platform_icon);
        // With no image url, any pending load is cleared before the default icon is set, so a
        // reused view cannot show an earlier image.
        if (TextUtils.isEmpty(ad.getImgUrl())) {
            Glide.with(icon).clear(icon);
            icon.setImageResource(R.drawable.loading_icon_default);
        } else {
            Glide.with(icon).load(ad.getImgUrl()).into(icon);
        }
        ((TextView) view.findViewById(R.id.displayname)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(ad.getDescrption());
        ImageButton actionButton = (ImageButton) view.findViewById(R.id.iv_btn);
        // Chosen from ApkToolkit.isInstalled for getApkPkg at bind time; a package installed after
        // this bind keeps the download icon until the item is bound again.
        actionButton.setImageResource(ApkToolkit.isInstalled(activity, ad.getApkPkg())
                ? R.drawable.ic_gamebox_open : R.drawable.ic_gamebox_download);
        actionButton.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is ignored: the button and the row lead to the same call with the ad
        // this item holds.
        AdUtils.openPromoteAD(activity, ad);
    }
}
