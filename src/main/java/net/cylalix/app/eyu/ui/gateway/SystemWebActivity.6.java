package net.cylalix.app.eyu.ui.gateway;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.JsonObject;
import com.cylalix.analytics.AnalyticsInfo;
import com.cylalix.analytics.AnalyticsManager;
import edu.whty.net.article.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.Grade;
import net.cylalix.app.eyu.entity.GradeInfo;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.tim.timApp.utils.MessageDialogUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForTearcherActivity;
import net.cylalix.app.eyu.ui.tabspec.camero.CameraActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.util.StringUtils;
import net.cylalix.app.eyu.utils.GCJ2WGS;
import net.cylalix.app.eyu.utils.MapLocationUtils;
import net.cylalix.app.eyu.utils.PermissionsFailedNotification;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

	private static final String TAG = SystemWebActivity.class.getSimpleName();

	RecordDialog recordDialog = null;

	private String msUrl;

	private JyUser mJyUser;

	private WebView mWebView;

	private int uploadFileType;

	private int locationOperateType = 0;

	private JInterface jslistener;

	private ArrayList<Grade> mGradeList;

	private ArrayList<Grade> mAllGradeList;

	private ArrayList<ArrayList<GradeInfo>> mGradeInfoList;

	private ArrayList<GradeInfo> mSelectGradeList;

	private ArrayList<ContactSelectedBean> mDisplayList;

	private ArrayList<Organize> organizes;

	public Comparator<Grade> comparator;

	public Comparator<GradeInfo> comparatorClass;


	/**
	 * Groups the class list by grade: one entry per distinct grade, each holding its sorted classes.
	 */
	private void filterGradeData(ArrayList<Grade> list) {
		// Groups a flat class list by grade id. Grade.getGrade() must not be null. mGradeInfoList
		// and mAllGradeList are appended to, never cleared, so they must start empty. If they
		// don't, index i of mGradeInfoList no longer matches grade i of mGradeList.
		if (list != null && list.size() > 0) {
			ArrayList<Grade> tempGrade = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				Grade grade = list.get(i);
				// Keeps only the first Grade seen for each grade id. Its class fields are later
				// copied into the grade header.
				if (tempGrade.size() != 0) {
					boolean isExteGrade = false;
					for (int j = 0; j < tempGrade.size(); j++) {
						if (tempGrade.get(j).getGrade().equals(grade.getGrade())) {
							isExteGrade = true;
							break;
						}
					}

					if (!isExteGrade) {
						tempGrade.add(grade);
					}
				} else {
					tempGrade.add(grade);
				}
			}
			Collections.sort(tempGrade, comparator);
			mGradeList = tempGrade;

			// Entry i of mGradeInfoList holds the classes of mGradeList entry i. Example: classes
			// G1/c2, G2/c1, G1/c1 give two grades: G1 with [c1, c2] and G2 with [c1], each list in
			// comparatorClass order.
			for (int i = 0; i < mGradeList.size(); i++) {
				ArrayList<GradeInfo> classGrade = new ArrayList<>();
				String grade_id = mGradeList.get(i).getGrade();
				for (int j = 0; j < list.size(); j++) {
					Grade grade = list.get(j);
					if (grade.getGrade().equals(grade_id)) {
						classGrade.add(ConverTOGradeInfo(grade));
					}
				}
				Collections.sort(classGrade, comparatorClass);
				mGradeInfoList.add(classGrade);
			}

			if (mGradeList != null && mGradeList.size() > 0) {
				for (int i = 0; i < mGradeList.size(); i++) {
					Grade grade = new Grade();
					grade.setGrade(mGradeList.get(i).getGrade());
					grade.setGradeName(mGradeList.get(i).getGradeName());
					grade.setClassId(mGradeList.get(i).getClassId());
					grade.setClassName(mGradeList.get(i).getClassName());
					grade.setList(mGradeInfoList.get(i));
					mAllGradeList.add(grade);
				}
			}

			// Every class is selected by default.
			buildSendClassData();

		}
	}

	private void buildSendClassData() {
		for (int i = 0; i < mAllGradeList.size(); i++) {
			Grade grade = mAllGradeList.get(i);
			mSelectGradeList.addAll(grade.getList());
		}
	}

	private GradeInfo ConverTOGradeInfo(Grade grade) {
		GradeInfo gradeInfo = new GradeInfo();
		gradeInfo.setGrade(grade.getGrade());
		gradeInfo.setGradeName(grade.getGradeName());
		gradeInfo.setClassName(grade.getClassName());
		gradeInfo.setClassId(grade.getClassId());
		gradeInfo.setOrgaId(grade.getOrgaId());
		return gradeInfo;
	}

	/**
	 * Opens the range chooser with the cached organizations, or loads them first when none are cached.
	 */
	private void getDefSendTeacherRangeData(String json) {
		// json must not be null. A non-empty json with cached organizations skips the network
		// call. Request code 11 identifies the chooser's result.
		if (!json.equals("") && organizes != null && organizes.size() > 0) {
			dismissdialog();
			Intent intent = new Intent(this, ChooseRangeForTearcherActivity.class);
			intent.putExtra("displayList", mDisplayList);
			intent.putExtra("organizes", organizes);
			intent.putExtra("isAms", true);
			startActivityForResult(intent, 11);
		} else {
			runOnUiThread(() -> CommonApi.getInstance().getClassMemberList(this, this, new CommonApi.CallBack<String>() {
				@Override
				public void onSuccess(String response) {
					try {
						ArrayList<Organize> mCacheList = Organize.parseJSON(response);
						// organizes must already be non-null here. buildName then replaces it with
						// the parsed list. If the parsed list is empty, the cleared list stays and
						// the toast branch runs.
						mDisplayList.clear();
						organizes.clear();
						buildName(mCacheList);
						if (organizes != null && organizes.size() > 0) {
							Intent intent = new Intent(SystemWebActivity.this, ChooseRangeForTearcherActivity.class);
							intent.putExtra("displayList", mDisplayList);
							intent.putExtra("organizes", organizes);
							intent.putExtra("isAms", true);
							startActivityForResult(intent, 11);
						} else {
							ToastUtil.showLongToast(SystemWebActivity.this, "未获取到下级机构列表，请稍候重试！");
							// Tells the page the range choice ended without a chooser, both here
							// and on failure.
							mWebView.loadUrl("javascript:ischooseRange()");
						}
					} catch (Exception e) {
						// Parse errors go through onFail so the page is notified on every path.
						onFail(e.getMessage());
					}
				}

				@Override
				public void onFail(String error) {
					mWebView.loadUrl("javascript:ischooseRange()");
				}
			}));
		}
	}

	private void buildName(ArrayList<Organize> mCacheList) {
		if (mCacheList != null && mCacheList.size() != 0) {
			// organizes and mCacheList are the same list from here on. Marking entries chosen
			// affects both.
			organizes = mCacheList;
			for (int i = 0; i < organizes.size(); i++) {
				organizes.get(i).setChoose(true);
			}
			for (int i = 0; i < mCacheList.size(); i++) {
				Organize organize = mCacheList.get(i);
				// An organization's id is used both as the bean id and as its organizeId.
				addSelectedBean(organize.getOrganizeId(), organize.getOrganizeName(), organize.getOrganizeId(), true);
			}
		}
	}

	private void addSelectedBean(String id, String name, String organizeId, boolean isOrganize) {
		ContactSelectedBean bean = new ContactSelectedBean();
		bean.setId(id);
		bean.setName(name);
		bean.setOrganizeId(organizeId);
		bean.setOrganize(isOrganize);
		mDisplayList.add(bean);
	}


	private void sendFlashPageMsg() {
		Bundle bundle = new Bundle();
		bundle.putString("broadcast", "reflash_first_page");
		EventBus.getDefault().post(bundle);
	}

	protected boolean checkAudioPermissions() {
		// When no runtime check is needed this is always true. Otherwise it is false as soon as
		// one permission is missing.
		if (shouldCheckPermission()) {
			for (String perm : PermissionsUtil.PEIMISSIONS_RECORD_AUDIO) {
				if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	protected boolean checkVideoPermissions() {
		if (shouldCheckPermission()) {
			for (String perm : PermissionsUtil.PERMISSIONS_RECORD_VIDEO) {
				if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	@Override
	protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
		net.cylalix.app.eyu.log.Log.d("onRequestPermissionsResult request:" + request);
		// Code 100 is the audio permission for IstartRecord. Code 101 opens the record dialog
		// instead.
		if(requestCode == 100){
			if(request){
				Toast.makeText(this, "录音权限授权成功", Toast.LENGTH_SHORT).show();
				IstartRecord();
			}
		}else if(requestCode == 101){
			if (request) {
				if(mWebView != null && jslistener != null) {
					// Posted to the WebView's thread. The maximum length is set before the dialog
					// is shown.
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							recordDialog.setMaxlength(jslistener.recordMaxlength);
							recordDialog.show();
							recordDialog.initStatus();
						}
					});
				}
			}
		}else if(requestCode == 101){
			CameraActivity.startActivity(getActivity());
		}
	}

	@Override
	protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
		if(requestCode == 100){
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// String concatenation turns this null into the text null. The page therefore
					// receives 'null' as the recording when audio permission is refused.
					String audioContent = null;
					mWebView.loadUrl("javascript:vm.recordCallback('" + audioContent + "')");
				}
			});
			PermissionsFailedNotification.showNotificationTipDialog(getActivity(), "请先打开录音权限“应用程序信息-->权限-->开启麦克风权限”，以便正常使用录音功能");
		}else if(requestCode == 101){
			PermissionsFailedNotification.showNotificationTipDialog(getActivity(), "请先打开录音权限“应用程序信息-->权限-->开启麦克风权限”，以便正常使用录音功能");
		}
	}


	private void clickLoginByThird(String loginType) {
		// loginType must not be null. "3" starts QQ login and "4" starts WeChat login; any other
		// value does nothing.
		if (loginType.equals("3")) {
			loginQQ();
		} else if (loginType.equals("4")) {
			loginWX();
		}
	}

	private void loginQQ() {

		Platform qqLogoin = ShareSDK.getPlatform(QQ.NAME);
		if (!qqLogoin.isClientValid()) {
			Toast.makeText(SystemWebActivity.this, "请先安装QQ客户端", Toast.LENGTH_LONG).show();
		} else {
			if (qqLogoin.isAuthValid()) {
				// Drops any stored authorization so the user authorizes again.
				qqLogoin.removeAccount(true);
			}
			qqLogoin.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					// Errors and cancels are only logged. The page gets no callback for them.
					arg2.printStackTrace();
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

					// Only the user-info result of showUser(null) carries an id. Other actions are
					// ignored.
					if (arg1 == Platform.ACTION_USER_INFOR) {
						PlatformDb platDB = arg0.getDb();
						String uid = platDB.getUserId();

						if (!TextUtils.isEmpty(uid)) {
							buildParams(0,uid);
						}
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});

			qqLogoin.showUser(null);
		}
	}

	private void loginWX() {
		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		if (!weixin.isClientValid()) {
			Toast.makeText(SystemWebActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
		} else {
			if (weixin.isAuthValid()) {
				weixin.removeAccount(true);
			}
			weixin.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					arg2.printStackTrace();
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					if (arg1 == Platform.ACTION_USER_INFOR) {

						PlatformDb platDB = arg0.getDb();
						platDB.getToken();
						String unionid = platDB.getUserId();
						// Overwrites the user id with the stored "unionid" value. If that value is
						// empty, nothing is sent to the page.
						unionid = platDB.get("unionid");

						if (!TextUtils.isEmpty(unionid)) {
							buildParams(1,unionid);
						}

					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});

			weixin.showUser(null);
		}
	}

	private void buildParams(int loginType, String uid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// 0 calls the page's qqLogin, 1 calls wxLogin, and any other value sends nothing.
			// Exceptions are swallowed, so a failure sends nothing either.
			if (loginType == 0)
				mWebView.loadUrl("javascript:qqLogin('" + jsonObject.toString() + "')");
			else if (loginType == 1)
				mWebView.loadUrl("javascript:wxLogin('" + jsonObject.toString() + "')");
		} catch (Exception e) {}
	}

	/**
	 * Makes every "back_icon" element in the page call back into the app.
	 */
	private void addReturnAppJs(){
		// Only elements already in the document get the handler. The page must expose the bridge
		// as window.jslistener.
		String js = "javascript:(function(){var objs = document.getElementsByClassName(\"back_icon\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.jslistener.returnapp();      }  }})()";
		mWebView.evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) {
				Log.e(TAG, s);
			}
		});
	}

	public void onAnalytics(int type, String title){
		AnalyticsInfo info = new AnalyticsInfo();
		info.putObject("Application", msUrl, title);
		if (EmptyUtils.isNotEmpty(mJyUser)) {
			info.put("context_team", mJyUser.getClassid());
		}
		// 0 records entering the application; any other value records leaving it.
		if (type == 0) {
			AnalyticsManager.track("EnterApplication", info);
		} else {
			AnalyticsManager.track("ExitApplication", info);
		}
	}

	private File mTempImageFile;

	public int getUploadFileType() {
		return uploadFileType;
	}

	@Override
	public void finish() {
		// Hides the keyboard before the window goes away.
		KeyboardUtils.hideSoftInput(this);
		super.finish();
	}


	private void doLocationNext() {
		// Runs on the UI thread because it may show a dialog.
		runOnUiThread(() -> {
			LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

			boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!ok) {
				// With GPS off, the user chooses between the location settings (result code 8889)
				// and continuing without GPS. Cancel still proceeds to the permission check.
				MessageDialogUtils.showTipsDialogWithCancelEvent(SystemWebActivity.this, "检测到未开启GPS定位服务，可能会影响定位准确度，去开启？", "取消", "去设置", new MessageDialogUtils.OnClickListener2() {
					@Override
					public void confirm() {
						Intent intent = new Intent();
						intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
						startActivityForResult(intent, 8889);
					}

					@Override
					public void cancel() {
						checkLocationPermission();
					}
				});
			}else{
				checkLocationPermission();
			}
		});
	}

	private void checkLocationPermission(){
		// Before Android M, permissions are granted at install, so location proceeds directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(SystemWebActivity.this,
								Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
				// The result arrives in onRequestPermissionsResult under code 8888.
				ActivityCompat.requestPermissions(SystemWebActivity.this,
							new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
								8888);
			} else {
				onLocationNextSuccess();
			}
		} else {
			onLocationNextSuccess();
		}
	}

	private void onLocationNextSuccess() {
		// 1 sends converted latitude,longitude; 2 sends raw latitude,longitude,address; 3 sends
		// Wi-Fi info. Other values do nothing.
		switch (locationOperateType) {
			case 1:
				MapLocationUtils.location(this, location -> {
					String js;
                    if (location != null) {
                        // Coordinates pass through GCJ2WGS.delta before the page gets them. Case 2
                        // sends them unconverted.
                        HashMap<String, Double> map = GCJ2WGS.delta(location.getLatitude(), location.getLongitude());
                        js = "javascript:mothed.setGeolocation('" + String.valueOf(map.get("lat")) + "," + String.valueOf(map.get("lon")) + "')";
					} else {
						js = "javascript:mothed.showToast('获取位置失败')";
					}
					String jsx = js;
					// The location callback may not be on the UI thread. WebView calls must be.
					runOnUiThread(() -> {
						mWebView.evaluateJavascript(jsx, s -> Log.e("", s));
					});
				});
				break;
			case 2:
				MapLocationUtils.location(this, location -> {
					String js;
					if (location != null) {
						js = "javascript:mothed.setAmapGeolocation('" + location.getLatitude() + "," + location.getLongitude() + "," + location.getAddress() + "')";
					} else {
						js = "javascript:mothed.showToast('获取位置失败')";
					}
					String jsx = js;
					runOnUiThread(() -> {
						mWebView.evaluateJavascript(jsx, s -> Log.e("", s));
					});
				});
				break;
			case 3:
				getWifiInfo(true);
				break;
		}

	}


	/**
	 * Passes the current Wi-Fi (or active network) name to the page.
	 */
	private void getWifiInfo(boolean useWifiInfo) {
		String cWifiInof = "";
		String wifiSsid = "";
		String wifiBssid = "";
		// true reads the Wi-Fi connection. false uses the active network's extra info, which has
		// no BSSID.
		if(useWifiInfo){
			WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo info = mWifiManager.getConnectionInfo();
			if (info != null) {
				wifiSsid = info.getSSID();
				wifiBssid = info.getBSSID();
			}
		}else{
			ConnectivityManager connManager = (ConnectivityManager) this.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				wifiSsid = networkInfo.getExtraInfo();
			}
		}
		if (!TextUtils.isEmpty(wifiSsid)) {
			String QUOTE = "\"";
			JsonObject jsonObject = new JsonObject();
			// One leading and one trailing double quote are stripped. Example: "School" becomes
			// School.
			jsonObject.addProperty("ssid", StringUtils.removeEnd(StringUtils.removeStart(wifiSsid, QUOTE), QUOTE));
			jsonObject.addProperty("bssid", wifiBssid);
			// escaped so the JSON stays intact inside the single-quoted script string
			cWifiInof = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
		}else{
			// With no network name, the page gets no call at all.
			return;
		}

		String js = "javascript:mothed.setWifiInfo('" + cWifiInof + "')";
		mWebView.loadUrl(js);
	}

	private void onLocationNextFail() {
		String js = "javascript:mothed.showToast('获取位置失败')";
		runOnUiThread(() -> {
			mWebView.evaluateJavascript(js, s -> Log.e("", s));
		});
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		switch (permsRequestCode) {
			case 8888:
				// An empty grantResults counts as a denial. Only the first result is checked.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					onLocationNextFail();
				} else {
					onLocationNextSuccess();
				}
				break;
			case 7777:
				// For 7777 the first result is WRITE_EXTERNAL_STORAGE, matching the order of the
				// request below.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					ToastUtil.showToast(getString(R.string.camera_no_permission));
				} else {
					launchCamera();
				}
				break;
			default:
				break;
		}
	}

	public void requestCameraRuntimePermissions() {
		// If either permission is missing, both are requested.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 7777);
		} else {
			launchCamera();
		}
	}

	public void launchCamera() {
		// 7778 is the request code for the default camera capture.
		launchCamera(7778);
	}

	public void launchCamera(int reqCode) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no app able to capture images, the user gets a toast instead.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			try {
				mTempImageFile = FileUtils.createTmpFile(this);
			} catch (IOException e) {
				Log.e(TAG, "launchCamera: ", e);
			}
			if (mTempImageFile != null && mTempImageFile.exists()) {
				Uri fileUri = MiscUtils.getCameraUri(getActivity(), mTempImageFile);
				// Lets the camera app access the file URI it writes the photo to.
				cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(cameraIntent, reqCode);
			} else {
				ToastUtil.showToast(getString(R.string.camera_temp_file_error));
			}
		} else {
			ToastUtil.showToast(getString(R.string.msg_no_camera));
		}
	}

}
