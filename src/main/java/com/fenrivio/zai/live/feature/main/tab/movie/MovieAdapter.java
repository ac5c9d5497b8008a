package com.fenrivio.zai.live.feature.main.tab.movie;

import android.view.View;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.pojo.MovieInfo;

import java.util.List;

/**
 * Movie rows of MovieListFragment. Each row carries its MovieInfo under tag_second and reports
 * clicks to the fragment.
 */
public class MovieAdapter extends LoadMoreRecyclerAdapter<MovieInfo> {
    MovieListFragment fragment;

    public MovieAdapter(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_tab_movie_item;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, MovieInfo movieInfo) {
        holder.setImageUrl(R.id.iv_coverimage, movieInfo.getCoverimage());
        holder.setText(R.id.tv_video_title, movieInfo.getTitle());
        holder.setText(R.id.tv_duration, movieInfo.getDuration());
        View item = holder.findView(R.id.ll_item);
        item.setTag(R.id.tag_second, movieInfo);
        item.setOnClickListener(fragment);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void appendData(List<MovieInfo> movies) {
        addData(movies);
        setLoadMoreIdle();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
