/*
 * Holds typed references to the nine views with ids in the activity_config_info layout, so callers
 * use fields instead of findViewById. The layout declares no variables, so setVariable rejects
 * every id and a binding pass only clears the single dirty flag. Instances come from the inflate
 * overloads or from bind, and bind refuses any view whose tag does not mark it as this layout's
 * root.
 */
package com.fenrivio.zai.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class ActivityConfigInfoBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which
        // has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_build_status, 1);
        sViewsWithIds.put(R.id.tv_build_time, 2);
        sViewsWithIds.put(R.id.tv_login_status, 3);
        sViewsWithIds.put(R.id.et_user_mid, 4);
        sViewsWithIds.put(R.id.btn_user_mid, 5);
        sViewsWithIds.put(R.id.et_open_id, 6);
        sViewsWithIds.put(R.id.btn_open_id, 7);
        sViewsWithIds.put(R.id.tv_host, 8);
        sViewsWithIds.put(R.id.tv_channel, 9);
    }
    // views
    @NonNull
    public final Button btnOpenId;
    @NonNull
    public final Button btnUserMid;
    @NonNull
    public final EditText etOpenId;
    @NonNull
    public final EditText etUserMid;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvBuildStatus;
    @NonNull
    public final TextView tvBuildTime;
    @NonNull
    public final TextView tvChannel;
    @NonNull
    public final TextView tvHost;
    @NonNull
    public final TextView tvLoginStatus;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityConfigInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 10 slots: the root at 0 and the nine mapped views at 1 to 9. The casts below must
        // match the view types in the layout, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnOpenId = (Button) bindings[7];
        this.btnUserMid = (Button) bindings[5];
        this.etOpenId = (EditText) bindings[6];
        this.etUserMid = (EditText) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked on this same view; setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.tvBuildStatus = (TextView) bindings[1];
        this.tvBuildTime = (TextView) bindings[2];
        this.tvChannel = (TextView) bindings[9];
        this.tvHost = (TextView) bindings[8];
        this.tvLoginStatus = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout has, and setting it schedules one rebind
                // pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable ids exist for this layout, so every call returns false.
            return variableSet = false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so an invalidateAll that runs afterwards
            // sets them again and is not lost. With no variables, there is nothing to write to the
            // views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which honors root and attachToRoot. The two-argument
        // overloads below inflate with no parent and then call bind.
        return DataBindingUtil.<ActivityConfigInfoBinding>inflate(inflater, R.layout.activity_config_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConfigInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_config_info, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityConfigInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityConfigInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not inflated as this layout's root fails here, including a root whose tag an
        // earlier binding has already cleared.
        if (!"layout/activity_config_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConfigInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
