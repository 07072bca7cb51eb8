/*
 * A title bar that inflates a layout holding a back button, a title, a text action and an image
 * action, styled from the BackTitle attributes. Colours, icons and texts are read in the
 * three-argument constructor before init, which applies them; the one-argument constructor skips
 * the attributes and keeps the field defaults. The back button finishes the hosting Activity with
 * a slide animation. Both action views forward clicks to a single OtherListener, which is read at
 * click time, so it can be set or replaced at any point.
 */
package com.solranex.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.commonlib.R;
import com.solranex.commonlib.uislister.OtherListener;

public class BackTitle extends RelativeLayout {

    private ImageButton imgbtn_back;

    private TextView txt_other, txt_title;

    private ImageView img_other;

    /**
     * These defaults apply when no attribute supplies a colour: a black background with white
     * title and action text.
     */
    private int back_color = Color.parseColor("#000000");
    private int name_color = Color.parseColor("#ffffff");

    private String title_name;

    private int title_back_src;

    private int title_other_src;

    private String other;

    private Context context;

    private OtherListener otherListener;


    /**
     * init runs before context is stored. The back-button listener reads the field only when
     * clicked, and by then it is set.
     */
    public BackTitle(Context context) {
        super(context);
        init(context);
        this.context =context;
    }

    public BackTitle(Context context, AttributeSet attrs) {
        // The two- and four-argument constructors both delegate to the three-argument one; the
        // four-argument form drops defStyleRes.
        this(context, attrs, 0);
    }

    public BackTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackTitle);

        back_color = typedArray.getColor(R.styleable.BackTitle_title_back_color, back_color);
        name_color = typedArray.getColor(R.styleable.BackTitle_title_name_color, name_color);

        // Drawable resource ids: the back icon (default fanhui) and the image shown in img_other.
        title_back_src = typedArray.getResourceId(R.styleable.BackTitle_title_back_src, R.mipmap.fanhui);
        title_other_src = typedArray.getResourceId(R.styleable.BackTitle_title_other_src, R.color.colorPrimary);
        other = typedArray.getString(R.styleable.BackTitle_title_other);

        title_name = typedArray.getString(R.styleable.BackTitle_title_name);

        typedArray.recycle();
        init(context);
        this.context =context;
    }


    public BackTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);

        imgbtn_back = findViewById(R.id.imgbtn_back);
        txt_other = findViewById(R.id.txt_other);
        txt_title = findViewById(R.id.txt_title);
        img_other =findViewById(R.id.img_other);

        // The action text and its colour are set only when the attribute was given; otherwise the
        // layout's own text stays.
        if (other != null) {
            txt_other.setText(other);
            txt_other.setTextColor(name_color);
        }

        // The click casts the stored context to Activity, so this view needs an Activity context.
        // The push_right animations play as the Activity closes.
        imgbtn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });


        // The colour fills the whole bar, not only the button.
        BackTitle.this.setBackgroundColor(back_color);

        imgbtn_back.setImageResource(title_back_src);

        txt_title.setTextColor(name_color);

        txt_title.setText(title_name);

        img_other.setImageResource(title_other_src);

        // The image-action click handler is installed before any OtherListener exists, because the
        // listener field is checked on each click.
        if (img_other!=null){
            img_other.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otherListener != null) {
                        otherListener.onClick();
                    }
                }
            });
        }
    }

    public void setTitel(String title) {
        txt_title.setText(title);
    }

    public void setOther(String other) {
        txt_other.setText(other);
        // Each call installs a new handler on the text action and reinstalls the one on the image
        // action; both call the same OtherListener.
        txt_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherListener != null) {
                    otherListener.onClick();
                }
            }
        });

        if (img_other!=null){
            img_other.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otherListener != null) {
                        otherListener.onClick();
                    }
                }
            });
        }
    }

    public String getOther(){
        // Returns the action text with surrounding spaces removed.
        return txt_other.getText().toString().trim();
    }

    public void setimgOther(@DrawableRes int res) {
        img_other.setImageResource(res);
        if (img_other!=null){
            img_other.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otherListener != null) {
                        otherListener.onClick();
                    }
                }
            });
        }
    }

    public void setBackImage(@DrawableRes int res) {
        // This sets the button's background, while init set its image from title_back_src, so both
        // can show at once.
        imgbtn_back.setBackgroundResource(res);
    }

    public void setOtherListener(OtherListener otherListener) {
        this.otherListener = otherListener;
    }
}
