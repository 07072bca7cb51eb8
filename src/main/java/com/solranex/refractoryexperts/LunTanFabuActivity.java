/*
 * Lets the user compose a forum post with a title, body, section and up to five pictures, and
 * uploads it as one multipart request. The section list arrives in the launching intent and is
 * handed on to SelectModelActivity; the chosen section's id is kept in model_id. Picture paths
 * live in the shared BaseApplication.pics list: onCreate clears it, onActivityResult appends each
 * re-encoded pick, and the grid adapter shows entries from it and removes them. The title-bar
 * submit button checks the three text fields, then updata turns the paths into files and putDateil
 * sends them with the stored account fields.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.activity.SelectPicActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.NetImageTouchActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.PublishApi;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.GetAllLunTanBeans;
import com.solranex.refractoryexperts.selecepic.Util;
import com.solranex.refractoryexperts.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LunTanFabuActivity extends Activity {
	private BackTitle backTitle;
	private TextView edittitle;
	private TextView editcontent;
	/**
	 * Filled by updata with one File per picture path, then handed to putDateil to become file
	 * parts.
	 */
	private List<File> files = new ArrayList<>();
	private GridView gv_tijiao;
	/**
	 * Suffix for saved picture names; onResume raises it, so it changes on every return to this
	 * screen.
	 */
	private int imageIndex = 1;
	/**
	 * Section id sent as "did"; it stays 0 until a section is preselected or chosen.
	 */
	private int model_id = 0;
	private UserInfoBeans.DataBean mInfo;
	private TextView tv_type;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabuluntan);
		Bundle bundle = getIntent().getExtras(); //得到传过来的bundle
		// The intent must carry "data", because the size() call on the next line fails on a null
		// list.
		final List<GetAllLunTanBeans.DataBean>data= (List<GetAllLunTanBeans.DataBean>)bundle.getSerializable("data");
		LogUtil.e("===" + data.size());
		// Cleared so pictures from an earlier post do not appear; every adapter here reads this
		// list.
		BaseApplication.pics.clear();
		tv_type = findViewById(R.id.tv_type);
		edittitle = findViewById(R.id.edittitle);
		editcontent = findViewById(R.id.editcontent);
		gv_tijiao = findViewById(R.id.gv_tijiao);
		backTitle = findViewById(R.id.backtitle);
		backTitle.setOther("提交");
		try{
			// "index" is 1-based: index 3 preselects data.get(2), and 0 or a missing key
			// preselects nothing. Any exception leaves model_id at 0 and the label empty, so
			// submit then asks for a type.
			if(bundle.getInt("index")>0){
				model_id = data.get(bundle.getInt("index")-1).getI_d_identifier();
				tv_type.setText(data.get(bundle.getInt("index")-1).getNvc_discuz_name());
			}
		}catch (Exception e){

		}

		tv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LunTanFabuActivity.this,SelectModelActivity.class);
				intent.putExtra("data",(Serializable) data);
				// Request code 100 is matched in onActivityResult to read back the chosen section.
				startActivityForResult(intent,100);
			}
		});
		backTitle.setOtherListener(new OtherListener() {
			@Override
			public void onClick() {
				if (TextUtils.isEmpty(edittitle.getText().toString())) {
					Toast.makeText(LunTanFabuActivity.this, "请输入标题",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(editcontent.getText().toString())) {
					Toast.makeText(LunTanFabuActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The type check looks only at the label text, which is set by preselection or by
				// a selection result.
				if (TextUtils.isEmpty(tv_type.getText().toString())) {
					Toast.makeText(LunTanFabuActivity.this, "请选择类型",
							Toast.LENGTH_SHORT).show();
					return;
				}
				updata();
			}
		});

		MyGridViewAdapter adapter = new MyGridViewAdapter(BaseApplication.pics);
		gv_tijiao.setAdapter(adapter);

		gv_tijiao.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The last grid position is the add tile, whose own ImageView listener opens the
				// picker, so nothing happens here.
				if (BaseApplication.pics.size() == position)
				{


				} else
				{
					LunTanFabuActivity.this.startActivity(new Intent(LunTanFabuActivity.this,
							NetImageTouchActivity.class).putExtra("index",
							position));
				}
			}
		});
	}

	public void updata(){
		Map<String, Object> params = new HashMap<>();
		if (BaseApplication.pics.size() > 0) {
			for (int i = 0; i < BaseApplication.pics.size(); i++) {
				File file = new File(BaseApplication.pics.get(i));
				files.add(file);
			}
		}
		putDateil(params, files, new ApiService.NetCallback<BaseBeans>() {
			@Override
			public void success(BaseBeans data) {
				// Only errorCode 0 closes the screen; other codes and failures keep it open with
				// the inputs intact.
				if (data.getErrorCode() == 0) {
					finish();
					Toast.makeText(LunTanFabuActivity.this, "发布成功",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void filed(BaseBeans data) {

			}
		});
	}

	public void putDateil( Map<String, Object> params,
						   List<File> files,
						   final ApiService.NetCallback callback) {
		//生成service对象
		PublishApi mApiService= ApiService.getRetrofit().create(PublishApi.class);
		MediaType textType = MediaType.parse("text/plain");
		mInfo = BaseApplication.getUserInfo(this);
		// Each form field goes as a text/plain part, and the user info is reloaded from
		// BaseApplication on every upload.
		RequestBody content = RequestBody.create(textType, editcontent.getText().toString());
		RequestBody phone = RequestBody.create(textType,
				String.valueOf(mInfo.getAccountName()));
		RequestBody uid = RequestBody.create(textType,
				String.valueOf(mInfo.getI_ui_identifier()));
		RequestBody did = RequestBody.create(textType,
				model_id+"");
		RequestBody passwd = RequestBody.create(textType, mInfo.getPassword());

		// Fixed text values sent with every post.
		RequestBody source = RequestBody.create(textType, "17");
		RequestBody version = RequestBody.create(textType, "1.0");
		RequestBody title = RequestBody.create(textType,
				edittitle.getText().toString());

		Map<String,RequestBody> maps = new HashMap<>();
		maps.put("passwd",passwd);
		maps.put("did",did);
		maps.put("content",content);

		maps.put("mobile",phone);
		maps.put("source",source);
		maps.put("version",version);
		maps.put("uid",uid);
		maps.put("title",title);
		// One octet-stream part per picture file; with no pictures only the text parts are sent.
		if(files.size()>0){
			for(File file : files){
				RequestBody requestFile =
						RequestBody.create(MediaType.parse("application/octet-stream"), file);
				// 键名中带上 filename，使该部分作为文件上传
				maps.put("file"+file.getName()+"\"; filename=\"zixun.png" + file.getName(), requestFile);
			}
		}
		Call<BaseBeans> call =  mApiService.AddDiscuzs(maps);
		call.enqueue(new Callback<BaseBeans>() {
			@Override
			public void onResponse(Call<BaseBeans> call, Response<BaseBeans> response) {
				// Only HTTP 200 counts as success. Any other answer, or a transport failure, is reported
				// through filed, with no body.
				if (response.code() == 200) {
					callback.success(response.body());
				} else {
					callback.filed(null);
				}
			}

			@Override
			public void onFailure(Call<BaseBeans> call, Throwable t) {
				callback.filed(null);
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode@@@@@@@@@@@@@@@@+" + requestCode);
		System.out.println("resultCode@@@@@@@@@@@@@@@@+" + resultCode);
		// Request code 3 comes from the add tile opening SelectPicActivity.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK)
		{
			String path = data.getStringExtra("photo_path");
			Bitmap bitmap = compressImageFromFile(path);
			try
			{
				// The copy is written at the source path with the name appended: a pick at
				// /a/b.jpg with imageIndex 2 becomes /a/b.jpgimage2, and that path is what pics
				// stores and the grid shows.
				File imageFile = saveFile(path, bitmap, "image" + imageIndex);
				BaseApplication.pics.add(imageFile.toString());
				System.out
						.println("@@@@@@@@@@@@@@@@+" + BaseApplication.pics.size());
				System.out
						.println("imageFile.toString()@@@@@@@@@@@@@@@@+" + imageFile.toString());
				MyGridViewAdapter adapter = new MyGridViewAdapter(BaseApplication.pics);
				gv_tijiao.setAdapter(adapter);

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if(requestCode==100&&resultCode==Activity.RESULT_OK){
			tv_type.setText(data.getStringExtra("model_name"));
			// A result without "id" resets model_id to 0 while the label still shows the returned
			// name.
			model_id = data.getIntExtra("id", 0);
			LogUtil.e("=====modid1=="+model_id);
		}
	}


	private Bitmap compressImageFromFile(String srcPath)
	{
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight, so the sample size can be chosen
		// before any pixels are loaded.
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// Only one side is checked against its limit. A 1920x1080 image gives be = (int)(1920/480)
		// = 4, a 1080x1920 one gives (int)(1920/800) = 2, and a square image matches neither
		// branch and keeps be = 1.
		if (w > h && w > ww)
		{
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh)
		{
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero or negative factor, which the cast could produce.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	public File saveFile(String path, Bitmap bm, String picName) throws IOException
	{
		File dirPath = new File(path);
		// If nothing exists at the given path, a directory is made there.
		if (!dirPath.exists())
		{
			dirPath.mkdir();
		}
		// A picture that cannot be decoded has no bitmap: the caller's IOException path skips it.
		if (bm == null)
		{
			throw new IOException("cannot decode " + path);
		}
		// The picture name is appended to the full path string, so it joins the file name rather
		// than going into a folder.
		File mFile = new File(path + picName);
		BufferedOutputStream bos =
				new BufferedOutputStream(new FileOutputStream(mFile));
		try
		{
			// Always JPEG at quality 80, whatever the source format was.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally
		{
			bos.close();
		}
		return mFile;
	}

	class MyGridViewAdapter extends BaseAdapter
	{
		/**
		 * Every adapter here is built over BaseApplication.pics itself, so removing from images
		 * also removes from the shared list.
		 */
		private List<String> images;
		private MyViewHolder holder;
		Util util;
		/**
		 * Sized to the list when the adapter is built; a non-null entry is shown directly instead
		 * of being loaded from its path.
		 */
		Bitmap bitmaps[];

		public MyGridViewAdapter(List<String> images)
		{
			this.images = images;
			bitmaps = new Bitmap[images.size()];
			util = new Util(LunTanFabuActivity.this);
		}

		@Override
		public int getCount()
		{
			// One extra cell for the add tile: with 2 pictures the grid shows 3 cells, and with
			// none it shows only the add tile.
			return images == null ? 0 : images.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			return images.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holder = new MyViewHolder();
				convertView = LayoutInflater.from(LunTanFabuActivity.this).inflate(
						R.layout.adapter_gv_tijiao, parent, false);
				holder.img_adapter_tijiao = convertView
						.findViewById(R.id.img_adapter_tijiao);
				holder.img_adapter_tijiao_quxiao = convertView
						.findViewById(R.id.img_adapter_tijiao_quxiao);
				convertView.setTag(holder);
			} else
			{
				holder = (MyViewHolder) convertView.getTag();
			}
			// The position just past the last picture is the add tile: it has no delete badge and
			// a centred plus icon.
			if (position == images.size())
			{
				holder.img_adapter_tijiao_quxiao.setVisibility(View.GONE);
				holder.img_adapter_tijiao.setImageResource(R.mipmap.tianjia);
				holder.img_adapter_tijiao
						.setBackgroundResource(R.drawable.edit_zixun);
				holder.img_adapter_tijiao.setScaleType(ImageView.ScaleType.CENTER);
				holder.img_adapter_tijiao.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The picker opens only while fewer than 5 pictures are held; at 5 the
						// user sees a toast instead.
						if (BaseApplication.pics.size() < 5)
						{
							Intent intent = new Intent(LunTanFabuActivity.this,
									SelectPicActivity.class);
							LunTanFabuActivity.this.startActivityForResult(intent,
									3);
						} else
						{
							Toast.makeText(LunTanFabuActivity.this, "最多上传5张",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else
			{
				holder.img_adapter_tijiao_quxiao.setVisibility(View.VISIBLE);

				// With no prepared bitmap, Glide loads the picture from its stored path.
				if (bitmaps[position] == null)
				{
					Glide.with(LunTanFabuActivity.this).load(images.get(position)).into(holder.img_adapter_tijiao);

				} else
				{
					holder.img_adapter_tijiao.setImageBitmap(bitmaps[position]);
				}

			}
			// The delete badge is wired on every cell but visible only on picture cells; it
			// removes the entry at the position captured when the cell was bound.
			holder.img_adapter_tijiao_quxiao.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					images.remove(position);
					// A fresh adapter recounts the list, so later cells shift down one position
					// and the add tile returns.
					MyGridViewAdapter adapter = new MyGridViewAdapter(
							BaseApplication.pics);
					gv_tijiao.setAdapter(adapter);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a cell's picture view and delete badge so recycled cells skip findViewById.
	 */
	class MyViewHolder
	{
		private ImageView img_adapter_tijiao;
		private ImageView img_adapter_tijiao_quxiao;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also runs after onCreate, so the first picture is saved as image2, and
		// onActivityResult runs before this raise on each return.
		imageIndex += 1;
		if(gv_tijiao!=null){
			// Rebuilt on each resume so the grid matches pics after any picture was added or
			// removed.
			MyGridViewAdapter adapter = new MyGridViewAdapter(BaseApplication.pics);
			gv_tijiao.setAdapter(adapter);
		}

	}
}
