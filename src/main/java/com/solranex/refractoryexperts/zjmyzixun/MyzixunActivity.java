/*
 * Shows the expert's consultation screen: a ViewPager of consultation fragments paired with a
 * TabLayout, plus the consult money figure. onCreate registers with EventBus, binds the views,
 * then asks WodeModel for the money. The pager and tabs are attached inside the success or failure
 * callback, so both outcomes show the consultations, and only success with error code 0 fills the
 * money text. OrderStateEvent posts switch the visible page through tiao, and onDestroy
 * unregisters so the bus stops delivering to this activity.
 */
package com.solranex.refractoryexperts.zjmyzixun;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.wode.modle.MoneyBack;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjmyzixun.model.adpater.MyzixunFragmentAdapter;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.OrderStateEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的咨询界面
public class MyzixunActivity extends AppCompatActivity {


    private LinearLayout activityMyzixun;
    private ImageView imageView;
    private TextView textView2;
    private TextView textmoney;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private WodeModel model;

    /**
     * Must run after setContentView, because findViewById searches the layout that call inflated.
     */
    private void assignViews() {
        activityMyzixun = (LinearLayout) findViewById(R.id.activity_myzixun);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textmoney = (TextView) findViewById(R.id.textmoney);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzixun);
        EventBus.getDefault().register(this);

        assignViews();
        final MyzixunFragmentAdapter adapter = new MyzixunFragmentAdapter(getSupportFragmentManager());
        // The adapter is not attached here but handed to the callbacks, so the tabs appear only
        // after the money request settles.
        new WodeModel().getMoney(new HashMap<String,Object>(), new MoneyBack() {
            @Override
            public void onLoadSuccess(ExpertMoneyBeans beans) {
                viewpager.setAdapter(adapter);
                tablayout.setupWithViewPager(viewpager);
                // A non-zero error code leaves the money text as laid out, while the tabs are
                // still shown.
                if (beans.getErrorCode() == 0) {
                    textmoney.setText(beans.getData().getConsultMoney());
                }
            }

            // Does nothing, so the pager is set up only through onLoadSuccess or onFail.
            @Override
            public void onLoadother(ExpertMoneyBeans newbeans) {

            }

            @Override
            public void onFail(int code) {
                // The consultations do not depend on the money.
                viewpager.setAdapter(adapter);
                tablayout.setupWithViewPager(viewpager);
            }

            @Override
            public void onStopLoad() {

            }
        });
    }

    /**
     * Moves both pager and tabs to the page index carried by the event; setupWithViewPager made
     * tab i mirror page i, so one index serves both. With no threadMode given, EventBus calls this
     * on the posting thread, and these calls touch views; getTabAt returns null for an index
     * outside the tabs.
     */
    @Subscribe
    public void tiao(OrderStateEvent event) {
        viewpager.setCurrentItem(event.getEnd());
        tablayout.getTabAt(event.getEnd()).select();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus keeps a reference to the
        // destroyed activity and keeps calling tiao.
        EventBus.getDefault().unregister(this);
    }
}
