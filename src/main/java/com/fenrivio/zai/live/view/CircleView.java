/*
 * Draws a selectable tag tile from the circle_view layout, holding a name, a shade text and a
 * check icon. A tap flips the public checked flag, redraws through refreshState, logs an interest
 * click when the tile becomes checked and tells the CheckListener. setChecked changes the flag and
 * the look without logging or calling the listener. onMeasure scales the incoming size specs by
 * screen height before the normal layout pass.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.FontUtils;

public class CircleView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CircleView";

    ImageView checkedIcon;
    TextView shadeText;
    TextView tagName;
    View contentView;

    CheckListener checkListener;

    /**
     * Public and writable, but a direct write does not redraw; setChecked keeps the flag and the
     * look in step.
     */
    public boolean checked = false;
    private Context mContext;
    /**
     * -1 is opaque white as an ARGB int; only the attribute constructor replaces it, with the
     * cv_unselectedColor value or the 0xffffff fallback.
     */
    private int unselectedColor = -1;


    public CircleView(Context context) {
        super(context);
        init(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleView_Params, 0, 0);
        try {
            unselectedColor = ta.getColor(R.styleable.CircleView_Params_cv_unselectedColor, 0xffffff);
        } finally {
            ta.recycle();
        }

        init(context);
    }

    /**
     * In the two-argument constructor this runs after the attribute read, so the first
     * refreshState already uses the styled unselected color.
     */
    private void init(Context context){
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.circle_view, this, true);
        shadeText = contentView.findViewById(R.id.tv_shade);
        tagName = contentView.findViewById(R.id.tv_tag_name);
        checkedIcon = contentView.findViewById(R.id.iv_checked);

        refreshState();

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Both spec sizes are scaled and keep their modes: 0.9 when ScreenUtils.getScreenHeight() is at most 1920, 1.1
        // above 2200, and unchanged in between. A 200px spec becomes 180 or 220.
        ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        if(screenHeight <= 1920) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.9), widthMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * 0.9), heightMode);
        }else if(screenHeight >2200){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 1.1), widthMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * 1.1), heightMode);
        }


        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // The click listener is this view itself, so v is always this CircleView and the cast
        // below holds.
        checked = !checked;
        refreshState();

        // Logged only on the change from off to on, using the current name text.
        if(checked){
            Stat.getInstance().interest_label_click(tagName.getText().toString());
        }

        if(checkListener != null){
            checkListener.onChecked((CircleView) v, checked);
        }
     }

    /**
     * Mirrors checked into the selected state for any state drawables. When checked it shows the
     * icon and the shade with white name text; otherwise it hides both and uses unselectedColor.
     */
    private void refreshState(){
        setSelected(checked);
        if(checked){
            checkedIcon.setVisibility(VISIBLE);
            tagName.setTextColor(getResources().getColor(R.color.white));
            shadeText.setVisibility(VISIBLE);
        }else{
            checkedIcon.setVisibility(GONE);
            tagName.setTextColor(unselectedColor);
            shadeText.setVisibility(GONE);
        }
    }

    /**
     * Each call also sets the shade text to bold in the FontUtils typeface.
     */
    public void setTagName(String name, String shade){
        tagName.setText(name);
        shadeText.setTypeface(FontUtils.getTypeface(), Typeface.BOLD);
        shadeText.setText(shade);
    }

    public void setShadeTextSize(float size){
        shadeText.setTextSize(size);
    }

    /**
     * Unlike a tap, this makes no statistics call and no listener call.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        refreshState();
    }

    public void setOnCheckListener(CheckListener listener){
        this.checkListener = listener;
    }

    public interface CheckListener{
        void onChecked(CircleView circleView, boolean checked);
    }
}
