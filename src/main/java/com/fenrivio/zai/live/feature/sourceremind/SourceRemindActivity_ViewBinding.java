/*
 * Binds SourceRemindActivity's title, empty text, bottom bar and list fields to required views
 * found by id under a root view, and nulls them on unbind. There are no click listeners here, and
 * unbind may run only once.
 */
package com.fenrivio.zai.live.feature.sourceremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.view.BottomDeleteView;
import com.fenrivio.zai.live.view.TitleView;

public class SourceRemindActivity_ViewBinding implements Unbinder {
    private SourceRemindActivity target;

    @UiThread
    public SourceRemindActivity_ViewBinding(SourceRemindActivity target) {
        // Searches the decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SourceRemindActivity_ViewBinding(SourceRemindActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TitleView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.bottomDeleteView = Utils.findRequiredViewAsType(source, R.id.bottom_delete, "field 'bottomDeleteView'", BottomDeleteView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SourceRemindActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tvEmpty = null;
        target.bottomDeleteView = null;
        target.recyclerView = null;
    }
}
