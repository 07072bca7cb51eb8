/*
 * Screen showing income amounts: a total, three category summaries and a list beneath them.
 * onCreate binds the views and then makes two getMoney requests. One fills the list with a
 * ZongshouruAdapter, and the other writes the total and the coloured category amounts. Tapping a
 * category row sets the type field and asks WodeModel for that category. The reply arrives in this
 * activity as ShouruBack and replaces the list with a ShouruAdapter labelled by that type.
 * Failure, other and stop callbacks do nothing, so the screen keeps its last content.
 */
package com.solranex.refractoryexperts.zjzong;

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

import java.util.HashMap;
import java.util.Map;

public class ZjZongshouruActivity extends AppCompatActivity implements ShouruBack, View.OnClickListener {

    private BackTitle backtitle;
    private ImageView imageView;
    private TextView textView2;
    private TextView textmoney;
    private RelativeLayout relajianjie;
    private TextView textjianjie;
    private RelativeLayout relazixun;
    private TextView textzixunshouru;
    private RelativeLayout relapeixun;
    private TextView textpeixunshouru;
    private RecyclerView recy;
    private LinearLayout activityZjZongshouru;
    private WodeModel model;
    /**
     * Category of the last tapped row (1, 2 or 3), or 0 before any tap; the load callbacks read it
     * later to label the list.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zj_zongshouru);
        model = new WodeModel();
        // Views must be bound before the requests start, since the callbacks write into recy and
        // the text views.
        assignViews();
        model.getMoney(new HashMap<>(), new MoneyBack() {
            @Override
            public void onLoadSuccess(ExpertMoneyBeans expertMoneyBeans) {
                // While type is still 0, ZongshouruAdapter labels each item by its own type
                // string. If a row was tapped before this reply arrives, the tapped category
                // labels every row instead.
                ZongshouruAdapter adapter = new ZongshouruAdapter(expertMoneyBeans.getData().getList(),type);
                recy.setAdapter(adapter);
            }

            @Override
            public void onLoadother(ExpertMoneyBeans expertMoneyBeans) {

            }

            @Override
            public void onFail(int status) {

            }

            @Override
            public void onStopLoad() {

            }
        });
        // A second WodeModel, local to onCreate, sends the same getMoney request for the header.
        // The field model stays the one onClick uses.
        WodeModel model = new WodeModel();
        model.getMoney(new HashMap<>(), new MoneyBack() {
            @Override
            public void onLoadSuccess(ExpertMoneyBeans expertMoneyBean) {
                // highlight the amount, leaving the trailing unit uncoloured
                SpannableString opinionText = null;
                opinionText = new SpannableString("见解收入\n\t"+expertMoneyBean.getData().getOpinionMoney()+"元");
                // The span ends at length-1 to leave 元 out and starts the amount's length before
                // that. For the amount "12.5", the text "见解收入\n\t12.5元" has 11 characters, so the
                // span runs from 6 to 10 (end exclusive) and colours exactly "12.5". Each amount
                // must be non-null for its length call.
                opinionText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),opinionText.length()-1-expertMoneyBean.getData().getOpinionMoney().length(),opinionText.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString consultText = new SpannableString("咨询收入\n\t"+expertMoneyBean.getData().getConsultMoney()+"元");
                consultText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),consultText.length()-1-expertMoneyBean.getData().getConsultMoney().length(),consultText.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString trainText = new SpannableString("培训收入\n\t"+expertMoneyBean.getData().getTrainMoney()+"元");
                trainText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),trainText.length()-1-expertMoneyBean.getData().getTrainMoney().length(),trainText.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textjianjie.setText(opinionText);textzixunshouru.setText(consultText);textpeixunshouru.setText(trainText);

                textmoney.setText(expertMoneyBean.getData().getTotalMoney());
            }

            @Override
            public void onLoadother(ExpertMoneyBeans expertMoneyBean) {

            }

            @Override
            public void onFail(int status) {

            }

            @Override
            public void onStopLoad() {

            }
        });

    }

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

        // A RecyclerView shows no rows until it has a layout manager, so this is set before any
        // adapter arrives.
        recy.setLayoutManager(new LinearLayoutManager(this));
        // All three rows route to onClick, which tells them apart by view id.
        relajianjie.setOnClickListener(this);
        relapeixun.setOnClickListener(this);
        relazixun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Map<String,Object> map = new HashMap<String,Object>();
        // Each case sets type before sending its request, so onLoadSuccess reads the matching
        // category when it builds the adapter. The map sent is always empty.
        switch (view.getId()){
            case R.id.relajianjie:
                type = 1;
                model.getOpinionMoney(map,this);
                break;
            case R.id.relazixun:
                type = 2;
                model.getConsultMoney(map,this);
                break;
            case R.id.relapeixun:
                type = 3;
                model.getTrainMoney(map,this);
                break;
        }
    }
    @Override
    public void onLoadSuccess(ShouruBeans beans) {
        // Uses the two-argument constructor, so amounts show with +, and it replaces whatever
        // adapter the list had before.
        ShouruAdapter adapter = new ShouruAdapter(beans.getData(),type);
        recy.setAdapter(adapter);
    }

    @Override
    public void onLoadother(ShouruBeans beans) {

    }

    /**
     * Failures and stop signals are ignored, so the list keeps its previous adapter.
     */
    @Override
    public void onFail(int status) {

    }

    @Override
    public void onStopLoad() {

    }
}
