/*
 * Binds SearchActivity's fields to views in its layout and attaches the click, editor-action and
 * text-change listeners that call the activity's handler methods. The views that carry listeners
 * are kept in private fields so unbind can detach them, then null out the activity's fields; a
 * second unbind throws.
 */
package com.fenrivio.zai.live.feature.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.LoadingViewWithText;

/**
 * Wires SearchActivity's annotated fields and handlers to its views; unbind() undoes all of it.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and methods
    // in that error.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingViewWithText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack', method 'backToMain', and method 'titleBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so the listener can be removed in unbind().
    backView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has already
    // handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both annotated handlers run on one click, backToMain first, then titleBack.
        target.backToMain(p0);
        target.titleBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'search'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    // tv_key gets three hooks: click, editor action and text watcher. Each one is removed in unbind().
    view = Utils.findRequiredView(source, R.id.tv_key, "field 'keywords', method 'showInputFragment', method 'onKey', and method 'showClearBtn'");
    target.keywords = Utils.castView(view, R.id.tv_key, "field 'keywords'", EditText.class);
    keywordsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInputFragment();
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes only the action id; onKey's return value decides whether the action is consumed.
        return target.onKey(p1);
      }
    });
    // The watcher is kept in a field because removeTextChangedListener needs the same instance.
    keywordsWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards; the other two callbacks are empty.
        target.showClearBtn();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(keywordsWatcher);
    // fl_content has no listener, so no view reference is kept for it.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here instead of on null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, which its null checks on loadingView and
    // keywords handle.
    target.loadingView = null;
    target.ivBack = null;
    target.ivSearch = null;
    target.ivClear = null;
    target.keywords = null;
    target.flContent = null;

    // Removing the listeners drops the references from the views back to target.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    keywordsView.setOnClickListener(null);
    ((TextView) keywordsView).setOnEditorActionListener(null);
    ((TextView) keywordsView).removeTextChangedListener(keywordsWatcher);
    keywordsWatcher = null;
    keywordsView = null;
  }

  /**
   * Each kept view is one whose listeners unbind has to remove.
   */
  private View backView;

  private View searchView;

  private View clearView;

  private View keywordsView;

  private TextWatcher keywordsWatcher;
}
