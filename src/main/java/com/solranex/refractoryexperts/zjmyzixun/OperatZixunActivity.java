/*
 * Hosts one consultation action screen, chosen from the launching intent: type 1 or 2 shows
 * DingjiaFragment, and any other type, including a missing extra read as 0, shows HuifuFragment.
 * Either fragment fills the root layout and is passed to an OperatMyZixunPresenter together with
 * the type and the consultation id.
 */
package com.solranex.refractoryexperts.zjmyzixun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjmyzixun.presenter.OperatMyZixunPresenter;
import com.solranex.refractoryexperts.zjmyzixun.view.DingjiaFragment;
import com.solranex.refractoryexperts.zjmyzixun.view.HuifuFragment;

//需单独处理的页面
public class OperatZixunActivity extends AppCompatActivity {

    private int type;
    private int cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operat_zixun);

        type = getIntent().getIntExtra("type", 0);
        cid = getIntent().getIntExtra("id", 0);

        if (type == 1 || type == 2) {
            DingjiaFragment fragment = DingjiaFragment.newInstance("", "");
            // commit() is scheduled rather than run at once, so the fragment's views do not exist
            // yet when the presenter is built below.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_operat_zixun, fragment).commit();
            new OperatMyZixunPresenter(type, fragment, cid);
        } else {
            HuifuFragment fragment = HuifuFragment.newInstance("", "");
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_operat_zixun, fragment).commit();
            new OperatMyZixunPresenter(type, fragment, cid);
        }
    }

}
