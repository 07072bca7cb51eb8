/*
 * An auto-advancing banner carousel: a ViewPager of images with a row of indicator dots.
 * setImageResources rebuilds the dots, installs a fresh adapter and starts a Handler timer that
 * moves one page after three seconds. The timer posts only once, and the page-change listener
 * restarts it each time scrolling settles, which keeps the cycle going. Touching the pager stops
 * the timer until the finger lifts. Image loading and click handling are left to the
 * ImageCycleViewListener, whose displayImage receives each page's URL and view.
 */
package com.solranex.commonlib.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solranex.commonlib.R;
import com.solranex.commonlib.bean.Banner;
import com.solranex.commonlib.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCycleView extends LinearLayout {

	private Context mContext;
	private ViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private ViewGroup mGroup;
	private ImageView mImageView = null;
	private ImageView[] mImageViews = null;
	/**
	 * Index of the page the timer advances from; the page-change listener keeps it in step with
	 * manual swipes.
	 */
	private int mImageIndex = 0;
	private float mScale;
	private List<Banner> imageUrlList;

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScale = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		mAdvPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { // 触碰停止图片轮换
				// Every action other than ACTION_UP, such as DOWN or MOVE, cancels the pending
				// advance. Returning false lets the pager still handle the swipe.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					stopImageTimerTask();
				} else {
					startImageTimerTask();
				}
				return false;
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	public void setImageResources(List<Banner> imageUrlList,
			ImageCycleViewListener imageCycleViewListener) {
            this.imageUrlList =imageUrlList;
            // Dots from a previous list are removed, so repeated calls do not stack indicators.
            mGroup.removeAllViews();
			// 热点个数与图片特殊相等
			int imageCount = imageUrlList.size();
			mImageViews = new ImageView[imageCount];
			// With one image or none, no dots are created and the row stays empty.
			if (imageCount>1) {
				for (int i = 0; i < imageCount; i++) {
					mImageView = new ImageView(mContext);
					DisplayUtils.px2dp(mContext, 2);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The margins are left 5, top 3, right 3 and bottom 5, each passed through
					// DisplayUtils.dp2px.
					layoutParams.setMargins(DisplayUtils.dp2px(mContext,5), DisplayUtils.dp2px(mContext,3), DisplayUtils
							.dp2px(mContext,3), DisplayUtils.dp2px(mContext,5));
					mImageView.setLayoutParams(layoutParams);
					mImageViews[i] = mImageView;
					// The first dot starts highlighted, matching the pager's first page, index 0.
					if (i == 0) {
						mImageViews[i].setImageResource(R.mipmap.san);
					} else {
						mImageViews[i].setImageResource(R.mipmap.er);
					}
					mGroup.addView(mImageViews[i]);
				}
			}
			mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList,imageCycleViewListener);
			mAdvPager.setAdapter(mAdvAdapter);
			startImageTimerTask();

	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}

	/**
	 * 暂停轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始图片轮播任务
	 */
	private void startImageTimerTask() {
		// Removing any pending post first keeps at most one advance scheduled. Repeated starts
		// from touches and scroll-idle events therefore do not speed up the cycle.
		stopImageTimerTask();
		// 图片每3秒钟切换一次
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止图片轮播任务
	 */
	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private Handler mHandler = new Handler();

	/**
	 * 图片自动轮播Task
	 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			if (mImageViews != null) {
				// Wraps to the first page after the last: with three images, index 2 becomes 3,
				// which equals the length, so it resets to 0.
				if (++mImageIndex == mImageViews.length) {
					mImageIndex = 0;
				}
				// The animated page change ends in an idle scroll state, and that handler
				// schedules the next advance.
				mAdvPager.setCurrentItem(mImageIndex);
			}
		}
	};


	/**
	 * 填充ViewPager页面的适配器
	 */
	private class ImageCycleAdapter extends PagerAdapter {
		/**
		 * After construction this holds the caller's list itself, replacing the initial empty
		 * list.
		 */
		private List<Banner> mAdList = new ArrayList<Banner>();
		private Context mContext;
		private ArrayList<ImageView> mImageViewCacheList;
		private ImageCycleViewListener mImageCycleViewListener;

		public ImageCycleAdapter(Context context, List<Banner> adList,
				ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdList = adList;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			container.removeView(view);
			// Removed page views are kept so that instantiateItem can reuse them instead of
			// building new ImageViews.
			mImageViewCacheList.add(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			String imageUrl = mAdList.get(position).getImage();
			ImageView imageView = null;
			if (mImageViewCacheList.isEmpty()) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				// A reused view keeps its earlier scale type and layout params; it gets a new
				// click handler, tag and image below.
				imageView = mImageViewCacheList.remove(0);
			}
			// 设置图片点击监听
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured position is the adapter position, so the callback's index
					// matches the Banner list.
					mImageCycleViewListener.onImageClick(position, v);
				}
			});
			imageView.setTag(imageUrl);
			container.addView(imageView);
			// The view is attached to the container before the listener loads the image into it.
			mImageCycleViewListener.displayImage(imageUrl, imageView);// 显示图片
			return imageView;
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				// Restarting here is what keeps auto-advance going after each page change.
				startImageTimerTask();
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {

			// Syncing the index here makes the next timed advance continue from a page reached by
			// swiping.
			mImageIndex = index;
			// The selected dot gets the highlight image and every other dot is reset, so exactly
			// one dot is highlighted.
			mImageViews[index].setImageResource(R.mipmap.san);// 高亮显示
			// 不是当前选中的page，其小圆点设置为未选中的状态
			for (int i = 0; i < mImageViews.length; i++) {
				if (index != i) {
					mImageViews[i].setImageResource(R.mipmap.er);
				}
			}
		}
	}

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {
		/** 加载图片资源 */
		public void displayImage(String imageURL, ImageView imageView);
		/** 单击图片事件 */
		public void onImageClick(int position, View view);
	}

}
