/*
 * Shows a photo after the native cut routine has processed it, then lets the user confirm or
 * discard it. Opening starts a background task that runs ImageTools.imageCut on the file. A return
 * of 0 sets the result flag and shows a downsampled preview; anything else brings up a dialog that
 * discards the photo. Confirming requires that flag, runs the native perspective warp on the same
 * file and opens UploadActivity with its path. Each way of backing out posts the
 * "PICK_FROM_CAMERA" event on the default EventBus.
 */
package net.cylalix.app.eyu.answercard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ImageUtil;

public class CutActivity extends BaseActivity implements View.OnClickListener {
	private String filePath;
	private ImageView imgPreview;

	private ImageView btnCancel;
	private ImageView btnConfirm;
	/**
	 * Set only when imageCut returns 0; it gates the confirm button.
	 */
	private boolean result = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);
		initUI();
	}

	private void initUI() {

		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar.setBackgroundColor(0xfff3f3f3);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("裁剪");

		ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
		btnBack.setOnClickListener(this);

		btnCancel = (ImageView) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		btnConfirm = (ImageView) findViewById(R.id.btn_conform);
		btnConfirm.setOnClickListener(this);

		imgPreview = (ImageView) findViewById(R.id.img_preview);
		
		filePath = getIntent().getStringExtra("filePath");
		// With no path the task never starts, result stays false and confirm does nothing.
		if(!TextUtils.isEmpty(filePath)) {
			new ImageCutTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				EventBus.getDefault().post("PICK_FROM_CAMERA");
				FileUtil.deleteFile(filePath);
				this.finish();
				break;
			case R.id.btn_conform:
				// Disabling confirm blocks a second tap; the warp runs synchronously on the UI
				// thread before the upload screen opens.
				if(!TextUtils.isEmpty(filePath) && result) {
					btnConfirm.setEnabled(false);
					ImageTools.imageWarpPerspective(filePath);
					Intent intent = new Intent(CutActivity.this, UploadActivity.class);
					intent.putExtra("filePath", filePath);
					startActivity(intent);
					this.finish();
				}
				break;
			case R.id.leftBtn:
				EventBus.getDefault().post("PICK_FROM_CAMERA");
				FileUtil.deleteFile(filePath);
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post("PICK_FROM_CAMERA");
	}

	private class ImageCutTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("正在裁剪");
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// Runs on a background thread; the integer is read in onPostExecute, where 0 means the
			// cut succeeded.
			return ImageTools.imageCut(filePath);
		}
		
		@Override
		protected void onPostExecute(Integer iresult) {
			super.onPostExecute(iresult);
			if(iresult == 0) {
				result = true;
				// A bounds-only decode supplies the dimensions that computeSampleSize turns into
				// inSampleSize, with 1024 * 1024 = 1,048,576 as its last argument; RGB_565 takes 2
				// bytes per pixel instead of 4 for ARGB_8888.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 1024 * 1024);
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inJustDecodeBounds = false;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
					imgPreview.setImageBitmap(bitmap);
				} catch(Exception e) {
					e.printStackTrace();
				}

		    } else {
		    	AlertDialog failDialog = new AlertDialog.Builder(CutActivity.this)
	              		.setTitle("提示")
	              		.setMessage("图像识别失败, 请调整角度, 重新拍摄试试!")
	              		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		         			@Override
							public void onClick(DialogInterface dialog, int which) {
		         				EventBus.getDefault().post("PICK_FROM_CAMERA");
		         				FileUtil.deleteFile(filePath);
		         				CutActivity.this.finish();
		         			}
		         		}).create();
		    	// Tapping outside does not dismiss the dialog, so the user is steered to its
		    	// button, which deletes the photo and closes the screen.
		    	failDialog.setCanceledOnTouchOutside(false);
		    	failDialog.show();
			}
			// Dismissed on both outcomes, after the preview is set or the failure dialog is shown.
			dismissdialog();
		}
	}
}
