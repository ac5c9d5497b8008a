/*
 * Builds a popup for one game platform and shows it over parentView. The popup holds the
 * platform's icon, a tip string followed by the platform's display name, and a button labelled
 * open or download depending on whether the platform's Android package is installed. The button
 * either launches that app or hands the platform's download URL to an ACTION_VIEW intent. A tap on
 * the button, on the popup's root layout or outside the popup closes it, and where it appears
 * depends on the activity's current orientation.
 */
package com.fenrivio.zai.live.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensatia.apklib.ApkToolkit;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.GamePlatform;
import com.fenrivio.zai.live.utils.ToastUtils;

public class BarrageGuideHelper {
    public static void showBarrageGuide(final Activity activity, View parentView, final GamePlatform platform, GameInfo gameInfo) {
        // Any null argument makes the call a no-op; nothing is inflated or shown.
        if (activity == null || parentView == null || platform == null || gameInfo == null) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimationLandscape);
        View view = View.inflate(activity, R.layout.player_barrage_layout, null);
        LinearLayout llLayout = (LinearLayout) view;
        // This bitmap background is replaced before showing by the translucent ColorDrawable set
        // further down, and the one in place when showAtLocation runs is the one drawn.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The whole root layout closes the popup when tapped; the button gets its own listener
        // below, which also dismisses first.
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        ImageView appIcon = (ImageView) llLayout.findViewById(R.id.app_icon);
        TextView tipText = (TextView) llLayout.findViewById(R.id.tip_text);
        Button button = (Button) llLayout.findViewById(R.id.open_or_download);
        // Installed state is read once, while building, and both the label and the click action
        // use this captured value, so installing or removing the app while the popup is open does
        // not change what the button does.
        final boolean installed = ApkToolkit.isInstalled(activity, platform.getAndroid_package_name());
        button.setText(installed ? "打开" : "下载");
        GlideUtils.with(activity).load(platform.getIconurl()).into(appIcon);
        tipText.setText(activity.getResources().getString(R.string.open_barrage_with) + platform.getDisplayname());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (installed) {
                    ApkToolkit.openApp(activity, platform.getAndroid_package_name());
                } else {
                    // A null or empty download URL shows a toast instead of firing an intent.
                    if (!TextUtils.isEmpty(platform.getAndroiddownloadurl())) {
                        Uri uri = Uri.parse(platform.getAndroiddownloadurl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.show(activity, false, "下载地址为空");
                    }
                }
            }
        });
        // ARGB value with alpha 0xb0 (176 of 255) over black, giving a dimmed translucent
        // backdrop.
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setContentView(llLayout);
        // Landscape anchors the popup to the top-right corner and portrait to the bottom-left; any
        // other orientation value shows nothing, and update() then acts on a popup that is not
        // showing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        }
        popupWindow.update();
    }
}
