/*
 * Builds a search bar from an inflated layout: a text field between a clear button and a search
 * button. It forwards what happens in the field to a Searchable and an OngetFocusListener. Both
 * listeners are read only when an event fires, so they may be set at any time after construction,
 * and events are dropped while they are null. Every text change, including those made by
 * setKeyWord or the clear button, reports the trimmed text and shows or hides the clear button.
 */
package com.solranex.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.commonlib.R;
import com.solranex.commonlib.uislister.OngetFocusListener;
import com.solranex.commonlib.uislister.Searchable;

public class BLSearchTitleSearch extends LinearLayout {

    private EditText edit_content;
    private ImageButton imgbtn_caozuo;
    private ImageButton imgbtn_search;
    private String title;
    private Searchable searchable;
    private OngetFocusListener ongetFocusListener;

    public BLSearchTitleSearch(Context context) {
        super(context);
        init(context);
    }

    public BLSearchTitleSearch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The hint is read here, before init, because init applies it; the other two constructors
        // leave title null, so they get no hint from attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BLSearchTitle);

        title = typedArray.getString(R.styleable.BLSearchTitle_ti);

        typedArray.recycle();
        init(context);
    }

    public BLSearchTitleSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_blsearchtitle_search, BLSearchTitleSearch.this, true);
        imgbtn_caozuo = findViewById(R.id.imgbtn_caoz);
        edit_content = findViewById(R.id.edit_search);
        imgbtn_search = findViewById(R.id.imgbtn_search);

        imgbtn_caozuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged first, so a Searchable gets
                // changeText("") and the clear button is hidden before clean() is called.
                edit_content.setText("");
                if (searchable != null) {
                    searchable.clean();
                }
            }
        });

        imgbtn_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchable!=null) {
                    // The search button sends the text untrimmed: " brick " arrives here as "
                    // brick " but reaches changeText as "brick".
                    searchable.keysearch(edit_content.getText().toString());
                }

            }
        });

        if (title != null) {
            edit_content.setHint(title);
        }

        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (searchable!=null) {
                    searchable.changeText(edit_content.getText().toString().trim());
                }

                // Visibility follows the raw length, so a field holding only spaces shows the
                // clear button while changeText receives an empty string.
                if (s.length() > 0) {
                    imgbtn_caozuo.setVisibility(View.VISIBLE);
                } else {
                    imgbtn_caozuo.setVisibility(View.GONE);
                }
            }
        });

        //搜索按钮监听
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                // Runs for every editor action and key event the field reports, not only the
                // search action; returning false leaves the event unconsumed so default handling
                // still runs.
                if (searchable!=null) {
                    searchable.keysearch(v.getText().toString());
                }
                return false;
            }
        });

        edit_content.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing it is ignored.
                if (hasFocus&&ongetFocusListener!=null){
                    ongetFocusListener.hasFocus();
                }
            }
        });
    }

    /**
     * 让输入框获取焦点
     */
    public void editFocusable(){
        // Making the field focusable, also in touch mode, before asking for focus lets the request
        // succeed even if the layout had turned focus off.
        edit_content.setFocusable(true);
        edit_content.setFocusableInTouchMode(true);
        edit_content.requestFocus();
    }

    /**
     * 设置搜索关键字
     *
     * @param keyWord
     */
    public void setKeyWord(String keyWord) {
        edit_content.setText(keyWord);
        // setText has already sent the new text through changeText; this only moves the cursor to
        // its end.
        edit_content.setSelection(edit_content.getText().toString().length());
    }

    /**
     * 获取搜索关键字
     *
     * @return
     */
    public String getKeyWord() {
        return edit_content.getText().toString();
    }

    /**
     * 设置搜索按钮监听
     * @param searchable
     */
    public void setOnSearch(Searchable searchable) {
        this.searchable = searchable;
    }
    /**
     * 设置获取焦点监听
     * @param ongetFocusListener
     */
    public void setOngetFocusListener(OngetFocusListener ongetFocusListener) {
        this.ongetFocusListener = ongetFocusListener;
    }
}
