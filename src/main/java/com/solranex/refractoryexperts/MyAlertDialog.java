/*
 * Builds a centered three-option dialog that shows itself while it is being constructed and
 * reports the tapped option to a listener as 1, 2 or 3. The isCacel flag picks the label of the
 * first option. Callers set the listener after construction and are responsible for dismissing the
 * dialog.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MyAlertDialog extends Dialog {
    private       TextView         tv1;
    private       TextView         tv2;
    private       TextView         tv3;
    private       MyDialogInterface listener;
    /**
     * Chooses the first option's label; the three-argument constructor leaves it at its default of
     * false.
     */
    boolean isCacel ;
int type ;
    public MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public MyAlertDialog(Context context, boolean isCacel) {
        super(context, R.style.my_dialog);
        // Must be assigned before initView, because initView reads it to label the first option.
        this.isCacel= isCacel;
        initView(context);
    }

    protected void initView(Context context) {
        setContentView(R.layout.dialog_my_alert);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //此处可以设置dialog显示的位置
        layoutParams.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;

        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv1.setText(isCacel?"取消置顶":"置顶帖子");
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already showing before a listener can be set, so each click checks
                // for null.
                if(listener!=null)
                    listener.onClick(1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onClick(2);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onClick(3);
            }
        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The dialog shows itself, so callers need not call show().
        if (!isShowing()) {
            show();
        }
    }



    public void setMyDialogInterface(MyDialogInterface l) {
        this.listener = l;
    }

    public interface MyDialogInterface {
        void onClick(int type);
    }
}
