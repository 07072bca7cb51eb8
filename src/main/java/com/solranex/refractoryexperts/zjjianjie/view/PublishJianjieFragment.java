/*
 * A form for a title, a guide text, content and a price, which is checked for empty fields and
 * passed to presenter.upload. In edit mode the presenter fills the fields through showDetail. The
 * price is chosen in SelectMoneyActivity under request code 111. A result for request code 3
 * carries a photo path; that photo is downsampled, saved as a JPEG and its path appended to
 * BaseApplication.pics, which the presenter reads at upload time. imageIndex grows on each
 * onResume so that saved photos get different names. When the upload succeeds, the activity is
 * finished and an empty String is posted on the default EventBus.
 */
package com.solranex.refractoryexperts.zjjianjie.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.SelectMoneyActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.solranex.refractoryexperts.zjjianjie.contarct.PublishContarct;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class PublishJianjieFragment extends Fragment implements PublishContarct.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button btnk;
    private EditText edittitle,editcontent,editmoney,editdaodu;
    private String mParam1;
    private String mParam2;
    /**
     * Set through setPresenter; the submit handler calls it without a null check, so it must be
     * set before the user can submit.
     */
    private PublishContarct.Presenter presenter;

    public PublishJianjieFragment() {
        // Required empty public constructor
    }

    public static PublishJianjieFragment newInstance(String param1, String param2) {
        PublishJianjieFragment fragment = new PublishJianjieFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_publish_jianjie, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // In edit mode presenter.start() loads the entry into the fields once, not on every start,
        // which would overwrite what was typed since.
        super.onActivityCreated(savedInstanceState);
        if(presenter!=null){
            presenter.start();
        }
    }

    private void initView(View view) {
        edittitle = view.findViewById(R.id.edittitle);
        editcontent = view.findViewById(R.id.editcontent);
        BackTitle backTitle = view.findViewById(R.id.backtitle);
        editmoney=view.findViewById(R.id.editmoney);
        editdaodu=view.findViewById(R.id.editdaodu);
        // The price comes from the amount picker; onActivityResult(111) puts its "num" here.
        editmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SelectMoneyActivity.class), 111);
            }
        });
        // Limits the title to 20 characters as it is typed, so a pasted longer text is cut short.
        int MAX_TEXT_LENGTH = 20;
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(MAX_TEXT_LENGTH);
        edittitle.setFilters(new InputFilter[]{lengthfilter});
        backTitle.setOther("提交");
        backTitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                // The checks run in the order title, guide, content, price; getIskong() being
                // false is the only case that leads to upload.
                EditViewToNull nulls=EditViewToNull.newInstance().isNull(edittitle,"标题不能为空").isNull(editdaodu,"导读不能为空").isNull(editcontent,"内容不能为空")
                        .isNull(editmoney,"金额不能为空");
                if(!nulls.getIskong()){
                    String title=edittitle.getText().toString().trim();
                    String content=editcontent.getText().toString().trim();
                    // Unlike the other three fields, the guide text is sent untrimmed.
                    String daodu=editdaodu.getText().toString();
                    String money=editmoney.getText().toString().trim();
                    presenter.upload(title,content,daodu,money);
                }

            }
        });
    }

    @Override
    public void upfinish() {
        // The fragment may already be detached when the callback arrives, in which case only the
        // event is posted.
        if(getActivity()!=null)
        {
            getActivity().finish();
        }
        // Any subscriber on the default bus that takes a String receives this empty-string event.
        EventBus.getDefault().post("");
    }


    @Override
    public void mingganci() {
        Toast.makeText(getActivity(),"管理员提醒你：注意文明沟通，不要发布侮辱性言语",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCollectionType() {

    }

    @Override
    public void showPicture() {

    }

    @Override
    public void showDetail(MyjianjieDetailBeans beans) {
        // Assumes getData() is non-null; the presenter calls this only for error code 0.
        edittitle.setText(beans.getData().getNvc_title());
        editdaodu.setText(beans.getData().getNvc_guide());
        editcontent.setText(beans.getData().getNvc_content());
        editmoney.setText(beans.getData().getD_money());
    }

    @Override
    public void setPresenter(PublishContarct.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its amount as a String extra named "num", which replaces the
                // price field's text.
                String number = data.getStringExtra("num");
                editmoney.setText(number);
            }
        }
        System.out.println("requestCode@@@@@@@@@@@@@@@@+" + requestCode);
        System.out.println("resultCode@@@@@@@@@@@@@@@@+" + resultCode);
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo's own path is used both as the source to decode and, at saveFile, as
                // the directory prefix for the copy.
                String path = data.getStringExtra("photo_path");
                Bitmap bm = compressImageFromFile(path);
                File imageFile;
                try {
                    // The file name is path plus "image" plus the index with no separator, so
                    // "/a/b.jpg" with index 2 is saved as "/a/b.jpgimage2".
                    imageFile = saveFile(path, bm, "image" + imageIndex);
                    // Concatenating with "" stores the File's path string; the presenter later
                    // turns each string back into a File.
                    BaseApplication.pics.add(imageFile+"");
                    System.out.println("@@@@@@@@@@@@@@@@+" + BaseApplication.pics.size());
                    System.out.println("imageFile.toString()@@@@@@@@@@@@@@@@+" + imageFile.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }


    }


    /**
     * onResume increments this before any photo can be taken, so the first saved name uses 2, and
     * each return from another activity moves it on by one.
     */
    int imageIndex = 1;

    /**
     * Reads only the image bounds first, then decodes with an integer sample size based on the
     * longer side. For example, 3000x2000 gives (int)(3000/480) = 6, 1200x1600 gives
     * (int)(1600/800) = 2, and a square image falls through both branches and stays at 1.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at 1 or more for every size that reaches this point.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置采样率

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        return BitmapFactory.decodeFile(srcPath, newOpts);

    }

    /**
     * Writes the bitmap as JPEG at quality 80 to dirpath + bitName; the caller must supply any
     * path separator.
     */
    public File saveFile(String dirpath, Bitmap bm, String bitName) throws IOException {
        checkDirPath(dirpath);
        File myCaptureFile = new File(dirpath + bitName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    /**
     * mkdir creates only the last path element and returns false, without throwing, when it
     * cannot; a path that already exists, even as a file, is left as it is.
     */
    private void checkDirPath(String dirpath) {
        File dir = new File(dirpath);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        imageIndex++;
    }

}
