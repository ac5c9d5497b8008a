/*
 * Binds each Category to one grid cell: the image loads through Glide with a placeholder, and the
 * name and a count line are set. The count's suffix depends on the category code. The image view
 * carries the category as its tag and sends clicks to the fragment passed to the constructor,
 * which reads the tag back to pick a destination.
 */
package com.fenrivio.zai.live.feature.main.tab.category;

import android.widget.ImageView;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.pojo.Category;

public class CategoryAdapter extends LoadMoreRecyclerAdapter<Category> {

    CategoryFragment fragment;

    public CategoryAdapter(CategoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_category;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Category category) {
        String picUrl = category.getImgurl();

        ImageView image = (ImageView) holder.findView(R.id.iv_pic);

        // CategoryFragment.onClick casts this tag back to Category, so the tag and the listener
        // are set on the same view.
        image.setTag(category);
        image.setOnClickListener(fragment);

        GlideUtils.with(App.getApp())
                .load(picUrl)
                .placeholder(R.drawable.loading_icon_default)
                .into(image);

        holder.setText(R.id.category_name, category.getName());

        String type = category.getCategory();
        String liveNum = category.getLivenum();

        // equals is called on the constant, so a null type does not throw and falls to the last
        // branch, like any code other than the film and playlist codes.
        if(CategoryFragment.FILM_CATEGORY_CODE.equals(type)){
            holder.setText(R.id.category_count, liveNum + "个影单");
        } else if(CategoryFragment.PLAYLIST_CATEGORY_CODE.equals(type)){
            holder.setText(R.id.category_count, liveNum + "个播单");
        } else {
            holder.setText(R.id.category_count, liveNum + "个直播");
        }
    }

}
