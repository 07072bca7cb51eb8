/*
 * Shows and edits the expert's free-text introduction. onCreate loads the current text into the
 * single field through the model, and the save button sends the trimmed text back. Both requests
 * report through ExpertProfileBalk: a nonzero errorCode toasts the server message, and a failed
 * request toasts a generic error.
 */
package com.solranex.refractoryexperts.basicinformation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.basicinformation.model.ExpertProfileBalk;
import com.solranex.refractoryexperts.basicinformation.model.entity.ExpertProfileBeans;
import com.solranex.refractoryexperts.util.CustomToast;

public class ExpertProfileActivity extends AppCompatActivity {

    private EditText editcontent;
    private Button btnsava;
    private BasicInformationModel model;

    private void assignViews() {
        editcontent = (EditText) findViewById(R.id.editcontent);
        btnsava = (Button) findViewById(R.id.btnsava);
        btnsava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent trimmed, even when empty; the screen closes only when errorCode
                // is 0.
                model.editExpertProfile(editcontent.getText().toString().trim(), new ExpertProfileBalk() {
                    @Override
                    public void onSuccess(ExpertProfileBeans beans) {
                        if (beans.getErrorCode() == 0) {
                            finish();
                            CustomToast.showToast("保存成功");
                        } else {
                            CustomToast.showToast(beans.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        CustomToast.showToast("服务器数据异常");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_profile);
        // The model must exist before assignViews and initData, both of which use it.
        model = new BasicInformationModel();
        assignViews();
        initData();
    }

    private void initData() {
        model.getExpertProfile(new ExpertProfileBalk() {
            @Override
            public void onSuccess(ExpertProfileBeans beans) {
                if (beans.getErrorCode() == 0) {
                    // The loaded text lands in the field asynchronously, so anything typed before
                    // the reply arrives is overwritten.
                    editcontent.setText(beans.getData().getIntroduce());
                } else {
                    CustomToast.showToast(beans.getMsg());
                }
            }

            @Override
            public void onFail(int errorCode) {
                CustomToast.showToast("服务器数据异常");
            }
        });
    }
}
