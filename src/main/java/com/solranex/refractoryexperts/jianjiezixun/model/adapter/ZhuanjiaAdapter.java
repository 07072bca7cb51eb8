/*
 * Binds expert items into the item_zhuanjiazixun row and turns the row's textzixun button into a
 * follow action. convert fills the name, school, title, sphere tags and avatar, and wires the
 * button to collect with the item's eid. collect checks the current login state, then sends the
 * follow request through ApiService and reports the outcome in a toast.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.ApiService;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;

import java.util.HashMap;
import java.util.List;

public class ZhuanjiaAdapter extends BaseQuickAdapter<ZixunBeans.DataBean> {
    public ZhuanjiaAdapter(List<ZixunBeans.DataBean> data) {
        super(R.layout.item_zhuanjiazixun, data);
    }


    /**
     * Follows the expert bid for the current user. With no stored user it opens the login screen
     * instead. Expert accounts are refused with a toast asking them to log in as an ordinary user,
     * and no request is sent in either case.
     */
    public void collect(final String bid) {
        HashMap<String, Object> map = new HashMap<>();
        final UserInfoBeans.DataBean info = BaseApplication.getInfo();
        if (info == null) {
            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
            return;
        } else if (info.getIs_expert() == 1) {
            Toast.makeText(mContext, "请登录普通用户", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("uid", info.getI_ui_identifier());
        map.put("bid", bid);
        map.put("mobile", info.getAccountName());
        map.put("passwd", info.getPassword());
        // The credentials come from this fresh getInfo call, so a login made after the adapter was
        // built is used.
        ApiService.CollectDiscuzs(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans baseBeans) {
                // An errorCode of 0 means the follow succeeded. Any other code shows the server's
                // message text.
                if (baseBeans.getErrorCode() == 0) {
                    Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, baseBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void filed(BaseBeans baseBeans) {

            }
        });
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ZixunBeans.DataBean item) {
        baseViewHolder.setVisible(R.id.relatop, false);
        baseViewHolder.setVisible(R.id.lltop, false);
        baseViewHolder.setText(R.id.textname, "" + item.getName())
                .setText(R.id.textschool, item.getSchool())
                .setText(R.id.textzixun, "+关注")
                .setText(R.id.textzhicheng, "" + item.getTitle())
                .setOnClickListener(R.id.textzixun, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expert's numeric eid is sent as a string, for example 42 becomes
                        // "42".
                        collect(item.getEid() + "");
                    }
                });
        // A recycled row still holds the tags of the item it showed before.
        ((LinearLayout) baseViewHolder.getView(R.id.llsphere)).removeAllViews();
        if (item.getSphere() != null) {
            String sphare = item.getSphere();
            String[] split = sphare.split(",");
            LinearLayout viewById = baseViewHolder.getView(R.id.llsphere);
            // After the removeAllViews above this check always passes, so tags are rebuilt on each
            // bind. The split keeps empty middle entries, so "a,,b" gives three tags, one blank.
            if (viewById.getChildCount() == 0) {
                for (String s : split) {
                    View view = View.inflate(mContext, R.layout.view_zhuanjiatag, null);
                    TextView viewById1 = (TextView) view.findViewById(R.id.texttag);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(20,0,0,0);
                    viewById1.setLayoutParams(layoutParams);
                    viewById1.setText(s);
                    viewById.addView(viewById1);
                }
            }
        }
        ImageView viewById = baseViewHolder.getView(R.id.imglogo);
        Glide.with(mContext)
                .load(item.getHead())
                .error(R.drawable.corners_rd)
                .into(viewById);
    }

}
