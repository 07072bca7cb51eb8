/*
 * Lets a non-expert user write a consultation with up to five pictures, either as a new one or as
 * an edit of an item passed in the host activity's intent. The pictures live in the shared
 * BaseApplication.pics list, which the grid adapter shows with a trailing add tile. Picked photos
 * are shrunk and saved to a file whose path joins the list. In edit mode the item's own pictures
 * are put at the front of the list as URLs and downloaded in the background into files, which
 * stays index-aligned with those leading entries. Submit checks the text and the user, then hands
 * off to the presenter's upload or edit, and upfinish moves on to the list screen. setPresenter
 * must run before the view is created, or the edit details are never fetched.
 */
package com.solranex.refractoryexperts.jianjiezixun.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.activity.SelectPicActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.NetImageTouchActivity;
import com.solranex.refractoryexperts.jianjiezixun.contarct.PublishContarct;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunActivity;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;
import com.solranex.refractoryexperts.selecepic.Util;
import com.solranex.refractoryexperts.uis.MyGridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class PtZixunPublishFragment extends Fragment implements PublishContarct.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private EditText editcontent;
    private MyGridView gvTijiao;
    private PublishContarct.Presenter presenter;
    private PtMyzixunBeans.DataBean bean;
    private List<File> files;
    private UserInfoBeans.DataBean mInfo;
    private int eid;
    private String exid;
    // True while the consultation's own pictures are still being fetched for an edit.
    private boolean downloading;

    public PtZixunPublishFragment() {
        // Required empty public constructor
    }

    public static PtZixunPublishFragment newInstance(String param1, String param2) {
        PtZixunPublishFragment fragment = new PtZixunPublishFragment();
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

    /**
     * Appended to the saved file name of each picked photo. onResume raises it before the first
     * pick and again after each one, so the first photo gets image2, the next image3, and so on.
     */
    int imageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ptzixunpublish, container, false);
        // The cached infodetails is preferred; otherwise the user info is loaded from the
        // activity. A null result means nobody is logged in, and submit then opens the login
        // screen.
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(getActivity());
        } else {
            mInfo = BaseApplication.infodetails;
        }

        // pics is static and shared with the picture viewer, so it is emptied here to keep an
        // earlier screen's pictures out of this grid.
        BaseApplication.pics.clear();
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        eid = getActivity().getIntent().getIntExtra("eid", 0);
        // exid is parsed as an int only when a new consultation is submitted.
        exid = getActivity().getIntent().getStringExtra("exid");

        editcontent = (EditText) view.findViewById(R.id.editcontent);
        gvTijiao = (MyGridView) view.findViewById(R.id.gv_tijiao);//图片
        BackTitle bt = (BackTitle) view.findViewById(R.id.backtitle);
        gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
        gvTijiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add tile, which handles its own clicks, so only picture
                // cells open the viewer, at their index in pics.
                if (BaseApplication.pics.size() != position)
                    startActivity(new Intent(getActivity(), NetImageTouchActivity.class).putExtra("index", position));
            }
        });
        bt.setOther("提交");
        bt.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                if (TextUtils.isEmpty(editcontent.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.instance, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mInfo == null) {
                    startActivity(new Intent(getActivity(), LoginInActivity.class));
                    return;
                }

                // A user whose expert flag is 1 is turned away, so only regular users can submit.
                if (mInfo.getIs_expert() == 1) {
                    Toast.makeText(BaseApplication.instance, "请登录普通用户", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An item passed in the intent means edit mode, which resubmits the downloaded
                // files, so it waits until they are all in. Otherwise a new consultation is uploaded.
                if (bean != null && downloading) {
                    Toast.makeText(BaseApplication.instance, "图片加载中，请稍后提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bean != null) {
                    presenter.edit(editcontent.getText().toString().trim(),
                            bean.getCid(),
                            files
                    );
                } else {
                    presenter.upload(editcontent.getText().toString().trim(),
                            Integer.parseInt(exid)
                    );
                }
            }
        });

        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(20);

    }

    private void initData() {
        bean = (PtMyzixunBeans.DataBean) getActivity().getIntent().getSerializableExtra("item");
        // Without a presenter yet, no detail is fetched and files stays null; the remove handler
        // checks for that.
        if (bean != null && presenter != null) {
            files = new ArrayList<>();
            presenter.getDetail(bean.getCid());
        }
    }

    @Override
    public void upfinish() {
        // The host is finished and pics emptied, so the next screen starts with no pictures.
        // DeleteEvent is posted only after an edit.
        startActivity(new Intent(getActivity(), PtZixunActivity.class));
        getActivity().finish();
        BaseApplication.pics.clear();
        if (bean != null) {
            EventBus.getDefault().post(new DeleteEvent());
        }
    }

    /**
     * Renders the list it is given plus one extra add cell, and rebuilds itself after a removal
     * instead of calling notifyDataSetChanged.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private List<String> images;

        public MyGridViewAdapter(List<String> images) {
            this.images = images;
            this.bitmaps = new Bitmap[images.size()];
            this.util = new Util(getActivity());
        }

        @Override
        public int getCount() {
            // One cell more than there are images. With two pictures there are three cells:
            // positions 0 and 1 show pictures and position 2 is the add tile.
            return images == null ? 0 : images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sized to the image count when built. A set entry is shown directly; a null one makes
         * getView load the path or URL with Glide.
         */
        Bitmap[] bitmaps;
        Util util;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_gv_tijiao, parent, false);
                holder.img_adapter_tijiao = (ImageView) convertView.findViewById(R.id.img_adapter_tijiao);
                holder.img_adapter_tijiao_quxiao = (ImageView) convertView.findViewById(R.id.img_adapter_tijiao_quxiao);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // The add tile. Its remove icon is hidden, so the removal listener set below can never
            // fire at this position.
            if (position == images.size()) {
                holder.img_adapter_tijiao_quxiao.setVisibility(View.GONE);
                holder.img_adapter_tijiao.setImageResource(R.mipmap.tianjia);
                holder.img_adapter_tijiao.setBackgroundResource(R.drawable.edit_zixun);
                holder.img_adapter_tijiao.setScaleType(ImageView.ScaleType.CENTER);
                holder.img_adapter_tijiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cap is checked against the shared pics, so downloaded edit pictures
                        // count toward the five. The request code 3 is matched in
                        // onActivityResult.
                        if (BaseApplication.pics.size() < 5) {
                            Intent intent_camera = new Intent(getActivity(), SelectPicActivity.class);
                            startActivityForResult(intent_camera, 3);
                        } else {
                            Toast.makeText(getActivity(), "最多上传5张", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                holder.img_adapter_tijiao_quxiao.setVisibility(View.VISIBLE);
                if (bitmaps[position] == null) {
                    Glide.with(getActivity()).load(images.get(position)).into(holder.img_adapter_tijiao);
                } else {
                    holder.img_adapter_tijiao.setImageBitmap(bitmaps[position]);

                }
            }


            // Bound again on each getView, because a recycled cell may now show a different
            // position.
            holder.img_adapter_tijiao_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // images and files are removed at the same index to keep them aligned: in an
                    // edit, files holds the fetched copies of the consultation's own pictures,
                    // which lead the grid, once they are all in. The grid is then rebuilt instead
                    // of notified, so every listener's captured position is renewed.
                    images.remove(position);
                    if (files != null && position < files.size()) {
                        files.remove(position);
                    }
                    gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
                }
            });
            return convertView;
        }

        private MyViewHolder holder;
    }

    class MyViewHolder {
        private ImageView img_adapter_tijiao;
        private ImageView img_adapter_tijiao_quxiao;
    }

    @Override
    public void setPresenter(PublishContarct.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEditDetail(EditZixunBean.DataBean bean) {
        // For example, "/a.jpg,/b.jpg" gives two paths. An empty string gives one empty piece,
        // which fails the length test, so no picture is shown and only the text is filled in.
        final String[] imgs = bean.getNvc_image().split(",");
        if (imgs.length > 0 && imgs[0].length() > 2) {


            downloading = true;
            // One thread downloads all pictures in order. downloading stays true until the posted
            // block below has filled files.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<File> got = new ArrayList<>();
                    for (String img : imgs) {
                        try {
                            // Glide's get() blocks until the download finishes, so this has to run
                            // off the main thread. Integer.MIN_VALUE for both sizes asks for the
                            // original size. A picture that fails gets null and the others go on.
                            got.add(Glide.with(PtZixunPublishFragment.this).load("http://api.example" + img).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            got.add(null);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            got.add(null);
                        }
                    }
                    // files is filled on the main thread, in grid order, with the pictures still
                    // in the grid; one that could not be fetched leaves the grid, and the user is told.
                    gvTijiao.post(new Runnable() {
                        @Override
                        public void run() {
                            // got[i] belongs to imgs[i], because each failure adds a null in its
                            // place.
                            for (int i = 0; i < imgs.length; i++) {
                                // A picture the user removed from the grid while the downloads ran
                                // is skipped, so files only gets pictures that are still shown, in
                                // grid order.
                                if (!BaseApplication.pics.contains("http://api.example" + imgs[i])) continue;
                                if (got.get(i) != null) {
                                    files.add(got.get(i));
                                } else {
                                    BaseApplication.pics.remove("http://api.example" + imgs[i]);
                                    Toast.makeText(BaseApplication.instance, "图片加载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            downloading = false;
                            gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
                        }
                    });
                }
            }).start();


            // The posted check above compares against these full URLs, so both places must build
            // them with the same prefix.
            List<String> list = new ArrayList<>();
            for (String img : imgs) {

                list.add("http://api.example" + img);
            }
            // They lead the shared pics, so the grid, the viewer and the five-picture cap all see
            // them, and pictures added later follow them.
            BaseApplication.pics.addAll(0, list);
            gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
        }
        // The text is filled in whether or not the item had pictures.
        editcontent.setText(bean.getNvc_content());
    }

    @Override
    public void showPicture() {

    }

    @Override
    public void mingganci() {
        // A presenter callback that shows the warning toast.
        Toast.makeText(BaseApplication.instance, "管理员提醒你：注意文明沟通，不要发布侮辱性言语", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCollectionType() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode@@@@@@@@@@@@@@@@+" + requestCode);
        System.out.println("resultCode@@@@@@@@@@@@@@@@+" + resultCode);

        // The request code 3 matches the add tile's request.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The path of the photo chosen in SelectPicActivity.
            String picPath = data.getStringExtra("photo_path");
            Bitmap bitmap = compressImageFromFile(picPath);
            File imageFile = null;
            try {
                // The shrunk bitmap is saved as JPEG, and the new file's path, not the source
                // path, goes into pics.
                imageFile = saveFile(picPath, bitmap, "image" + imageIndex);

                BaseApplication.pics.add(imageFile.toString());
                System.out.println("@@@@@@@@@@@@@@@@+" + BaseApplication.pics.size());
                System.out.println("imageFile.toString()@@@@@@@@@@@@@@@@+" + imageFile.toString());
                gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the picture at roughly screen size. The bounds are read first, then the image is
     * decoded with a whole-number sample size.
     */
    private Bitmap compressImageFromFile(String srcPath) {

        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f

        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

        int be = 1;//be=1表示不缩放

        // Only the longer side is used. A 3000x2000 landscape photo gives 3000/480 = 6; a
        // 1080x1920 portrait gives 1920/800 = 2; a square picture matches neither branch and keeps
        // 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放

            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放

            be = (int) (newOpts.outHeight / hh);

        }

        if (be <= 0) be = 1;

        // The decoder may round the sample size down to a power of two, so 6 acts as 4.
        newOpts.inSampleSize = be;


        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;  // 默认是Bitmap.Config.ARGB_8888
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }

    /**
     * 保存文件
     */
    public File saveFile(String path, Bitmap bm, String fileName) throws IOException {
        // path here is the source picture, so it usually exists and no directory is made.
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The name is the source path with fileName appended: /p/a.jpg and image2 give
        // /p/a.jpgimage2, next to the source.
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 80. The file is complete once the stream is flushed and closed.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Also runs after each return from the picker, which gives every later photo a new name.
        imageIndex++;
        if (gvTijiao != null) {
            // Rebuilt so that changes made to the shared pics while another screen was in front
            // show up.
            gvTijiao.setAdapter(new MyGridViewAdapter(BaseApplication.pics));
        }
    }
}
