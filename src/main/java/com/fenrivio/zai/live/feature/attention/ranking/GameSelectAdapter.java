/*
 * Binds each GameIndexData in the game picker grid to a game_item_2 row, showing a circle-cropped
 * cover and the game name.
 */
package com.fenrivio.zai.live.feature.attention.ranking;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.AdapterHelper;
import com.fenrivio.zai.live.base.adapter.BaseListAdapter;
import com.fenrivio.zai.live.pojo.GameIndexData;

public class GameSelectAdapter extends BaseListAdapter<GameIndexData> {
    public GameSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(AdapterHelper helper, GameIndexData data) {
        // 游戏封面
        if (!TextUtils.isEmpty(data.getThumbnail())) {
            // An empty or null thumbnail skips the image load and leaves the image view as it is;
            // the name is always set.
            helper.setImageUrlWithOptions(R.id.anchor_header, data.getThumbnail(),
                    new CircleCrop());
        }
        // 游戏名称
        helper.setText2(R.id.tv_game_name, data.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_item_2;
    }
}
