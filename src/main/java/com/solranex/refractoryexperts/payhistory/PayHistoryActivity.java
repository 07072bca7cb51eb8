/*
 * Shows an expert's earnings: a summary of three fee categories with a total, and a list beneath
 * them that changes with the row the user taps. onCreate sends two separate getUserMoney requests.
 * One request's callback fills the RecyclerView with a ZongshouruAdapter, and the other's writes
 * the category labels and the total. Tapping a category row stores a code in type and asks the
 * shared model for that category, with this activity as the ShouruBack callback. The callback
 * reads type when the response arrives and builds a ShouruAdapter with it.
 */
package com.solranex.refractoryexperts.payhistory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.wode.modle.MoneyBack;
import com.solranex.refractoryexperts.wode.modle.ShouruBack;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjzong.ShouruAdapter;
import com.solranex.refractoryexperts.zjzong.ShouruBeans;
import com.solranex.refractoryexperts.zjzong.ZongshouruAdapter;

import java.util.HashMap;

public class PayHistoryActivity extends AppCompatActivity implements View.OnClickListener , ShouruBack {

    /**
     * Category code passed to the adapters: 1, 2 or 3 after a row tap, and 0 before any tap.
     */
    private int type;
    /**
     * Shared model for the first overview request and for every category request from onClick.
     */
    private WodeModel model;
    private RecyclerView recy;
    private TextView textjianjie, textzixunshouru, textpeixunshouru,textmoney;
    private RelativeLayout relajianjie,relapeixun,relazixun;
    private LinearLayout activityZjZongshouru;
    private BackTitle backtitle;
    private ImageView imageView;
    private TextView textView2;


    private void assignViews() {
        activityZjZongshouru = (LinearLayout) findViewById(R.id.activity_zj_zongshouru);
        backtitle = (BackTitle) findViewById(R.id.backtitle);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textmoney = (TextView) findViewById(R.id.textmoney);
        relajianjie = (RelativeLayout) findViewById(R.id.relajianjie);
        textjianjie = (TextView) findViewById(R.id.textjianjie);
        relazixun = (RelativeLayout) findViewById(R.id.relazixun);
        textzixunshouru = (TextView) findViewById(R.id.textzixunshouru);
        relapeixun = (RelativeLayout) findViewById(R.id.relapeixun);
        textpeixunshouru = (TextView) findViewById(R.id.textpeixunshouru);
        recy = (RecyclerView) findViewById(R.id.recy);
        // The layout manager must be set before any adapter is attached, or the list draws
        // nothing.
        recy.setLayoutManager(new LinearLayoutManager(this));
        relajianjie.setOnClickListener(this);
        relapeixun.setOnClickListener(this);
        relazixun.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);
        model=new WodeModel();
        assignViews();
        model.getUserMoney(new HashMap(),new MoneyBack() {
            @Override
            public void onLoadother(ExpertMoneyBeans expertMoneyBeans) {

            }

            @Override
            public void onLoadSuccess(ExpertMoneyBeans expertMoneyBeans) {

                // No row has been tapped yet, so type is still 0 when this first list adapter is
                // built.
                ZongshouruAdapter adapter =new ZongshouruAdapter(expertMoneyBeans.getData().getList(),type,1);
                recy.setAdapter(adapter);

            }

            @Override
            public void onFail(int errorcode) {

            }

            @Override
            public void onStopLoad() {

            }
        });
        // Runs a second request for the same data on its own, to fill the summary texts.
        initlist();
    }

    private void initlist() {
        // Builds its own WodeModel instead of using the field, so this request is independent of
        // the one in onCreate.
        WodeModel model=new WodeModel();
        model.getUserMoney(new HashMap(),new MoneyBack() {
            @Override
            public void onLoadother(ExpertMoneyBeans expertMoneyBeans) {

            }

            @Override
            public void onLoadSuccess(ExpertMoneyBeans expertMoneyBeans) {
                // Each label is the category name, a line break, a tab, the amount and the unit
                // character.
                SpannableString spanString = new SpannableString("见解付费\n\t"+expertMoneyBeans.getData().getOpinionMoney()+"元");
                // The span is measured back from the end, so it covers just the amount and leaves
                // out the final unit character. For example, with amount "12.5" the text has
                // length 11, giving a span from 6 to 10, which is "12.5".
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), spanString.length()-(1+expertMoneyBeans.getData().getOpinionMoney().length()), spanString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spanString2 = new SpannableString("咨询付费\n\t"+expertMoneyBeans.getData().getConsultMoney()+"元");
                spanString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), spanString2.length()-(1+expertMoneyBeans.getData().getConsultMoney().length()), spanString2.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The leading space does not shift the span, because the offsets are counted from
                // the end of the text.
                SpannableString spanString3 = new SpannableString(" 培训付费\n\t"+expertMoneyBeans.getData().getTrainMoney()+"元");
                spanString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), spanString3.length()-(1+expertMoneyBeans.getData().getTrainMoney().length()),spanString3.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textjianjie.setText(spanString);
                textzixunshouru.setText(spanString2);
                textpeixunshouru.setText(spanString3);
                textmoney.setText(expertMoneyBeans.getData().getTotalMoney());
            }

            @Override
            public void onFail(int errorcode) {

            }

            @Override
            public void onStopLoad() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each row sets type before it sends the request, so onLoadSuccess builds its adapter with
        // the matching code.
        switch (view.getId()){
            case R.id.relajianjie:
                type=1;
                model.getUserOpinionMoney(new HashMap(),this);
                break;
            case R.id.relazixun:
                type=2;
                model.getUserConsultMoney(new HashMap(),this);
                break;
            case R.id.relapeixun:
                type=3;
                model.getUserTrainMoney(new HashMap(),this);
                break;
        }
    }

    @Override
    public void onLoadother(ShouruBeans beans) {

    }

    /**
     * Replaces whatever adapter is showing, including the overview list, with the category list
     * for the latest type.
     */
    @Override
    public void onLoadSuccess(ShouruBeans beans) {


            ShouruAdapter adapter =new ShouruAdapter(beans.getList(),type,1);
            recy.setAdapter(adapter);



    }

    @Override
    public void onFail(int errorcode) {

    }

    @Override
    public void onStopLoad() {

    }
}
