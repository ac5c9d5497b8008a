/*
 * Builds a share tile holding an icon and a label. The attribute constructor reads icon, text and
 * text-colour resource ids, then initView inflates the layout and applies whichever ids are set.
 * Clicks, tags and the enabled state are forwarded to the icon alone rather than to this view.
 */
package com.fenrivio.zai.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

public class ShareItemView extends LinearLayout {
    private ImageView icon;
    private LinearLayout container;
    private TextView text;
    /**
     * -1 marks an id as unset; the one-argument constructor leaves all three at -1, so the
     * layout's own icon, text and colour stay.
     */
    private int iconRes = -1;
    private int textRes = -1;
    private int colorRes = -1;

    public ShareItemView(Context context) {
        super(context);
        initView(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Each attribute falls back to a default resource, so after this constructor all three ids
        // are set and initView applies them.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShareItemView,0,0);
        try{
            iconRes = typedArray.getResourceId(R.styleable.ShareItemView_shv_icon,R.drawable.icon);
            textRes = typedArray.getResourceId(R.styleable.ShareItemView_shv_text,R.string.default_text);
            colorRes = typedArray.getResourceId(R.styleable.ShareItemView_shv_textColor,R.color.eeeeee);
        }finally {
            typedArray.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflate the layout xml file into the holding view
        container = (LinearLayout)inflate(context,R.layout.share_item,this);

        // Inflating with this view as root attaches the layout and returns this view, so container
        // is the tile itself.
        icon = (ImageView)container.findViewById(R.id.share_icon);
        text = (TextView)container.findViewById(R.id.share_text);

        if(iconRes!=-1){
            icon.setImageResource(iconRes);
        }
        if(textRes!=-1){
            text.setText(textRes);
        }
        if(colorRes!=-1){
            text.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setImageResource(int res){
        icon.setImageResource(res);
    }

    public void setTextViewText(String text){
        this.text.setText(text);
    }

    /**
     * Only the icon reacts to clicks; taps on the label or padding are not delivered to l.
     */
    @Override
    public void setOnClickListener(OnClickListener l){
        icon.setOnClickListener(l);
    }

    /**
     * Overloads View.setTag(Object): an int argument picks this method and stores the tag on the
     * icon, so getTag() on the tile does not return it.
     */
    public void setTag(int i){
        icon.setTag(i);
    }

    public void setEnable(boolean b){
        icon.setEnabled(b);
    }

    /**
     * Takes a colour resource id, like colorRes, not an ARGB value.
     */
    public void setTextViewColor(int color){
        text.setTextColor(getResources().getColor(color));
    }
}
