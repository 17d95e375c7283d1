/*
 * Shows a grid of picture paths passed in by the launching Intent, lets the user add more through
 * a multiple-pick action or open a preview that can delete one, and uploads them. Upload runs in
 * two steps: a worker thread decodes each path, encodes it with BitmapUtil at 60 and Base64, then
 * posts the list to uploadHandler, which on the main thread builds a Gson JSON command, stores it
 * in SPUtil under "command" and starts UploadImgService. picListSource and picListDeal are kept
 * index-aligned, so one index removes the same picture from both. EventBus events from the upload
 * side clear the cache folder or close the screen after a delay.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.adapter.ShowPicAdapter;
import com.cylalix.eschoolbag.teachercontroller.imgutils.UploadImgService;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.eventdata.EventUpLoad;
import com.cylalix.eschoolbag.teachercontroller.pick.CompressImage;
import com.cylalix.eschoolbag.teachercontroller.pick.ImageFile;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendImageDatas;
import com.cylalix.eschoolbag.teachercontroller.util.BitmapByArrayUtil;
import com.cylalix.eschoolbag.teachercontroller.util.BitmapUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.SPUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.ypy.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mParent;
	private LinearLayout mBack;// 返回
	private Button mUploadPic;// 上传图片
	private GridView mShowGridView;
	/**
	 * Paths as received from the Intent or picker; picListDeal holds, at the same index, the path
	 * CompressImage.newImagesPath returned for each, and only picListDeal is shown in the grid.
	 */
	private List<String> picListSource = new ArrayList<String>();
	private List<String> picListDeal = new ArrayList<String>();

	private ShowPicAdapter mPicAdapter;

	/**
	 * Holds the most recent encoded image bytes; both the upload worker thread and
	 * uploadimg(Bitmap) write it.
	 */
	private byte[] bytes;
	private int widthPixels;
	private int heightPixels;

	// 正在上传图片
	private LinearLayout progress_upload;
	private TextView main_upload;

	/**
	 * width and height are filled in swapped in initView: width from the screen height minus 90dp,
	 * height from the screen width.
	 */
	private int width;
	private int height;
	private byte[] data;
	private int degree;

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpic);
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// A single "path" and a "paths" array may both be present; the single path is added
			// first, then the array in its order.
			String path = bundle.getString("path");
			String[] paths = bundle.getStringArray("paths");
			if (!TextUtils.isEmpty(path))
				picListSource.add(path);
			if (paths != null && paths.length > 0) {
				for (String tempPath : paths) {
					picListSource.add(tempPath);
				}
			}
			// With nothing usable only a toast is shown, and the grid keeps the empty adapter that
			// initView created.
			if (picListSource.isEmpty())
				ToastUtil.ShortToast("图片失效,请重新选择");
			else {
				for (String one_path : picListSource) {
					addDealPath(one_path);
				}
				// The adapter is rebuilt over the same picListDeal list that now holds the
				// processed paths.
				mPicAdapter = new ShowPicAdapter(ShowPicActivity.this,
						picListDeal);
				mShowGridView.setAdapter(mPicAdapter);
				mPicAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Appends the processed path for one source path; callers must add source paths to
	 * picListSource in the same order so both lists stay index-aligned.
	 */
	private void addDealPath(String one_path) {
		log("initData one_path=" + one_path);
		ImageFile imageFile = new ImageFile(one_path);
		String absolutePath = CompressImage.newImagesPath(one_path);
		log("initData absolutePath=" + absolutePath);
		picListDeal.add(absolutePath);
	}

	private void initView() {

		mParent = (RelativeLayout) findViewById(R.id.show_pic_root);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;

		progress_upload=(LinearLayout) findViewById(R.id.progress_upload);		
		View mTopView = findViewById(R.id.show_pic_top);
		mBack = (LinearLayout) mTopView.findViewById(R.id.left_back);
		TextView mTitle = (TextView) mTopView.findViewById(R.id.center_title);
		mTitle.setText("确认拍照");
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		main_upload=(TextView) findViewById(R.id.main_upload);
		main_upload.setText("正在上传图片...");
		progress_upload.setVisibility(View.GONE);
		
		mShowGridView = (GridView) findViewById(R.id.show_pic_gv);
		mShowGridView.setSelector(android.R.color.transparent);
		mPicAdapter = new ShowPicAdapter(ShowPicActivity.this, picListDeal);
		mShowGridView.setAdapter(mPicAdapter);

		DisplayMetrics dm1 = getResources().getDisplayMetrics();
		// Example: on a 1080x1920 screen with density 2.0, width becomes 1920 - (int)(180.5) =
		// 1740 and height becomes 1080.
		width = dm1.heightPixels;
		height = dm1.widthPixels;
		float scale = getResources().getDisplayMetrics().density;
		width -= (int) (90 * scale + 0.5f);

		LogUtil.lsw("宽高:" + width + "~~" + height + "屏幕宽高:" + dm1.widthPixels
				+ "~~~" + dm1.heightPixels);
		mUploadPic = (Button) findViewById(R.id.uploadPic);
		mUploadPic.setOnClickListener(this);

		mShowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the position one past the last image opens the picker instead of a
				// preview.
				if (position == picListDeal.size()) {
					Intent i = new Intent(Intent.ACTION_PICK);
					i.setAction("com.cylalix.eschoolbag.teachercontroller.ACTION_MULTIPLE_PICK_NEW");
					// 最多再选择6-picListSource.size()张
					i.putExtra("limit", 6 - picListSource.size());
					// 02 is an octal literal equal to 2; onActivityResult matches it for picker
					// results.
					startActivityForResult(i, 02);
				} else {
					// Preview opens are throttled by the same one-second gate as the upload
					// button.
					if (noDoubleClick()) {
						return;
					}
					Intent mIntent = new Intent(ShowPicActivity.this,
							PreviewPhotoActivity.class);
					String path = (String) mPicAdapter.getItem(position);
					Bundle mBundle = new Bundle();
					mBundle.putString("path", path);
					mBundle.putInt("position", position);
					mIntent.putExtras(mBundle);
					// Request code 200: a result code of 300 with an "index" extra tells
					// onActivityResult to delete that picture.
					startActivityForResult(mIntent, 200);
				}
			}
		});
	}

	long lastClick = 0;

	/**
	 * Returns true when called within 1000 ms of the last accepted call; lastClick moves only on
	 * accepted calls. Example: accepted at t=0, a call at t=500 returns true, a call at t=1200
	 * returns false and sets lastClick to 1200; exactly 1000 ms later still counts as a double
	 * click because the test is strict.
	 */
	public boolean noDoubleClick() {

		boolean isDoubleClick = false;

		if (System.currentTimeMillis() - lastClick > 1000) {
			lastClick = System.currentTimeMillis();
		} else {
			isDoubleClick = true;
		}
		return isDoubleClick;
	}

	public void scaleByHieght(Bitmap cameraBitmap) {

		int MAX = 1280;

		// 图片宽或高小于1280的情况
		if (cameraBitmap.getWidth() < MAX || cameraBitmap.getHeight() < MAX) {
			float scale;
			if (cameraBitmap.getWidth() > cameraBitmap.getHeight()) {
				// The longer side sets the factor. Example: 800x600 gives 1280/800 = 1.6,
				// producing 1280x960; since 960 is below 1280 that bitmap goes on to scalePic,
				// which leaves it because neither side exceeds 1280.
				scale = (float) MAX / cameraBitmap.getWidth();
			} else {
				scale = (float) MAX / cameraBitmap.getHeight();
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,
					cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix,
					true);

			if (bitmap.getWidth() < MAX || bitmap.getHeight() < MAX) {

				scalePic(bitmap);
			}

		}
	}

	// 图片宽或高大于1280的情况
	public void scalePic(Bitmap cameraBitmap) {

		int MAX = 1280;

		// 产生缩放的比例
		if (cameraBitmap.getWidth() > MAX || cameraBitmap.getHeight() > MAX) {
			float scale;
			if (cameraBitmap.getWidth() > cameraBitmap.getHeight()) {
				// Example: 4000x3000 gives 1280/4000 = 0.32, producing 1280x960; the recursive
				// call repeats only while a side still exceeds 1280 after rounding.
				scale = (float) MAX / cameraBitmap.getWidth();
			} else {
				scale = (float) MAX / cameraBitmap.getHeight();
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0,
					cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix,
					true);

			if (bitmap.getWidth() > MAX || bitmap.getHeight() > MAX) {

				scalePic(bitmap);
			}
		}
	}

	public Bitmap getBitmapFromByte(byte[] temp) {
		Bitmap bitmap = null;
		// A null array falls back to decoding the app icon resource instead of returning null.
		if (temp != null) {
			bitmap = BitmapByArrayUtil.byteToBitmap(temp);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {

		// Two separate throttles guard the button: noDoubleClick here and
		// ButtonClickutil.isFastDoubleClick below; both must allow the click.
		if (noDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.uploadPic:
			boolean fastDoubleClick = ButtonClickutil.isFastDoubleClick();
			if (!fastDoubleClick) {
				final int size = picListDeal.size();
				// The worker thread reads this snapshot so that removals from picListDeal on the
				// main thread during encoding do not shift its indices.
				final List<String> pathsToSend = new ArrayList<String>(picListDeal);
				if(size ==0){
					toast("至少选择一张图片再进行上传~");
				}else{
					progress_upload.setVisibility(View.VISIBLE);				
					new Thread() {
						@Override
						public void run() {
							ArrayList<String> imageDatas=new ArrayList<>();
							for (int i = 0; i < size; i++) {
								String path = pathsToSend.get(i);
								if (!TextUtils.isEmpty(path)) {
									// Passing 0,0 makes deCodeSampleSize return 1, so each picture
									// is decoded at full size; empty paths and files that fail to
									// decode are skipped, so imageDatas can hold fewer entries
									// than size.
									Bitmap bitmap = deCodeBitmap(path, 0, 0);
									if (bitmap != null) {
										bytes = BitmapUtil.readBitmap2Bytes(bitmap,60);
										String imageData=FileUtil.Image2Base64(bytes);
										imageDatas.add(imageData);
									}
								}
							}
							// UI changes and startService are handed to the main thread through
							// uploadHandler rather than done on this worker thread.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = imageDatas;
							uploadHandler.sendMessage(msg);
						}
					}.start();
				}			
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created at field initialization on the main thread, so its messages are handled on the main
	 * looper.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ArrayList<String> imageDatas=(ArrayList<String>) msg.obj;
				mUploadPic.setClickable(false);
				LogUtil.i("test", "start upload ready...");
				// The whole JSON is stored in SPUtil preferences under "command"; the Intent
				// carries only the "command" extra and the byte length of the JSON as encoded by
				// getBytes() with the platform default charset.
				String command = new Gson().toJson(new CommandData(CommandProtocol.UploadImage, new SendImageDatas(imageDatas)));
				LogUtil.i("test", "old......" + command);
				byte[] datas = command.getBytes();
				LogUtil.i("test", command);
				SPUtil.setParam(ShowPicActivity.this, "command", command);
				Intent intent = new Intent();
				intent.putExtra("command", path);
				intent.putExtra("length",datas.length);
				intent.setClass(ShowPicActivity.this, UploadImgService.class);
				startService(intent);
				LogUtil.i("test", "start ready  over...");
				mUploadPic.setClickable(false);
				isUpdateFinish = false;
			}
		};
	};

	/**
	 * 测试弹出进行框
	 */
	private void showDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View customDialog = layoutInflater.inflate(R.layout.progressbar,	null);
		Dialog dialog = new Dialog(this);
		dialog.setTitle("I am a Dialog");
		dialog.setContentView(customDialog);
		dialog.show();
	}

	/**
	 * Lets uploadimg(String) show the progress view through the main-thread handler.
	 */
	Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progress_upload.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * 上传图片
	 * 
	 * @param content
	 */
	private void uploadimg(String content) {
		// The progress view is shown before the bytes go to the static mService of
		// TeacherControllerActivity, which must already be set.
		mHandler2.sendEmptyMessage(0);
		TeacherControllerActivity.mService.uploadimg(content.getBytes());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 02) {// 相册选图
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String path = data.getStringExtra("path");
					String[] paths = data.getStringArrayExtra("paths");

					// New paths go into a temporary list first, so picListSource grows only when
					// at least one path arrived.
					List<String> tempPicListSource = new ArrayList<String>();
					if (!TextUtils.isEmpty(path))
						tempPicListSource.add(path);
					if (paths != null && paths.length > 0) {
						for (String tempPath : paths) {
							tempPicListSource.add(tempPath);
						}
					}
					if (tempPicListSource.isEmpty())
						ToastUtil.ShortToast("图片失效,请重新选择");
					else {
						// Processed paths are appended before the source paths are added, in the
						// same order, which keeps both lists index-aligned.
						for (String one_path : tempPicListSource) {
							addDealPath(one_path);
						}
						picListSource.addAll(tempPicListSource);
						mPicAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// 删除选中的图片
			if (requestCode == 200) {
				if (resultCode == 300) {
					// Without an "index" extra the first picture, index 0, is removed.
					int position = data.getIntExtra("index", 0);
					String removed = picListDeal.remove(position);
					picListSource.remove(position);
					// Re-setting the adapter rebinds the grid to the shortened list.
					mShowGridView.setAdapter(mPicAdapter);
					mPicAdapter.notifyDataSetChanged();
					// Any file in the upload folder whose name matches the removed processed path
					// is deleted. Example: removing ".../abc.jpg" deletes "outclass/abc.jpg" if
					// present.
					File[] files = getUploadFiles();
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							// 删除list 中位于传过来的index位置的照片
							if (files[i].getName().equals(new File(removed).getName()))
								files[i].delete();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the window goes away, and the EventBus unregister pairs
		// with the register in onCreate.
		picListDeal.clear();
		if (commonHintDialog != null) {
			if (commonHintDialog.isShowing()) {
				commonHintDialog.dismiss();
			}
			commonHintDialog = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends the encoded bitmap straight to UploadImgService as the "imageData" extra, then leaves
	 * through onBackPressed, which asks first if the progress view is showing.
	 */
	public void uploadimg(Bitmap croppedImageView) {
		if (croppedImageView != null) {
			bytes = BitmapUtil.readBitmap2Bytes(croppedImageView,60);

			LogUtil.i("test", "upload...   " + bytes.length);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putByteArray("imageData", bytes);
			intent.setClass(this, UploadImgService.class);
			intent.putExtras(bundle);
			startService(intent);
		}
		onBackPressed();
	}

	private CommonHintDialog commonHintDialog;

	/**
	 * The dialog is built once and reused; "继续退出" finishes the activity, and the service started
	 * earlier is not stopped here.
	 */
	private void showHintDialog() {
		if (commonHintDialog == null) {
			commonHintDialog = new CommonHintDialog(mInstance);
			commonHintDialog
					.setMessage("正在上传图片，是否继续退出，退出后上传任务将在后台进行。");
			commonHintDialog.setCancleButton("等待上传");
			commonHintDialog.setOkButton("继续退出");
			commonHintDialog
					.setCancleOnclickListener(new CommonHintDialog.CancleOnclickListener() {

						@Override
						public void cancle() {
							commonHintDialog.dismiss();
						}
					});
			commonHintDialog.setOkOnclickListener(new CommonHintDialog.OkOnclickListener() {

				@Override
				public void confirm() {
					commonHintDialog.dismiss();
					finish();
				}
			});
		}
		commonHintDialog.show();
	}

	private boolean isUpdateFinish = false;
	/**
	 * A what of 0 closes the screen; the event handlers post it with a delay.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				finish();
			}
		};
	};

	@Override
	public void onBackPressed() {
		// While the progress view is visible, back asks for confirmation instead of finishing.
		if (progress_upload.getVisibility() == View.VISIBLE) {
			showHintDialog();
		} else {
			finish();
		}
	}

	/**
	 * A bounds-only first pass reads the height, then the sample size is the height divided by
	 * 500, 450 or 400 by band, truncated and raised to at least 1. Example: 720 gives 1, 1080
	 * gives 2, 3000 gives 7; the decoder may round the sample size down to a power of two.
	 */
	public Bitmap resizeBitmap(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		int height = 0;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inJustDecodeBounds = false;
		LogUtil.i("fff", "options.outHeight" + options.outHeight);
		if (options.outHeight <= 720) {
			height = (int) (options.outHeight / 500f);
		} else if (options.outHeight > 720 && options.outHeight <= 1080) {
			height = (int) (options.outHeight / 450f);
		} else {
			height = (int) (options.outHeight / 400f);
		}
		if (height <= 0) {
			height = 1;
		}
		options.inSampleSize = height;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@SuppressWarnings("unused")
	private Bitmap comp(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1366f;// 这里设置高度为1366f
		float ww = 768f;// 这里设置宽度为768f
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 将图片转换成一个压缩后的Bitmap
	 * 
	 * @param reqWidth
	 *            希望生成的宽
	 * @param reqHeight
	 *            希望生成的高
	 * @return
	 */
	public Bitmap deCodeBitmap(String filePath, int reqWidth, int reqHeight) {
		// The first decode only fills outWidth and outHeight; the second decodes pixels using the
		// computed sample size, and returns null if the file cannot be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap mBitmap = BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = deCodeSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		SoftReference<Bitmap> mSoftReference = new SoftReference<Bitmap>(
				BitmapFactory.decodeFile(filePath, options));
		mBitmap = mSoftReference.get();
		return mBitmap;
	}

	/**
	 * 计算inSampleSize，用于压缩图片
	 * 
	 * @param options
	 * @param reqWidth
	 *            希望生成的宽
	 * @param reqHeight
	 *            希望生成的高
	 * @return
	 */
	public int deCodeSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Subsampling applies only when both requested sizes are positive and the image exceeds
		// both. Example: 4000x3000 toward 1000x1000 gives ratios 4 and 3, so the sample size is 4;
		// with 0,0 the result is 1.
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0 && width > reqWidth && height > reqHeight) {
			int widthRadio = Math.round((float) width / reqWidth);
			int heightRadio = Math.round((float) height / reqHeight);
			inSampleSize = Math.max(widthRadio, heightRadio);
		}
		return inSampleSize;
	}

	@SuppressLint("NewApi")
	public File[] getUploadFiles() {
		File[] files = null;
		String path = Environment.getExternalStorageDirectory()
				+ "/teach_controller/data/outclass/";
		if (!path.isEmpty()) {
			File dir = new File(path);
			files = dir.listFiles();
		}
		return files;
	}

	/**
	 * 图片上传后删除掉拍照cache图片
	 * 
	 * @param bundle
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle != null) {
			String msg = bundle.getString("msg");
			// 图片上传完成后删除在cache 里面的图片
			if (msg.equals("success")) {
				LogUtil.lsw("拍照上传回传消息");
				File[] files = getUploadFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
			} else if (msg.equals("finish")) {// 接收到服务发过的结束界面消息
				mHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	}

	/**
	 * Upload completion closes the screen after 3 seconds, but only while the progress view is
	 * showing, which is the case once an upload has been started from this screen.
	 */
	public void onEventMainThread(EventUpLoad eventUpLoad) {
		if (eventUpLoad != null) {
			if (eventUpLoad.isFinish) {
				if (progress_upload.getVisibility() == View.VISIBLE) {
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			}

		}
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt "/mnt/sdcard/DCIM/Camera/1429777914429.jpg"
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt "/mnt/sdcard/DCIM/Camera/test.jpg"
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
