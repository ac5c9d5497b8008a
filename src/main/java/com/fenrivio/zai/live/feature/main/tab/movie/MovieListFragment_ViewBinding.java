/*
 * Binds and clears the four view fields of MovieListFragment: the constructor looks each one up by
 * id in the inflated root through Utils.b, and unbind, reached from the fragment's onDestroyView,
 * sets them back to null.
 */
package com.fenrivio.zai.live.feature.main.tab.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.TitleView;

public class MovieListFragment_ViewBinding implements Unbinder {
  private MovieListFragment target;

  /**
   * source is the fragment's root view handed to ButterKnife.bind in onCreateView.
   */
  @UiThread
  public MovieListFragment_ViewBinding(MovieListFragment target, View source) {
    this.target = target;

    target.movieListTitle = Utils.b(source, R.id.movie_list_title, "field 'movieListTitle'", TitleView.class);
    target.recyclerView = Utils.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.b(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvLoadFail = Utils.b(source, R.id.tv_load_fail, "field 'tvLoadFail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieListFragment target = this.target;
    // A second unbind throws, because the first one nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movieListTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvLoadFail = null;
  }
}
