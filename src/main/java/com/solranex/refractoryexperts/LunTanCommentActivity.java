/*
 * Shows one forum post with its replies and lets the user reply to it or follow it. onCreate reads
 * a DiscuzDetailBeans from the intent extra "data", fills a header view from its discuz part, and
 * lists its discuzreply entries through CommentAdapter, with ViewHolder binding each row. The same
 * object is forwarded to LunTanReplyActivity, and its discuz id is what collect sends.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LunTanCommentActivity extends Activity {

    /**
     * Set once in onCreate from the intent and read by every click handler and by collect.
     */
    private DiscuzDetailBeans data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_luntan_comment);

        // Requires the starting intent to carry extras with a "data" entry; without extras
        // getExtras returns null and this line throws.
        data = (DiscuzDetailBeans) getIntent().getExtras().getSerializable("data");

        View headView = View.inflate(this, R.layout.comment_head, null);
        ImageView iv_head = (ImageView) headView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) headView.findViewById(R.id.tv_time);
        TextView tv_scan = (TextView) headView.findViewById(R.id.tv_scan);
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        TextView tv_tiezi = (TextView) headView.findViewById(R.id.tv_tiezi);
        TextView tv_count1 = (TextView) headView.findViewById(R.id.tv_count1);
        BackTitle backtitle = (BackTitle) findViewById(R.id.backtitle);
        // The title is the board name with "论坛" appended.
        backtitle.setTitel(data.getData().getDiscuz().getDiscuzname() + "论坛");
        Glide.with(this).load(data.getData().getDiscuz().getHead()).centerCrop().into(iv_head);
        tv_name.setText(data.getData().getDiscuz().getName());
        tv_time.setText(data.getData().getDiscuz().getTime());
        tv_scan.setText(data.getData().getDiscuz().getViewcount());
        tv_tiezi.setText(data.getData().getDiscuz().getReply());
        // The reply count appears twice, plain in tv_tiezi and wrapped in parentheses in
        // tv_count1, e.g. "5" becomes "(5)".
        tv_count1.setText("("+data.getData().getDiscuz().getReply()+")");
        tv_title.setText(data.getData().getDiscuz().getTitle());
        findViewById(R.id.tv_tianjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying needs a logged-in user; otherwise only the login screen opens.
                if (BaseApplication.getInfo()==null){
                    startActivity(new Intent(LunTanCommentActivity.this, LoginInActivity.class));
                    return;
                }
                // Passes the whole detail object on under the same "data" key.
                startActivity(new Intent(LunTanCommentActivity.this, LunTanReplyActivity.class).putExtra("data",data));

            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        LogUtil.e("======data==="+(data==null));
        // The adapter keeps a reference to the reply list itself rather than copying it.
        CommentAdapter commentAdapter = new CommentAdapter(data.getData().getDiscuzreply());
        // On older Android versions a header must be added before setAdapter; it takes list
        // position 0, so adapter row i appears at ListView position i+1.
        listView.addHeaderView(headView);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Sends the current user's uid, account name and password together with the post's id. An
     * errorCode of 0 shows a confirmation toast, and any other code shows the server's msg.
     */
    public void collect() {
        HashMap<String, Object> map = new HashMap<>();
        UserInfoBeans.DataBean user = BaseApplication.getInfo();
        // The login check comes first, so no request is sent without a user.
        if (user==null){
            startActivity(new Intent(LunTanCommentActivity.this,LoginInActivity.class));
            return;
        }
        map.put("uid", user.getI_ui_identifier());
        map.put("bid", data.getData().getDiscuz().getId());
        map.put("mobile",user.getAccountName());
        map.put("passwd",user.getPassword());
        ApiService.CollectDiscuzs(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans baseBeans) {
                if (baseBeans.getErrorCode() == 0) {
                    Toast.makeText(LunTanCommentActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LunTanCommentActivity.this, baseBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void filed(BaseBeans body) {

            }
        });
    }

    /**
     * Supplies one row per reply, with the item id equal to the position.
     */
    class CommentAdapter extends BaseAdapter {
        List<DiscuzDetailBeans.Discuzreply> list = new ArrayList<>();

        public CommentAdapter(List<DiscuzDetailBeans.Discuzreply> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row view is inflated, and its ViewHolder stored as the tag, only when no recycled
            // view is offered; recycled views reuse the stored holder, so findViewById runs once
            // per row view.
            if (convertView == null) {
                convertView = View.inflate(LunTanCommentActivity.this, R.layout.item_luntan_comment, null);


                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            // Binding runs on every call, overwriting whatever the recycled row showed before.
            viewHolder.updataData(list.get(position));
            return convertView;
        }

    }

    /**
     * Holds the four child views of one row; as an inner class it can pass the activity to Glide
     * as the context.
     */
    class ViewHolder {

        private final ImageView iv_head;
        private final TextView tv_name;
        private final TextView tv_time;
        private final TextView tv_content;

        public ViewHolder(View itemView) {
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void updataData(DiscuzDetailBeans.Discuzreply discuzreply) {
            // The avatar is cropped to fill the view; if loading fails, the admin mipmap is shown
            // instead.
            Glide.with(LunTanCommentActivity.this).load(discuzreply.getHead())
                    .centerCrop()
                    .error(R.mipmap.admin)
                    .into(iv_head);
            tv_name.setText(discuzreply.getName());
            tv_time.setText(discuzreply.getRtime());
            tv_content.setText(discuzreply.getReply());
        }
    }
}
