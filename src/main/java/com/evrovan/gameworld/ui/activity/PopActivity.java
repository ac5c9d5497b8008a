/*
 * Shows a pop-up screen with the promotional image that PromoteAdManager holds under key "1".
 * Tapping the image opens that ad and closes the screen, and tapping the jump text just closes it.
 * Glide loads the bitmap at full size, and showBitmap then resizes the ImageView to 80% of the
 * screen width, with a height that keeps the bitmap's aspect ratio. If no ad is stored, nothing is
 * loaded and only the jump text does anything.
 */
package com.evrovan.gameworld.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.ad.PromoteAdManager;
import com.evrovan.gameworld.pojo.PromoteAD;
import com.evrovan.gameworld.utils.AdUtils;
import com.evrovan.gameworld.utils.ScreenUtils;

public class PopActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PopActivity.class.getSimpleName();
    private TextView jumpView;
    private ImageView imageView;
    int imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);

        jumpView = (TextView) findViewById(R.id.tv_jump);
        imageView = (ImageView) findViewById(R.id.imageview);

        jumpView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        imageWidth = (int) (ScreenUtils.getScreenWidth() * 0.8);

        // With no ad under key "1" the image stays empty; the image click still runs its handler.
        PromoteAD ad = PromoteAdManager.getInstance().getPromoteAD("1");
        if (null != ad) {
            loadImage(ad.getImgUrl());
        }
    }

    private void loadImage(String url) {
        // Integer.MIN_VALUE keeps the original bitmap size
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                showBitmap(resource, transition);
            }

            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int res_width = bitmap.getWidth();
                int res_height = bitmap.getHeight();
                double imageWidth = ScreenUtils.getScreenWidth() * 0.8;
                // Height scales by the same ratio as width, e.g. a 600x400 bitmap on a 1080-wide
                // screen gets width 864 and height 400*864/600 = 576.
                double imageHeight = res_height * imageWidth / res_width;

                // The ImageView's existing layout params are changed in place rather than
                // replaced.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // intValue truncates toward zero, so a computed height of 576.9 becomes 576.
                layoutParams.height = new Double(imageHeight).intValue();
                layoutParams.width = new Double(imageWidth).intValue();
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_jump:
                finish();
                break;
            case R.id.imageview:
                // The ad is looked up again at tap time rather than kept from onCreate, so the
                // click uses whatever the manager holds now.
                PromoteAD ad = PromoteAdManager.getInstance().getPromoteAD("1");
                AdUtils.openPromoteAD(Application.getInstance(), ad);
                // The pop-up closes after handing the ad off, so it is not left on screen behind
                // the opened ad.
                finish();
                break;
            default:
                break;
        }
    }
}
