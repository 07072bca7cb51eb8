package com.solranex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search pages' search bar: EasySearchView (view_blsearchtitle_search) under the name the
 * layouts use.
 */
public class BLSearchTitleSearch extends EasySearchView {

    public BLSearchTitleSearch(Context context) {
        super(context);
    }

    public BLSearchTitleSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
