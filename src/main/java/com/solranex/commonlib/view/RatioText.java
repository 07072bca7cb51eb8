/*
 * A TextView that shows a value with a drawable on its right. The drawable is R.mipmap.xiajiang
 * when the text contains "-", and R.mipmap.shangsheng otherwise.
 */
package com.solranex.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solranex.commonlib.R;

public class RatioText extends TextView {
     public RatioText(Context context) {
        super(context);
    }

    public RatioText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RatioText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    public void setRText(String text){
       Drawable drawable=null;
        // Any "-" in the text, not only a leading one, selects the first drawable. Both branches
        // set the same colour.
        if(text.indexOf("-") !=-1){
            this.setTextColor(Color.parseColor("#363636"));
            drawable = getResources().getDrawable(R.mipmap.xiajiang);
        }else{
            this.setTextColor(Color.parseColor("#363636"));
            drawable = getResources().getDrawable(R.mipmap.shangsheng);
        }
        this.setText(text);
        // Bounds must be set by hand because setCompoundDrawables uses them as given. The drawable
        // is drawn 10 px narrower than its minimum width.
        drawable.setBounds(0,0,drawable.getMinimumWidth()-10,drawable.getMinimumHeight());
        this.setCompoundDrawables(null,null,drawable,null);
    }

}
