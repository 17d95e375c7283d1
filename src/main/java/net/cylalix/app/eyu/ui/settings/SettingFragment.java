/*
 * Settings screen: it shows the signed-in user's name, account, role, bound phone and head photo,
 * and sends each settings row to its own activity. The update row posts the installed version code
 * to the server and, if a newer build with an http download URL comes back, offers to download it.
 * The download reports progress through a broadcast. DownloadReceiver, registered in
 * onActivityCreated and unregistered in onDestroyView, catches it and updates the progress dialog
 * through the shared numberProgressBar and size fields. The downloaded package is opened in the
 * installer only if its package name and signing certificates match the installed app.
 */
package net.cylalix.app.eyu.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppInfo;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.http.HttpHandler;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.utils.EduTools;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.widget.NumberProgressBar;

public class SettingFragment extends Fragment implements
		View.OnClickListener {

	public static final String TAG = SettingFragment.class.getSimpleName();

	private JyUser jyUser;
	private ImageView iv_photo;
	private LinearLayout layout_user;
	private LinearLayout layout_photo;
	private LinearLayout layout_pwd;
	private LinearLayout layout_comm;
	private LinearLayout layout_feedback;
	private LinearLayout layout_update;
	private LinearLayout layout_about;
	private TextView name;
	private TextView account;
	private TextView profession;
	private TextView tv_phone;
	private TextView tv_update;
	private TextView tv_ver;
	private View mParent;
	private TextView title;
	private Activity mActivity;
	/**
	 * Shared by newInstance, so every caller gets the same fragment and its cached mParent view.
	 */
	private static SettingFragment settingFragment;
	private DownloadReceiver receiver;
	private HttpHandler httpHandler;
	private NumberProgressBar numberProgressBar;
	private TextView size;

	public static SettingFragment newInstance() {
		if (null == settingFragment) {
			settingFragment = new SettingFragment();
		}
		return settingFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in mParent and reused when the view is recreated. It is
		// detached from any old parent first, because Android refuses to add a view that already
		// has a parent.
		if (null == mParent) {
			mParent = inflater.inflate(R.layout.setting_view, null);
		}
		ViewGroup parent = (ViewGroup) mParent.getParent();
		if (null != parent) {
			parent.removeView(mParent);
		}
		return mParent;
	}

	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParent = getView();
        mActivity = getActivity();
        // jyUser must be loaded before initUI, which reads its name, account and user type.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		initUI();
		// This must run after initUI, which is where tv_update is assigned.
		tv_update.setText(EduTools.getVersionName(mActivity));
        // 实例化注册的Receiver
        receiver = new DownloadReceiver();
        // 创建过滤器，并返回IntentFilter对象
        IntentFilter filter = new IntentFilter("net.cylalix.app.eyu.service.download");
        // 注册Rceiver
        mActivity.registerReceiver(receiver, filter);
    }

	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in onActivityCreated. The receiver field is set
		// just before that registration.
		if(receiver != null) mActivity.unregisterReceiver(receiver);
		super.onDestroyView();
	}


	private void initUI() {
		title = (TextView) mParent.findViewById(R.id.title);
		title.setText(R.string.home_tab_settings);
		name = (TextView) mParent.findViewById(R.id.name);
		account = (TextView) mParent.findViewById(R.id.account);
		profession = (TextView) mParent.findViewById(R.id.profession);

		name.setText(jyUser.getName());
		account.setText("账号：" + jyUser.getAccount());

		String pro = "";
		String type = jyUser.getUsertype();
		// User type codes "0", "1" and "2" map to the student, teacher and parent labels. Any
		// other value leaves the label empty.
		if (type.equals("0")) {
			pro = "学生";
		} else if (type.equals("1")) {
			pro = "老师";
		} else if (type.equals("2")) {
			pro = "家长";
		}
		profession.setText(pro);
		
		layout_user = (LinearLayout) mParent.findViewById(R.id.settings_user);
		layout_photo = (LinearLayout) mParent.findViewById(R.id.settings_phone);
		layout_pwd = (LinearLayout) mParent
				.findViewById(R.id.settings_modify_pwd);
		layout_comm = (LinearLayout) mParent.findViewById(R.id.settings_comm);
		layout_feedback = (LinearLayout) mParent.findViewById(R.id.settings_feedback);
		layout_update = (LinearLayout) mParent.findViewById(R.id.settings_update);
		layout_about = (LinearLayout) mParent.findViewById(R.id.settings_about);

		tv_phone = (TextView)layout_photo.findViewById(R.id.s_phone);
		tv_update = (TextView)layout_update.findViewById(R.id.s_update);
		tv_ver = (TextView)layout_about.findViewById(R.id.s_about);
		
		String phone = EyuPreference.I().getString("mobile", "");

		if (!TextUtils.isEmpty(phone))  tv_phone.setText(phone);

		layout_user.setOnClickListener(this);
		layout_photo.setOnClickListener(this);
		layout_pwd.setOnClickListener(this);
		layout_comm.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_update.setOnClickListener(this);
		layout_about.setOnClickListener(this);

		iv_photo = (ImageView) mParent.findViewById(R.id.iv_photo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the head photo is fetched again, keyed by the signed-in person
		// id, after it may have been changed elsewhere.
		ImageLoader
		.getInstance()
		.displayImage(
				"http://service.example/edu_messenger/usermanage/queryHead.action?diandino="
						+ EyuPreference.I().getPersonId(),
				iv_photo, EyuApplication.defaultOptions());

	}
	/**
	 * The server decides from the posted version code. An empty response body does nothing;
	 * isUpdate chooses between the update dialog and the "already latest" toast.
	 */
	private void checkUpdate() {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("versionCode", String.valueOf(getVersionCode()));
		http.post("http://service.example/edu_messenger/dataService/versionUpdate.action", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String response) {
				Log.d(response);
				if (!TextUtils.isEmpty(response)) {
					AppInfo info = AppInfo.parseJSON(response);
					boolean hasUpdate = isUpdate(info);
					if (hasUpdate) {
						showUpdatedialog(info);
					} else {
						Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				Toast.makeText(mActivity, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	// 显示更新对话框
	private void showUpdatedialog(final AppInfo info) {
		// The custom layout is set on the window after show(), so it replaces the dialog's default
		// content.
		final AlertDialog updateDialog = new AlertDialog.Builder(mActivity).create();
		updateDialog.show();
		Window window = updateDialog.getWindow();
		window.setContentView(R.layout.version_dialog_view);
		TextView content = (TextView) window.findViewById(R.id.content);
		if (!TextUtils.isEmpty(info.getFixContent())) {
			content.setText(info.getFixContent());
		}
		window.findViewById(R.id.updateBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
						showProgressdialog(info);
					}
				});
		window.findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				});
		Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay(); 
		android.view.WindowManager.LayoutParams layoutParams = updateDialog.getWindow().getAttributes();
		// The dialog takes 90% of the screen width. On a 1080-pixel-wide display that is 972
		// pixels.
		layoutParams.width = (int) (display.getWidth() * 0.9);
		updateDialog.getWindow().setAttributes(layoutParams);
		// The dialog can be closed only through its own buttons, not with the back key or an
		// outside tap.
		updateDialog.setCancelable(false);
	}

	// 显示进度对话框
	private void showProgressdialog(final AppInfo info) {
		final AlertDialog downDialog = new AlertDialog.Builder(mActivity).create();
		downDialog.show();
		Window window = downDialog.getWindow();
		window.setContentView(R.layout.download_dialog_view);
		// Kept in fields so DownloadReceiver can update them while the download runs.
		size = (TextView) window.findViewById(R.id.size);
		numberProgressBar = (NumberProgressBar) window.findViewById(R.id.numberProgressBar);
		window.findViewById(R.id.cancelBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downDialog.dismiss();
						if(httpHandler != null) {
							// Cancel stops the running download. Hide only closes the dialog and
							// lets the download continue.
							httpHandler.stop();
						}
					}
				});
		window.findViewById(R.id.hideBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downDialog.dismiss();
					}
				});
		Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams layoutParams = downDialog.getWindow().getAttributes();
		layoutParams.width = (int) (display.getWidth() * 0.9);
		
		downDialog.getWindow().setAttributes(layoutParams);
		downDialog.setCancelable(false);
		FinalHttp http = new FinalHttp();
		httpHandler = http.download(info.getDownUrl(),
				LocalFileControl.getInstance(getActivity()).getFilePath(),
				new AjaxCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				// Progress goes out as a broadcast with the action DownloadReceiver filters on. It
				// carries the total and received byte counts.
				Intent intent = new Intent("net.cylalix.app.eyu.service.download");
				intent.putExtra("count", count);
				intent.putExtra("current", current);
				mActivity.sendBroadcast(intent);
			}

			@Override
			public void onSuccess(File file) {
				String filePath = file.getAbsolutePath().toString();
				// The installer opens only when the file's signatures match the running app.
				// Otherwise the download ends silently.
				if (!TextUtils.isEmpty(filePath) && isSignedLikeInstalled(filePath)) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://"
							+ filePath),
							"application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	private boolean isUpdate(AppInfo info) {
		boolean ret = false;
		String downUrl = info.getDownUrl();
		boolean isCorrectUrl = false;
		if (!TextUtils.isEmpty(downUrl) && downUrl.startsWith("http://")) {
			isCorrectUrl = true;
		}
		int currentVersion = getVersionCode();
		int serverVersion = info.getVersioncode();
		if ((serverVersion > currentVersion) && isCorrectUrl) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns false if the archive can't be parsed, has no signatures or has a different package
	 * name, or if the app's own package lookup fails. Otherwise the two signature arrays are
	 * compared as sets, so their order does not matter.
	 */
	private boolean isSignedLikeInstalled(String apkPath) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			String packageName = mActivity.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns 0 if the lookup fails, so any positive server version then counts as newer in
	 * isUpdate.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	
	public class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("net.cylalix.app.eyu.service.download")) {
				int count = (int) intent.getLongExtra("count", 0);
				int current = (int) intent.getLongExtra("current", 0);
				if(numberProgressBar != null) {
					// The percentage is computed in long arithmetic. For example, 2,500,000 of
					// 10,000,000 bytes gives 25. A zero total skips the bar, but the size text is
					// still written.
					if (count > 0) numberProgressBar.setProgress((int) (current * 100L / count));
					size.setText(formatFileSize(current)+ "/"+formatFileSize(count));
				}
			}
		}
		
		/**
		 * Uses 1024-based steps (1024, 1024² and 1024³) with the "#.00" pattern, which keeps two
		 * decimals and drops a leading zero. For example, 1536 gives "1.50KB" and 2,500,000 gives
		 * "2.38MB".
		 */
		public String formatFileSize(long fileS) {
			DecimalFormat df = new DecimalFormat("#.00");
			String fileSizeString = "";
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
			return fileSizeString;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_user:
			toAct(UserInfoActivity.class);
			break;
		case R.id.settings_comm:
			toAct(CommonSettingActivity.class);
			break;
		case R.id.settings_feedback:
			toAct(FeedbackActivity.class);
			break;
		// The update row is the only one that does not open an activity; it starts the version
		// check.
		case R.id.settings_update:
			checkUpdate();
			break;
		case R.id.settings_about:
			toAct(AboutActivity.class);
			break;
		case R.id.settings_phone:
			toAct(BindPhoneActivity.class);
			break;
		case R.id.settings_modify_pwd:
			toAct(ModifyPwdActivity.class);
			break;
		default:
			break;
		}
	}
	private void toAct(Class<?> clazz){
		Intent intent = new Intent(mActivity, clazz);
		startActivity(intent);
	}
}
