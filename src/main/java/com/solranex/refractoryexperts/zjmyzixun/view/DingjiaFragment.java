/*
 * Shows one consultation record and lets the user set a price on it. onCreateView binds the form
 * and, if a presenter has already been passed to setPresenter, calls its start(). The presenter
 * then hands the record to showDetail, which fills the text fields from the record's getters and
 * loads the record's images into a grid through the inner adapter. The button sends the two edited
 * values to the presenter's dingjia(). onFinish closes the host activity and posts an
 * OrderStateEvent. The presenter field and imglist are the state these steps share.
 */
package com.solranex.refractoryexperts.zjmyzixun.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.selecepic.Util;
import com.solranex.refractoryexperts.uis.MyGridView;
import com.solranex.refractoryexperts.zjmyzixun.contract.OperatZixunContract;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.OrderStateEvent;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DingjiaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DingjiaFragment extends Fragment implements OperatZixunContract.View{
    /**
     * Keys under which newInstance stores its two strings in the argument bundle. The system keeps
     * that bundle when it recreates the fragment, and onCreate reads the strings back with the
     * same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays null when the fragment was built through the bare constructor without arguments.
     */
    private String mParam1;
    private String mParam2;

    private TextView textname;
    private TextView textguide;
    private MyGridView gvTijiao;
    private TextView textright;
    private TextView danwei;
    private EditText editmoney;
    private EditText editdaodu;
    private Button btndingjia;
    /**
     * Assigned only through setPresenter. It must be set before onCreateView for start() to run,
     * and before the button is pressed.
     */
    private OperatZixunContract.Presenter presenter;


    /**
     * Image URLs built by showDetail. The grid adapter is given this same list and reads it by
     * position.
     */
    private List<String> imglist = new ArrayList<>();

    /**
     * The system re-creates fragments through a no-argument constructor, so values travel in the
     * argument bundle rather than as constructor parameters.
     */
    public DingjiaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DingjiaFragment.
     */
    public static DingjiaFragment newInstance(String param1, String param2) {
        DingjiaFragment fragment = new DingjiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments are attached right after construction, before the fragment can be added to
        // any manager.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was set, and then both fields keep null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_dingjia, container, false);
        // The widgets are bound before start(), so showDetail has its views once the presenter
        // answers.
        initView(root);
        // With no presenter yet, nothing is loaded and the fields keep their layout defaults.
        if(null != presenter)
            presenter.start();
        return root;
    }

    private void initView(View root) {
        textname=root.findViewById(R.id.textname);
        textguide=root.findViewById(R.id.textguide);
        gvTijiao=root.findViewById(R.id.gv_tijiao);
        textright=root.findViewById(R.id.textright);
        danwei=root.findViewById(R.id.danwei);
        editmoney=root.findViewById(R.id.editmoney);
        editdaodu=root.findViewById(R.id.editdaodu);
        btndingjia=root.findViewById(R.id.btndingjia);
        btndingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() drops surrounding whitespace, so " 100 " reaches the presenter as "100",
                // and a blank box reaches it as an empty string.
                presenter.dingjia(editmoney.getText().toString().trim(),editdaodu.getText().toString().trim());
            }
        });

    }

    @Override
    public void showDetail(ZixunDetailBeans beans) {
        // Only the first entry of the list is displayed, so the list must hold at least one entry.
        List<ZixunDetailBeans.DataBean> data = beans.getData().getList();
        ZixunDetailBeans.DataBean dataBean = data.get(0);
        textname.setText(dataBean.getNvc_name());
        textguide.setText(dataBean.getNvc_content());
        // The submit time is shown after a fixed label prefix.
        textright.setText("提交时间："+dataBean.getDt_submit_time());
        editdaodu.setText(dataBean.getD_earnest_explain());
        editmoney.setText(dataBean.getD_money());

        // A null image field leaves the grid with no adapter at all.
        if (dataBean.getNvc_image() != null) {
            // For example, "/a/1.jpg,/a/2.jpg" splits into two paths, and each is added to imglist
            // behind the fixed host prefix.
            String[] images=dataBean.getNvc_image().split(",");
            // Only the first piece is tested. An empty field splits into one empty string of
            // length 0, so nothing is added, yet the adapter below is still set.
            if(images.length>0&&images[0].length()>2){
                for (String image : images) {
                    imglist.add("http://api.experts.example" + image);
                }
            }
            // The adapter receives imglist itself, not a copy, so both read one list.
            gvTijiao.setAdapter(new MyGridViewAdapter(imglist));
        }
    }

    @Override
    public void onFinish() {
        // finish is requested first (when the screen is still there), then OrderStateEvent(1) is
        // posted to subscribers.
        if (getActivity() != null)
            getActivity().finish();
        EventBus.getDefault().post(new OrderStateEvent(1));

    }

    @Override
    public void setPresenter(OperatZixunContract.Presenter presenter) {
            // This only stores the presenter and starts nothing; onCreateView calls start() later.
            this.presenter =presenter;
    }


    /**
     * Keeps a cell's two image views so that a recycled cell needs no second findViewById.
     */
    class MyViewHolder {
        private ImageView img_adapter_tijiao;
        private ImageView img_adapter_tijiao_quxiao;
    }


    /**
     * Turns each URL of the list into one grid cell and loads its image with Glide.
     */
    class MyGridViewAdapter extends BaseAdapter {

        private List<String> images;

        Bitmap[] bitmaps ;

        /**
         * One holder field for the whole adapter, reassigned on every getView call to the cell
         * currently being built.
         */
        private MyViewHolder holder;
        Util util;

        public MyGridViewAdapter(List<String> images) {
            this.images = images;
            bitmaps = new Bitmap[images.size()];
            util = new Util(getActivity());
        }


        @Override
        public int getCount() {
            // A null list yields zero cells instead of failing.
            return  null == images ? 0: images.size();
        }


        @Override
        public Object getItem(int position) {
            return images.get(position);
        }


        @Override
        public long getItemId(int position) {
            // A cell's position serves as its id.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A cell is inflated and tagged with a new holder only when the grid has no view to
            // recycle. Otherwise the holder is taken back from the tag.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_gv_tijiao, parent, false);
                holder.img_adapter_tijiao = convertView.findViewById(R.id.img_adapter_tijiao);
                holder.img_adapter_tijiao_quxiao = convertView.findViewById(R.id.img_adapter_tijiao_quxiao);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
             // The second image view is hidden in every cell, recycled ones included.
             holder.img_adapter_tijiao_quxiao.setVisibility(View.GONE);
            // Glide binds the request to the activity's lifecycle and replaces any earlier load on
            // the same ImageView, so a reused cell does not keep its old picture.
            Glide.with(getActivity()).load(imglist.get(position)).into(holder.img_adapter_tijiao);

            return convertView;
        }




    }


}
