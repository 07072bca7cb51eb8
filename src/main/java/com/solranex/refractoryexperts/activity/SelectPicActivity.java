/*
 * Dialog-style activity that lets the user take a photo with the camera or pick an existing one,
 * then hands the image's file path back to its caller. onClick picks the source and, on API 23 and
 * up, asks for CAMERA or WRITE_EXTERNAL_STORAGE first; onRequestPermissionsResult resumes the
 * chosen action. The camera writes into a new MediaStore row whose Uri is kept in photoUri, while
 * a gallery pick returns its Uri in the result intent. doPhoto turns either Uri into a path,
 * accepts only .png or .jpg endings, and finishes with KEY_PHOTO_PATH set on the starting intent.
 */
package com.solranex.refractoryexperts.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.selecepic.ImgFileListActivity;

public class SelectPicActivity extends Activity implements View.OnClickListener {
	private static final String TAG="SelectPicActivity";
	/**
	 * Request codes passed to startActivityForResult; doPhoto compares against them to tell a
	 * camera result from a gallery result.
	 */
	public final static int SELECT_PIC_BY_TACK_PHOTO=1;
	public final static int SELECT_PIC_BY_PICK_PHOTO=2;

	/**
	 * Extra key under which the chosen file path is returned to the caller.
	 */
	public final static String KEY_PHOTO_PATH="photo_path";
	/**
	 * Records which button was pressed, so requestMultiplePermissions asks for the permission that
	 * matches it.
	 */
	private boolean is_pick_photo;

	private LinearLayout dialogLayout;
	private Button takePhotoBtn,pickPhotoBtn,cancelBtn;
	private String picPath;
	private Uri photoUri;
	/**
	 * The intent that started this activity is reused as the result intent, so the caller gets
	 * back its own extras plus the path.
	 */
	private Intent lastIntent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_pic_layout);
		initView();
		// The camera's row survives the process being killed while the camera app is in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}



	private void initView() {
		dialogLayout=(LinearLayout) findViewById(R.id.dialog_layout);
		// Clicks on the background layout and on cancel have no case of their own, so they reach
		// onClick's default branch and close the activity.
		dialogLayout.setOnClickListener(this);

		takePhotoBtn=(Button) findViewById(R.id.btn_take_photo);
		takePhotoBtn.setOnClickListener(this);

		pickPhotoBtn=(Button) findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(this);

		cancelBtn=(Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);

		lastIntent=getIntent();
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_take_photo:
				is_pick_photo = false;
				//判断Android版本在6.0以上,则需要授权
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					takePhoto();
				} else {
					//判断是否有相应的权限
					if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						//申请权限
						requestMultiplePermissions();
					} else {
						takePhoto();
					}
				}
				break;
			case R.id.btn_pick_photo:
				is_pick_photo = true;
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					pickPhoto();
				} else {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestMultiplePermissions();
					} else {
						pickPhoto();
					}
				}

				break;
			default:
				finish();
				break;
		}
	}

	/**
	 * Android6.0申请权限的回调方法
	 * @param requestCode requestCode
	 * @param permissions 权限数组
	 * @param grantResults 申请结果数组，里面都是int类型的数
	 */
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Codes follow requestMultiplePermissions: 1 means storage and then pick, 2 means camera
		// and then take. The permission is checked again instead of reading grantResults, and a
		// denial does nothing, which leaves the dialog open.
		if (requestCode == 1) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				pickPhoto();
			}
		} else if (requestCode == 2) {
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			}
		}
	}

	//申请权限
	@TargetApi(23)
	private void requestMultiplePermissions() {
		if (is_pick_photo){
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}else {
			requestPermissions(new String[]{Manifest.permission.CAMERA},2);
		}
	}

	private void takePhoto(){
		//拍照
		//判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values=new ContentValues();
			// An empty ContentValues creates a new image row. The camera app writes the picture to
			// this Uri, and doPhoto later queries it.
			photoUri=this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		}else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void pickPhoto(){
		//从相册里面取照片
		if(BasicInformationActivity.baseinfo == true) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// SELECT_PIC_BY_PICK_PHOTO tells doPhoto to read the Uri from the result intent.
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, ImgFileListActivity.class);
			startActivity(intent);
			finish();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes closes the dialog.
		finish();
		return super.onTouchEvent(event);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent dataIntent) {

		// Cancelled camera or gallery results are ignored, and the photoUri set by takePhoto is
		// left unchanged.
		if (resultCode == Activity.RESULT_OK) {
			doPhoto(requestCode,dataIntent);
		}
		super.onActivityResult(requestCode, resultCode, dataIntent);
	}


	private void doPhoto(int requestCode,Intent dataIntent) {    //选择图片

		// For camera results photoUri was already set by takePhoto, so only a gallery result reads
		// the Uri from the intent.
		if(requestCode==SELECT_PIC_BY_PICK_PHOTO){
			if(dataIntent==null){
				Toast.makeText(this,"选择图片文件出错",Toast.LENGTH_LONG).show();
				return;
			}
			photoUri=dataIntent.getData();
			System.out.println("photoUri" + photoUri);

			if(photoUri==null){
				Toast.makeText(this,"选择图片文件出错",Toast.LENGTH_LONG).show();
				return;
			}
		}

		String endPath = photoUri.toString();
		if(endPath.endsWith(".png") || endPath.endsWith(".PNG") || endPath.endsWith(".jpg") || endPath.endsWith(".JPG")){
			String lastPath = endPath.substring(7);
			lastIntent.putExtra(KEY_PHOTO_PATH,lastPath);
			setResult(Activity.RESULT_OK,lastIntent);
			finish();
			return;
		}
		// Otherwise the content Uri is resolved to a filesystem path through MediaStore's DATA
		// column, reading only the first row.
		String[] pojo={MediaStore.Images.Media.DATA ,MediaStore.Images.Media.ORIENTATION};
		Cursor cursor=getContentResolver().query(photoUri, pojo, null, null, null);
		if(cursor!=null){
			int columnIndex=cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath=cursor.getString(columnIndex);
			cursor.close();
		}
		// With no cursor picPath is not assigned here. A null path or one that is not .png or .jpg
		// closes the activity with a toast and no result set.
		if(picPath==null || !(picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))){
			finish();
			Toast.makeText(this,"选择图片文件不正确",Toast.LENGTH_LONG).show();
		}else {
			lastIntent.putExtra(KEY_PHOTO_PATH,picPath);
			setResult(Activity.RESULT_OK,lastIntent);
			finish();
		}
	}
}
