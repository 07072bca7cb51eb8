package com.solranex.refractoryexperts.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solranex.refractoryexperts.R;

/**
 * Base of the app's screens: the BackTitle's title text and starting other screens.
 */
public class BaseActivity extends AppCompatActivity {
    protected TextView txtTitle;

    /**
     * Called by a subclass after setContentView; finds the title of the screen's BackTitle.
     */
    protected void initView() {
        txtTitle = findViewById(R.id.txt_title);
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
