/*
 * Shows one local image, named by the "path" extra, in a zoomable PhotoView. Back just finishes.
 * Delete finishes with result code 300 and returns the "position" extra as "index", so the caller
 * can tell which photo to remove. The decoded bitmap is recycled on destroy.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.senab.photoview.PhotoView;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.util.BitmapByArrayUtil;

public class PreviewPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	private PhotoView mCropImageView;
	private LinearLayout back;
	private ImageView delete;
	private int position;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_photo);
		mCropImageView = (PhotoView) findViewById(R.id.preview_pic);
		View view = findViewById(R.id.preview_top);
		back = (LinearLayout) view.findViewById(R.id.left_back);
		delete = (ImageView) view.findViewById(R.id.iv_delete);
		TextView tv = (TextView) view.findViewById(R.id.center_title);
		tv.setText("大图浏览");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String path = bundle.getString("path");
		position = bundle.getInt("position");

		// Width and height 0 make deCodeSampleSize return 1, so the file decodes at full size. A
		// path that fails to decode leaves the view empty.
		bitmap = deCodeBitmap(path, 0, 0);
		if (bitmap != null) {
			mCropImageView.setImageBitmap(bitmap);
		}

		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		mCropImageView.setOnClickListener(this);
	}

	/**
	 * byte数组转化为Bitmap
	 * 
	 * @param bytes
	 * @return
	 */
	public Bitmap bytesToBitmap(byte[] bytes) {
		Bitmap bit = null;
		// Null bytes fall back to the app icon.
		if (bytes != null) {
			bit = BitmapByArrayUtil.byteToBitmap(bytes);
		} else
			bit = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);

		return bit;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_back) {
			finish();
		} else if (id == R.id.iv_delete) {
			Intent mIntent = new Intent();
			mIntent.putExtra("index", position);
			setResult(300, mIntent);
			finish();
		} else if (id == R.id.preview_pic) {
		}
	}

	/**
	 * 本地图片的压缩加载
	 */
	public Bitmap deCodeBitmap(String path, int width, int height) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 输出它的长度、宽度 MIME类型
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		// 获取到原始图片大小
		// 压缩图片
		options.inSampleSize = deCodeSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		// 第二次解析将inJustDecodeBounds设置为false，获取获取到的bitmap
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Divides the source size by the target size, rounds each ratio and keeps the larger one. For
	 * example, 4000x3000 into 1000x1000 gives 4 and 3, so 4. It returns 1 unless both targets are
	 * positive and the source exceeds one of them.
	 */
	public int deCodeSampleSize(BitmapFactory.Options options, int width,
			int height) {

		final int halfWidth = options.outWidth;
		final int halfHeight = options.outHeight;
		int sampleSize = 1;
		if (width > 0 && height > 0
				&& (halfWidth > width || halfHeight > height)) {
			final int widthSize = Math.round((float) halfWidth / (float) width);
			final int heightSize = Math.round((float) halfHeight
					/ (float) height);
			sampleSize = Math.max(widthSize, heightSize);
		}

		return sampleSize;
	}
}
