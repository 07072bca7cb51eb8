/*
 * Screen for choosing an amount: tapping a view selects it and clears the previous choice. The
 * finish button then returns the selected Button's text as "num" with RESULT_OK.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.solranex.refractoryexperts.util.LogUtil;

public class SelectMoneyActivity extends Activity{
    /**
     * Holds the single selected view, or null before the first tap.
     */
    View lastView ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_money);
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing does nothing until some view has been selected.
                if(lastView!=null)
                {
                    Intent intent   = new Intent();
                    // The selected view must be a Button for this cast to succeed.
                    intent.putExtra("num",((Button)lastView).getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Keeps a single selection by clearing the selected state of the previously tapped view before
     * marking the new one.
     */
    public void click(View view){
        if(lastView!=null){
            lastView.setSelected(false);
        }
        LogUtil.e("=====");
        lastView =view;
        view.setSelected(true);

    }
}
