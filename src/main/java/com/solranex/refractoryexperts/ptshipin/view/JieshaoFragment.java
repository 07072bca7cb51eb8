/*
 * Builds a fragment from two strings passed in its arguments Bundle, reads them back in onCreate
 * and, in onCreateView, puts the first one into the layout's text view. Because the values go
 * through setArguments, they survive when Android recreates the fragment with the empty
 * constructor.
 */
package com.solranex.refractoryexperts.ptshipin.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solranex.refractoryexperts.R;

/**
 * The 介绍 tab of a video page: shows the video's introduction text.
 */
public class JieshaoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The framework needs this empty public constructor to recreate the fragment; state comes only
     * from the arguments.
     */
    public JieshaoFragment() {
    }

    /**
     * param1 is the introduction text (nvc_content); param2 is only stored.
     */
    public static JieshaoFragment newInstance(String param1, String param2) {
        JieshaoFragment fragment = new JieshaoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used directly, which leaves both fields
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jieshao, container, false);
        TextView textjieshao = (TextView) view.findViewById(R.id.textjieshao);
        // A null text, left by missing arguments, shows as an empty view.
        textjieshao.setText(mParam1 == null ? "" : mParam1);
        return view;
    }
}
