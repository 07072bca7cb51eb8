package com.solranex.refractoryexperts.selecepic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a bitmap paired with the ImageView it belongs to.
 */
public interface ImgCallBack {
	/**
	 * 回调
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
