// Stand-in for com.zbar.lib (not served by any registry here): only the members this app calls,
// written from its callers. Instead of scanning live it takes one picture with the system camera.
package com.zbar.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.thread.ScanConnectThread;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.ScanRevData;
import com.cylalix.eschoolbag.teachercontroller.service.model.TeacherHeartBeat;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * The QR scanning screen, opened from the login screen once the camera is allowed. The classroom's
 * QR code holds "ip:port"; the PC answers there with one frame (ScanRevData) and the app connects
 * to the class in it as LoginActivity does.
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_PICTURE = 1;
	private TextView hint;
	private File picture;
	private ScanConnectThread scanThread;
	private ServiceConnection mConnection;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("扫一扫");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		hint = new TextView(this);
		hint.setText("扫描教室的二维码以连接教室");
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, padding, 0, 0);
		root.addView(hint);

		setContentView(root);

		picture = new File(getCacheDir(), "scan.jpg");
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// the camera app writes the shot through the app's file provider
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, REQUEST_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICTURE) {
			return;
		}
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		String text = decode(picture);
		String[] ipPort = text == null ? new String[0] : text.split(":");
		int port;
		try {
			port = Integer.parseInt(ipPort[1].trim());
		} catch (Exception e) {
			showToast("未识别到教室的二维码");
			finish();
			return;
		}
		final String ip = ipPort[0].trim();
		hint.setText("正在连接教室");
		scanThread = new ScanConnectThread(ip, port, hint);
		scanThread.setOnScanConnectThreadListener(new ScanConnectThread.OnScanConnectThreadListener() {
			@Override
			public void onResult(final String result) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (scanThread != null) {
							scanThread = null;
							onScanResult(ip, result);
						}
					}
				});
			}

			@Override
			public void onNetError() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (scanThread != null) {
							scanThread = null;
							showToast("连接教室失败,请检查网络");
							finish();
						}
					}
				});
			}
		});
		scanThread.setComnConntent(true);
		scanThread.start();
	}

	/** The text of the QR code in the picture, or null. */
	private String decode(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	/** The PC's frame: remote control on, and its heartbeat, from which the class is built. */
	private void onScanResult(String ip, String result) {
		Gson gson = new Gson();
		ScanRevData data = null;
		TeacherHeartBeat heartBeat = null;
		try {
			data = gson.fromJson(result, ScanRevData.class);
			if (data != null && data.isRemoteStarted()) {
				heartBeat = gson.fromJson(data.getPulseInfo(), TeacherHeartBeat.class);
			}
		} catch (Exception e) {
		}
		if (data != null && !data.isRemoteStarted()) {
			showToast("教室端未开启移动讲台");
			finish();
			return;
		}
		if (heartBeat == null) {
			showToast("连接教室失败,请重新扫描");
			finish();
			return;
		}
		final ClassInfo classInfo = new ClassInfo(ip, heartBeat.getStudentJoinClassType(), heartBeat.getInteractiveId(),
				heartBeat.getClassName(), heartBeat.getTeacherId(), heartBeat.getTeacherName(), heartBeat.getSubjectId(),
				heartBeat.getSubjectFullName(), heartBeat.getCommandGroupIp(), heartBeat.getComandGroupPort(),
				heartBeat.getCommandFeedbackReceivePort(), heartBeat.getTernimalTcpCommandListenPort(),
				heartBeat.getTernimalHeartBeatListenPort(), heartBeat.getRemoteControlCommandListenPort(),
				heartBeat.getRemoteControllerListenPort(), heartBeat.getRemoteControlCommandListenPort2(),
				heartBeat.isAuthorized(), heartBeat.getTeacherSoftwareVersion());
		// 与 LoginActivity.onItemClick 相同：设置当前班级，断开旧连接，打开控制界面
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				NetManagerService mService = ((NetManagerService.LocalBinder) service).getService();
				GlobalApplication.remoteControllerListenPort = classInfo.getRemoteControllerListenPort();
				GlobalApplication.remoteControllerListenPort2 = classInfo.getRemoteControllerListenPort2();
				mService.setCurrentClassInfo(classInfo);
				GlobalApplication.ip = classInfo.getClassIp();
				GlobalApplication.port = classInfo.getTernimalHeartBeatListenPort();
				mService.quitClassAuto();
				Intent intent = new Intent(CaptureActivity.this, TeacherControllerActivity.class);
				intent.putExtra("teacherIp", classInfo.getClassIp());
				intent.putExtra("teacherPort", classInfo.getTernimalHeartBeatListenPort());
				intent.putExtra("teacherName", classInfo.getClassName());
				startActivity(intent);
				finish();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		bindService(new Intent(this, NetManagerService.class), mConnection, BIND_AUTO_CREATE);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanThread != null) {
			scanThread.cutCommunication();
			scanThread = null;
		}
		if (mConnection != null) {
			unbindService(mConnection);
		}
	}
}
