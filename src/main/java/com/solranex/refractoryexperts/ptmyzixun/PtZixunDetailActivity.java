/*
 * Shows one consultation record passed in through the intent, fills its texts and the payment
 * view, and lists any attached images in a grid. The intent's type value decides the subtitle and
 * whether the payment section appears. A PayStateEvent from the EventBus posts DeleteEvent(2),
 * which sends the tab screen to that page, and then closes this one.
 */
package com.solranex.refractoryexperts.ptmyzixun;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.pay.PayStateEvent;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;
import com.solranex.refractoryexperts.selecepic.Util;
import com.solranex.refractoryexperts.uis.MyGridView;
import com.solranex.refractoryexperts.uis.PayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PtZixunDetailActivity extends AppCompatActivity  {

    private BackTitle backTitle;
    private TextView textcontent;
    private TextView textzhuanjianame;
    private TextView textguide;
    private TextView textfukuan;
    private TextView textsubtitle;
    private TextView texttime;
    private RelativeLayout activityPtZixunDetail;
    private LinearLayout llfukuan;
    private int type;
    private PayView payview;
    private TextView textmoney;
    /**
     * Record read from the "item" extra; initData dereferences it without a check.
     */
    PtMyzixunBeans.DataBean bean;

    private MyGridView gvTijiao;
    /**
     * Full image URLs, filled once by initData and shown by MyGridViewAdapter.
     */
    private List<String> imglist=new ArrayList<>();

    private void assignViews() {
        activityPtZixunDetail = (RelativeLayout) findViewById(R.id.activity_pt_zixun_detail);
        backTitle = (BackTitle) findViewById(R.id.backTitle);
        textcontent = (TextView) findViewById(R.id.textcontent);
        textzhuanjianame = (TextView) findViewById(R.id.textzhuanjianame);
        textguide = (TextView) findViewById(R.id.textguide);
        textfukuan = (TextView) findViewById(R.id.textfukuan);
        textsubtitle = (TextView) findViewById(R.id.textsubtitle);
        texttime = (TextView) findViewById(R.id.texttime);
        textmoney = (TextView) findViewById(R.id.textmoney);
        gvTijiao=(MyGridView)findViewById(R.id.gv_tijiao);
        llfukuan=(LinearLayout)findViewById(R.id.llfukuan);
        payview=(PayView)findViewById(R.id.payview);
    }
    /**
     * The extras must be read and the views bound before initData, which uses both.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_zixun_detail);
        EventBus.getDefault().register(this);
        bean=(PtMyzixunBeans.DataBean)getIntent().getSerializableExtra("item");
        type=getIntent().getIntExtra("type",0);
        assignViews();
        initData();
    }

    /**
     * 填充数据
     */

    private void initData() {
        // Type 4 replaces the subtitle; type 2 below shows the payment section; other values keep
        // the layout defaults.
        if (type==4){
            textsubtitle.setText("专家回复：");
        }
        // Shows the reply text when present, and otherwise the explanation field.
        textcontent.setText("\t\t\t\t"+(bean.getNvc_reply_content()==null?bean.getD_earnest_explain():bean.getNvc_reply_content()));

        textguide.setText(bean.getNvc_content());
        textzhuanjianame.setText("专家："+bean.getNvc_name());
        texttime.setText("提交时间："+bean.getTime());
        payview.setMoneyNumber(bean.getD_money());
        // The amount string is parsed as a double, so a value that is not numeric throws
        // NumberFormatException here.
        payview.setValue(bean.getNvc_name(), Double.parseDouble(bean.getD_money()), bean.getCid(),1);
        String imgs=bean.getNvc_image();
        if (imgs != null) {
            // Image paths come as one comma-separated string, and each path is prefixed with the
            // host.
            String[] imgsStr=imgs.split(",");

            // The first piece must be longer than 2 characters, or nothing is added. For example,
            // an empty string splits into one empty piece, so the grid gets an empty list.
            if (imgsStr.length>0&&imgsStr[0].length()>2){
                for (String img:imgsStr){
                    imglist.add("http://api.expertsite.example"+img);
                }
            }
            gvTijiao.setAdapter(new MyGridViewAdapter(imglist));
        }
        if (type==2){
           llfukuan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

        /**
         * Reacts to every PayStateEvent without looking at its contents.
         */
        @Subscribe
    public void payState(PayStateEvent event){
            // Page index 2 is sent so that PtZixunActivity switches to that tab before this screen
            // closes.
            EventBus.getDefault().post(new DeleteEvent(2));
            finish();
        }

    class MyViewHolder {
        private ImageView img_adapter_tijiao;
        private ImageView img_adapter_tijiao_quxiao;
    }

    class MyGridViewAdapter extends BaseAdapter{
        private MyViewHolder holder;
        private List<String> images;
        Bitmap [] bitmaps ;
        Util util;
        public MyGridViewAdapter(List<String> images) {
            this.images = images;
            // The bitmap array is sized from the list once, at construction.
            bitmaps = new Bitmap[images.size()];
            util=new Util(PtZixunDetailActivity.this);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list instead of throwing.
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when there is no recycled view, and otherwise reuses the holder stored
            // in the tag.
            if (convertView == null) {
                holder=new MyViewHolder();
                convertView = LayoutInflater.from(PtZixunDetailActivity.this).inflate(R.layout.adapter_gv_tijiao,parent,false);

                holder.img_adapter_tijiao = (ImageView) convertView.findViewById(R.id.img_adapter_tijiao);
                holder.img_adapter_tijiao_quxiao =(ImageView) convertView.findViewById(R.id.img_adapter_tijiao_quxiao);
                convertView.setTag(holder);
            }else {
                holder = (MyViewHolder) convertView.getTag();
            }

                // The second image in each cell is hidden every time, including in recycled views.
                holder.img_adapter_tijiao_quxiao.setVisibility(View.GONE);
                    // Reads from imglist, the same list object passed to this adapter in initData.
                    Glide.with(PtZixunDetailActivity.this).load(imglist.get(position)).into(holder.img_adapter_tijiao);
            return convertView;
        }
    }
}
