/*
 * A simpler title bar with a back button, a title and a text action. It is configured from the
 * same BackTitle styleable attributes as the fuller title bar but inflates its own layout.
 * Attributes are read in the three-argument constructor before init applies them; the one-argument
 * constructor keeps the black and white defaults. The back button closes the hosting Activity with
 * a slide animation. The text action reports to an OtherListener only after setOther has attached
 * its click handler.
 */
package com.solranex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.commonlib.R;
import com.solranex.commonlib.uislister.OtherListener;

public class DetailBackTitle extends RelativeLayout {

    private ImageButton imgbtn_back;

    private TextView txt_other, txt_title;

    private int back_color = Color.parseColor("#000000");
    private int name_color = Color.parseColor("#ffffff");

    private String title_name;

    private int title_back_src;

    private String other;

    private Context context;

    private OtherListener otherListener;


    public DetailBackTitle(Context context) {
        super(context);
        init(context);
        // context is stored after init, but the back-button listener reads it only on click, by
        // which time it is set.
        this.context =context;
    }


    public DetailBackTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackTitle);

        // Missing attributes fall back to a black background and white text. title_back_src
        // holds the drawable id of the back icon.
        back_color = typedArray.getColor(R.styleable.BackTitle_title_back_color, back_color);
        name_color = typedArray.getColor(R.styleable.BackTitle_title_name_color, name_color);

        title_back_src = typedArray.getResourceId(R.styleable.BackTitle_title_back_src, R.mipmap.fanhui);
        other = typedArray.getString(R.styleable.BackTitle_title_other);

        title_name = typedArray.getString(R.styleable.BackTitle_title_name);

        typedArray.recycle();
        init(context);
        this.context =context;
    }

    public DetailBackTitle(Context context, AttributeSet attrs) {
        // The two- and four-argument constructors both lead into the three-argument one, so XML
        // inflation reads the attributes; defStyleRes is not used.
        this(context, attrs, 0);
    }

    public DetailBackTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_detail_title, this, true);

        imgbtn_back = findViewById(R.id.imgbtn_back);
        txt_other = findViewById(R.id.txt_other);
        txt_title = findViewById(R.id.txt_title);

        // Without the title_other attribute, the action keeps the layout's text and colour.
        if (other != null) {
            txt_other.setText(other);
            txt_other.setTextColor(name_color);
        }

        // Clicking back casts context to Activity, so an Activity context is required.
        imgbtn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        DetailBackTitle.this.setBackgroundColor(back_color);

        imgbtn_back.setImageResource(title_back_src);

        txt_title.setTextColor(name_color);

        txt_title.setText(title_name);

    }

    public void setTitel(String title) {
        txt_title.setText(title);
    }


    public void setOther(String other) {
        txt_other.setText(other);
        // Until this runs the action text has no click handler, so an OtherListener set earlier
        // gets no clicks from it.
        txt_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherListener != null) {
                    otherListener.onClick();
                }
            }
        });
    }

    public void setBackImage(int res) {
        // Changes the button's background; the icon set in init from title_back_src stays as its
        // image.
        imgbtn_back.setBackgroundResource(res);
    }

    public void setOtherListener(OtherListener otherListener) {
        this.otherListener = otherListener;
    }
}
