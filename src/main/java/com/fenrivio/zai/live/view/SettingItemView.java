/*
 * Inflates a settings row and configures it from XML attributes: icon, title, description, info
 * and sub text, how the description is shown and aligned, and a mode that picks the trailing
 * widget (arrow, switch or info text). The on/off state lives in switchOn; tapping the switch icon
 * flips it and goes through setSwitchState, which notifies the listener and swaps the switch
 * image. The text setters skip null or empty input, so the layout's own text stays until a
 * non-empty value arrives.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class SettingItemView extends LinearLayout{
    private TextView titleText, subText, descriptionText,infoText,tipText;
    private ImageView icon, enterMoreIcon, switchIcon;
    /**
     * Starts false, but the switch image is only set by setSwitchState, so until that runs the
     * icon shows whatever the layout gives it.
     */
    boolean switchOn;
    OnSwitchChangeListener switchListener;

    public SettingItemView(Context context) {
        super(context);
        initAttributes(null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public boolean isSwitchOn(){
        return switchOn;
    }

    public void setOnSwitchChange(OnSwitchChangeListener listener){
        switchListener = listener;
    }

    /**
     * Notifies the listener on every call, before the image changes, even when the state is
     * unchanged or is set from code rather than by a tap.
     */
    public void setSwitchState(boolean state){
        switchOn = state;
        if(null!=switchListener) switchListener.onSwitchChanged(state);
        if(state)
            switchIcon.setImageResource(R.drawable.switch_on);
        else
            switchIcon.setImageResource(R.drawable.switch_off);
    }

    private void initAttributes(AttributeSet attrs) {

        if(getContext()==null) return;
        // Attaching to this view makes the layout's views children of this row, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.setting_item_view, this, true);
        icon = (ImageView) findViewById(R.id.item_icon);
        titleText = (TextView) findViewById(R.id.item_text);
        subText = (TextView) findViewById(R.id.item_sub_text);
        descriptionText = (TextView) findViewById(R.id.item_description);
        enterMoreIcon = (ImageView) findViewById(R.id.enter_more);
        switchIcon = (ImageView) findViewById(R.id.setting_switch);
        tipText = (TextView)findViewById(R.id.tv_tip);
        // Flips the field, then passes the new value to setSwitchState, which stores it again and
        // does the listener call and image swap.
        switchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOn = !switchOn;
                setSwitchState(switchOn);
            }
        });
        infoText = (TextView)findViewById(R.id.item_info);
        // Without attributes, as from the code-only constructor, views keep their layout defaults
        // and applyMode is never called.
        if (null == attrs) {
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.SettingItemView);
        if (null == array) {
            return;
        }

        // An absent icon attribute gives null here, which clears any image the layout set.
        Drawable iconImage = array.getDrawable(R.styleable.SettingItemView_siv_icon);
        icon.setImageDrawable(iconImage);

        CharSequence text = array.getText(R.styleable.SettingItemView_siv_text);
        setText(text);

        CharSequence description = array.getText(R.styleable.SettingItemView_siv_description);
        setDescriptionText(description);
        CharSequence info = array.getText(R.styleable.SettingItemView_siv_info);
        setInfoText(info);

        // Defaults to visible; false uses INVISIBLE, so the description still takes up its space.
        boolean descriptionVisibility = array.getBoolean(R.styleable.SettingItemView_siv_descriptionVisible, true);
        if (descriptionVisibility) {
            descriptionText.setVisibility(VISIBLE);
        } else {
            descriptionText.setVisibility(INVISIBLE);
        }

        // 0, also the default, right-aligns the description; any other value left-aligns it.
        int orientation = array.getInt(R.styleable.SettingItemView_siv_descriptionOrientation, 0);
        if (orientation == 0) {
            descriptionText.setGravity(Gravity.RIGHT);
        } else {
            descriptionText.setGravity(Gravity.LEFT);
        }

        CharSequence sub = array.getText(R.styleable.SettingItemView_siv_subText);
        setSubText(sub);

        // Applied after descriptionVisible, so mode 3 hides the description even when that
        // attribute asks for it to be shown.
        int mode = array.getInt(R.styleable.SettingItemView_siv_mode, 0);
        applyMode(mode);

        array.recycle();
    }

    // 0: enter-more arrow, 1: switch, 2: info text, 3: enter-more arrow without description
    public void applyMode(int mode){
        // Values other than 0 to 3 leave every view as it was. Only mode 3 touches the description
        // and no mode makes it visible again, so switching from 3 to 0 keeps it hidden.
        switch (mode){
            case 0:
                enterMoreIcon.setVisibility(View.VISIBLE);
                switchIcon.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                break;
            case 1:
                enterMoreIcon.setVisibility(View.GONE);
                switchIcon.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                break;
            case 2:
                enterMoreIcon.setVisibility(View.GONE);
                switchIcon.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
                break;
            case 3:
                enterMoreIcon.setVisibility(View.VISIBLE);
                switchIcon.setVisibility(View.GONE);
                descriptionText.setVisibility(INVISIBLE);
                infoText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Null or empty text is ignored, so this cannot clear the title.
     */
    public void setText(CharSequence text) {
        if (!TextUtils.isEmpty(text))
            titleText.setText(text);
    }

    public void setTextColor(int color){
        titleText.setTextColor(color);
    }

    /**
     * Shows the sub text only when non-empty; nothing here hides it again once shown.
     */
    public void setSubText (CharSequence text) {
        if (!TextUtils.isEmpty(text)){
            subText.setText(text);
            subText.setVisibility(VISIBLE);
        }
    }

    public void setDescriptionText(CharSequence text) {
        if (!TextUtils.isEmpty(text))
            descriptionText.setText(text);
    }

    public void setInfoText(CharSequence text){
        if (!TextUtils.isEmpty(text))
            infoText.setText(text);
    }

    /**
     * A positive count shows the number, e.g. 3 shows "3"; zero or negative hides the badge.
     */
    public void setTip(int count){
        if(count>0) {
            tipText.setText("" + count);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    public void setIcon(int drawableId) {
        icon.setImageResource(drawableId);
    }

    /**
     * Only swaps arrow and switch; the info text and description are left alone.
     */
    public void setEnterMoreOrSwitch(boolean isDetail){
        if(isDetail) {
            enterMoreIcon.setVisibility(View.VISIBLE);
            switchIcon.setVisibility(View.GONE);
        }
        else {
            switchIcon.setVisibility(View.VISIBLE);
            enterMoreIcon.setVisibility(View.GONE);
        }
    }
    public void setEnterMoreIcon(int resID){
        if(null!=enterMoreIcon) enterMoreIcon.setImageResource(resID);
    }

    /**
     * Receives the new state on each setSwitchState call.
     */
    public interface OnSwitchChangeListener{
        void onSwitchChanged(boolean isOn);
    }
}
