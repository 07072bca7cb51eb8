/*
 * Bottom-sheet style picker that lists board names on a wheel and returns the chosen name and its
 * id. It expects a serializable list of board beans under the "data" extra. The first board is
 * preselected, and wheel changes update the index and id that the finish button returns with
 * RESULT_OK.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.GetAllLunTanBeans;
import com.solranex.refractoryexperts.util.LogUtil;
import com.solranex.refractoryexperts.view.ArrayWheelAdapter;
import com.solranex.refractoryexperts.view.OnWheelChangedListener;
import com.solranex.refractoryexperts.view.WheelView;

import java.util.List;

public class SelectModelActivity extends Activity{
    private WheelView model;
    private TextView  finish;

    String[] datastring;

    List<GetAllLunTanBeans.DataBean> data;

    /**
     * Id of the currently selected board; it is set to the first entry at setup and updated on
     * each wheel change.
     */
    public int Model_Id;
    private String model_name;
    private int model_index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        Display dm = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window takes 45% of the screen height and the full width, anchored at the bottom.
        lp.height = (int) (dm.getHeight() * .45);
        lp.width = (int) (dm.getWidth() * 1.0);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        finish = (TextView) findViewById(R.id.finish);
        model = (WheelView) findViewById(R.id.model);
        // Five wheel rows are visible at a time.
        model.setVisibleItems(5);
        setUpData();
        model.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                model_index=newValue;
                // The id is looked up in data by the wheel index, which relies on datastring and
                // data sharing the same order.
                Model_Id = data.get(model_index).getI_d_identifier();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the name as "model_name" and the id as "id"; if the wheel was never
                // moved, these are the first board's values.
                model_name = datastring[model_index];
                Intent intent = new Intent();
                intent.putExtra("model_name",model_name);
                intent.putExtra("id",Model_Id);
                LogUtil.e("=====modid==" + Model_Id);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    private void setUpData(){
         // The list passed by the caller fixes both the wheel labels and the ids, in the same
         // order.
         data = (List<GetAllLunTanBeans.DataBean>) getIntent().getSerializableExtra("data");
        datastring = new String[data.size()];
        for (int i = 0; i <data.size() ; i++) {
            if(i==0){
                // Preselects index 0 so that finishing without moving the wheel still returns a
                // board.
                model_index=0;
                Model_Id = data.get(model_index).getI_d_identifier();
            }
            datastring[i] = data.get(i).getNvc_discuz_name();

        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, datastring);
        adapter.setTextColor(Color.GRAY);
        model.setViewAdapter(adapter);
    }
}
