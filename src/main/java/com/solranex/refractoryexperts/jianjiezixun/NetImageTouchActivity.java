/*
 * Shows a full-screen, swipeable gallery of network images whose URLs come from the shared list
 * BaseApplication.pics. It opens at the page given by the launching intent's "index" extra, or 0
 * if that extra is absent. onCreate attaches a Photo adapter to the MyViewPager. The adapter
 * builds one PhotoView per page, loads its image with Glide, and closes the activity when the
 * image is tapped. Whenever the pager settles on a page, the adapter writes a "current/total"
 * counter into the activity's position TextView.
 */
package com.solranex.refractoryexperts.jianjiezixun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.uis.MyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NetImageTouchActivity extends Activity {
    private ArrayList<String> paths;
    private TextView Text_position;
    private MyViewPager viewPager;
    private PhotoView photo;
    private int m_index;


    @Override   //打开Activity页面
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //内容页
        setContentView(R.layout.activity_image_touch);
        // The counter view must be found before the adapter is set, because setPrimaryItem writes
        // to it as soon as the pager lays out its first page.
        Text_position = (TextView) findViewById(R.id.position);

        paths = new ArrayList<String>();
        // After this assignment paths is the same list object held in BaseApplication.pics, so the
        // page count and the URLs loaded in instantiateItem come from one list.
        paths = (ArrayList<String>) BaseApplication.pics;
        m_index = getIntent().getIntExtra("index", 0);

        viewPager = (MyViewPager) findViewById(R.id.photo);
        Photo photo = new Photo(NetImageTouchActivity.this, paths);
        viewPager.setAdapter(photo);

        // The start page can only be selected once the adapter is set. ViewPager clamps an index
        // past the end to the last page and a negative index to 0.
        viewPager.setCurrentItem(m_index);


    }


    /**
     * Holds the list it is given and reads its size for the page count; each page is a PhotoView
     * created on demand and removed when the pager drops it.
     */
    class Photo extends PagerAdapter {
        private Context mContext;
        private ArrayList<String> paths;
        Toast toast;

        public Photo(Context mContext, ArrayList<String> paths) {
            this.mContext = mContext;
            this.paths = paths;
            for (String path:paths)
            {
                Log.d("图片地址",path);
            }
        }

        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so a page matches its
            // key only when both are the same object.
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (paths!=null) {
                // Positions are zero-based, so the first of five images shows "1/5".
                Text_position.setText(""+(position + 1)+"/"+paths.size());
            }
        }


        public PhotoView instantiateItem(ViewGroup container, int position) {
            final PhotoView imgView = new PhotoView(NetImageTouchActivity.this);


            container.addView(imgView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            imgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                public void onViewTap(View view, float x, float y) {
                    // A tap on the image closes the whole gallery rather than moving between
                    // pages.
                    finish();
                }
            });
            //显示网络上的图片
            Glide.with(mContext).load(BaseApplication.pics.get(position)).into(imgView);
            return imgView;
        }


    }
}
