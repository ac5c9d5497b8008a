/*
 * Inflates a bottom bar holding a select-all check box and a right-hand text label, and forwards
 * both to one optional BottomDeleteListener: check changes go to onChecked and taps on the label
 * go to delete.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class BottomDeleteView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "BottomDeleteView";

    CheckBox checkAll;
    TextView rightText;

    /**
     * Optional; while it is null, check changes and label taps are dropped.
     */
    BottomDeleteListener listener;

    /**
     * onChecked receives the check box itself and delete receives the tapped label view.
     */
    public interface BottomDeleteListener{
        void onChecked(CompoundButton button, boolean checked);
        void delete(View view);
    }

    public BottomDeleteView(Context context) {
        super(context);
        init(context);
    }

    public BottomDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this, so checkAll and rightText are set before any setter can run. The
     * layout must contain choose_all and tv_right, or the listener calls below fail.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_delete_view, this, true);
        checkAll = findViewById(R.id.choose_all);
        rightText = findViewById(R.id.tv_right);

        checkAll.setOnCheckedChangeListener(this);
        rightText.setOnClickListener(this);
    }

    public void setBottomDeleteListener(BottomDeleteListener listener){
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(listener != null)
            listener.onChecked(buttonView, isChecked);
    }

    @Override
    public void onClick(View v) {
        if(listener != null)
            listener.delete(v);
    }

    /**
     * Changes only the label text; a tap on the label still calls delete.
     */
    public void setTvRightText(String text){
        rightText.setText(text);
    }
}
