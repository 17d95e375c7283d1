/*
 * Runs a portrait camera for photographing answer sheets and hands each saved JPEG to
 * PreviewActvity. The camera is opened and configured when the preview surface is created and
 * released when it is destroyed, so the shared camera field is null while no surface exists, and
 * the button handlers check it first. Both captured photos and pictures chosen from a picker are
 * written into an AnswerCard folder under a timestamped name. They are turned upright through the
 * native ImageTools routine where needed and then previewed. The flash button's selected state
 * mirrors whether torch mode is on.
 */
package net.cylalix.app.eyu.answercard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.EduTools;
import net.cylalix.app.eyu.utils.FileUtil;

public class CameraActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback,View.OnTouchListener {
	
	/**
	 * Request code matched in onActivityResult for the picker started by the album button.
	 */
	private static final int PICK_FROM_FILE = 2;

	private ImageView btnLight;
	private Camera camera;
	private SurfaceView surfaceview;
	private ImageView btnPai;
	private ImageView btnAlbum;
	
	private File dirFile; //图片保存路径
	private SimpleDateFormat dateFormat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		
		String dir = FileUtil.getBaseFilePath() + "/AnswerCard";
		dirFile = new File(dir);
		if(!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		
		// HH is the 0-23 hour and all time fields are padded, so 14:05:07 gives a time part of "140507".
		// Two captures in the same second get the same name.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		
		initUI();
	}

	private void initUI() {
		RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar.setBackgroundColor(0xff000000);
		TextView title = (TextView) findViewById(R.id.title);
		title.setTextColor(0xffffffff);
		title.setText("拍照作业");
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.leftBtn);
		btnBack.setOnClickListener(this);
		
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceview.setKeepScreenOn(true);// 不自动黑屏
		surfaceview.getHolder().addCallback(this);// 设置监听来操控surface

		btnPai = (ImageView) findViewById(R.id.btn_pai);
		btnPai.setOnClickListener(this);

		btnLight = (ImageView) findViewById(R.id.btn_light);
		btnLight.setOnClickListener(this);

		btnAlbum = (ImageView) findViewById(R.id.btn_album);
		btnAlbum.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Torch mode is switched off before the camera is released, and the flash button is
		// deselected to match.
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.release();
			camera = null;
			btnLight.setSelected(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_light:
			if (camera != null) {
				Camera.Parameters p = camera.getParameters();
				// Torch mode keeps the light on continuously; the button's selected state records
				// which of the two modes was last set.
				if (btnLight.isSelected()) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					btnLight.setSelected(false);
				} else {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					btnLight.setSelected(true);
				}
			}
			break;
		case R.id.btn_pai:

			if (camera != null) {
				// Disabling the shutter before takePicture blocks a second capture while this one
				// is in progress.
				btnPai.setEnabled(false);
				camera.takePicture(null, null, new Camera.PictureCallback() {

					@Override
					public void onPictureTaken(final byte[] data, Camera camera) {
						// The shutter is disabled when the capture starts and re-enabled after
						// the preview activity is started or the capture fails.
						btnPai.setEnabled(false);
						// After takePicture the preview has stopped, so every failure path below
						// restarts it before re-enabling the shutter.
						if (null == data || data.length == 0) {
							camera.startPreview();
							btnPai.setEnabled(true);
							return;
						}
						
						File outFile = new File(dirFile, dateFormat.format(new Date()) + ".jpg");
						try {
							FileOutputStream fos = new FileOutputStream(outFile);
							try {
								fos.write(data);
								fos.flush();
							} finally {
								fos.close();
							}

							BitmapFactory.Options opts = new BitmapFactory.Options();
							// Only the bounds are decoded, so no pixel memory is allocated; a
							// landscape result such as 1600x1200 has width greater than height and
							// the saved file is rotated 90 degrees.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeByteArray(data, 0, data.length, opts);
							int width = opts.outWidth;
							int height = opts.outHeight;
							Log.e("xj", "  " + width + "  " + height);
							if(width > height) {
								ImageTools.imageRotate90(outFile.getPath());
							}							
							Intent intent = new Intent(CameraActivity.this, PreviewActvity.class);
							intent.putExtra("filePath", outFile.getPath());
							startActivity(intent);
							
							// The preview is not restarted on success; when the surface is
							// recreated, surfaceCreated opens the camera again.
							btnPai.setEnabled(true);							
							btnLight.setSelected(false);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							camera.startPreview();
							btnPai.setEnabled(true);
							Toast.makeText(CameraActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							camera.startPreview();
							btnPai.setEnabled(true);
							Toast.makeText(CameraActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
			break;
		case R.id.btn_album:
			// The picker is reached through an app-specific action and must return the chosen path
			// in the "single_path" extra.
			Intent intent = new Intent("net.cylalix.app.eyu.ACTION_PICK");
			startActivityForResult(intent, PICK_FROM_FILE);
			break;
		case R.id.leftBtn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// The null check means a camera already held is reused rather than opened a second time.
		if (camera == null) {
			try {
				camera = android.hardware.Camera.open(0);// 打开0号摄像头
				camera.setPreviewDisplay(surfaceholder);
				// The 90-degree display orientation shows the sensor image upright in portrait,
				// and setRotation below applies the same angle to captured pictures.
				camera.setDisplayOrientation(90);		
				Camera.Parameters p = camera.getParameters();
				Camera.Size perfectPreSize = getOptimalSize(p.getSupportedPreviewSizes(), surfaceview.getWidth(), surfaceview.getHeight());
				p.setPreviewSize(perfectPreSize.width, perfectPreSize.height);
				Camera.Size perfectPicSize = getOptimalSize(p.getSupportedPictureSizes(), surfaceview.getWidth(), surfaceview.getHeight());
				p.setPictureSize(perfectPicSize.width, perfectPicSize.height);
				if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {  
					p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			    }
				p.setPictureFormat(ImageFormat.JPEG);
				p.setRotation(90);
				camera.setParameters(p);
				camera.startPreview();
				// An initial autofocus is triggered with a callback that ignores the outcome; the
				// touch listener is attached only after opening and configuring have all
				// succeeded.
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {

					}
				});
				surfaceview.setOnTouchListener(this);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception exception) {
				Toast.makeText(this, "开启摄像头失败,请检查是否打开相关权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Releasing here and nulling the field lets surfaceCreated open a fresh camera later; the
		// shutter is re-enabled in case a capture had disabled it.
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.stopPreview();
			camera.release();
			camera = null;
			btnLight.setSelected(false);
			btnPai.setEnabled(true);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case PICK_FROM_FILE:
					String path = data.getStringExtra("single_path");
					if(!TextUtils.isEmpty(path)) {
						File fromFile = new File(path);
						// The picked picture is copied into the AnswerCard folder under a new
						// timestamp and only the copy is rotated; a reported degree of 180 or 270
						// leaves it unrotated.
						File toFile = new File(dirFile, dateFormat.format(new Date()) + ".jpg");
						FileUtil.copyfile(fromFile, toFile, true);
						int degree = EduTools.readPictureDegree(path);
						if(90 == degree) {
							ImageTools.imageRotate90(toFile.getPath());
						}
						Intent intent = new Intent(CameraActivity.this, PreviewActvity.class);
						intent.putExtra("filePath", toFile.getPath());
						startActivity(intent);
						btnLight.setSelected(false);
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch-down starts a new autofocus; returning true consumes all touch events on the
        // surface.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(camera != null) {
            	camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						
					}
				});
            }
        }
        return true;
    }
	
	/**
	 * Picks the size closest in height to the surface among those whose shape matches, falling
	 * back to the closest of all sizes. The target is the surface's height over width, while each
	 * camera size is width over height, matching the 90-degree display orientation. For a
	 * 1080x1920 surface the target is 1920/1080 = 1.78: a 1920x1080 size gives 1.78 and is kept
	 * with a height gap of 840, while 1280x960 gives 1.33, differs by more than 0.1 and is
	 * skipped. A null or empty list returns null.
	 */
	private Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {  
        double targetRatio = ((double) h ) / w;       
        if (sizes == null) return null;  
        
        Camera.Size optimalSize = null;  
        double minDiff = Double.MAX_VALUE; 
        int targetHeight = h;  
        for (Camera.Size size : sizes) {  
            double ratio = (double) size.width / size.height;  
            if (Math.abs(ratio - targetRatio) > 0.1) continue;  
            if (Math.abs(size.height - targetHeight) < minDiff) {  
                optimalSize = size;  
                minDiff = Math.abs(size.height - targetHeight);  
            }  
        }  
        if (optimalSize == null) {  
            minDiff = Double.MAX_VALUE;  
            for (Camera.Size size : sizes) {  
                if (Math.abs(size.height - targetHeight) < minDiff) {  
                    optimalSize = size;  
                    minDiff = Math.abs(size.height - targetHeight);  
                }  
            }  
        }  
        return optimalSize; 
    }  
	
}
