/*
 * Shows a price in a horizontal bar inflated from view_pay and, when tapped anywhere, starts the
 * order flow. setValue stores what is being bought. pay then checks the ACache entry "info" as the
 * sign of a logged-in user, and either opens the login screen or passes name, price, id and type
 * to CommitOrderActivity as extras. The shown price and the stored price are set separately,
 * through setMoneyNumber and setValue.
 */
package com.solranex.refractoryexperts.uis;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.paymanager.CommitOrderActivity;

/**
 * The pay bar: shows the price; tapped, it opens the order screen for what setValue named, or the
 * login screen when nobody is logged in.
 */
public class PayView extends LinearLayout {
    private TextView textPayMoney;
    private String name;
    private double money;
    private int id;
    private int type;

    public PayView(Context context) {
        // Delegates, so both constructors inflate the layout and install the click handler.
        this(context, null);
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attached to this view, so the layout's children become this bar's own children.
        LayoutInflater.from(context).inflate(R.layout.view_pay, this, true);
        textPayMoney = findViewById(R.id.text_pay_money);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    public void setMoneyNumber(String money) {
        // The text is shown as given with 元 appended: "99.5" shows as 99.5元.
        textPayMoney.setText(money + "元");
    }

    /**
     * What is paid for: its name, price, id and kind (1 consultation, 2 training, 3 opinion).
     */
    public void setValue(String name, double money, int id, int type) {
        this.name = name;
        this.money = money;
        this.id = id;
        this.type = type;
    }

    private void pay() {
        Context context = getContext();
        // Without a cached "info" object the user goes to login and no order is started; the tap
        // is not repeated after login.
        if (ACache.get(context).getAsObject("info") == null) {
            context.startActivity(new Intent(context, LoginInActivity.class));
            return;
        }
        // Before setValue is called, these extras are null and zeros.
        context.startActivity(new Intent(context, CommitOrderActivity.class)
                .putExtra("money", money)
                .putExtra("name", name)
                .putExtra("id", id)
                .putExtra("type", type));
    }
}
