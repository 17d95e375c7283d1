/*
 * Builds the drop-down settings menu with four entries: help, update check, settings and quit. The
 * update check posts to the app list service, keeps the teacher app entry from the answer, and
 * compares that entry's inter version code with the installed versionCode; a higher server value
 * opens the update dialog. Confirming the dialog enqueues a DownloadManager download to a fixed
 * external path. A receiver keyed to that download id then calls InstallApk, which launches the
 * installer only when the file's package name and signatures match this app. Volley requests go
 * through one static queue shared by every instance.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.AboutActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.update.AppBean;
import com.cylalix.eschoolbag.teachercontroller.update.AppDownloadBean;
import com.cylalix.eschoolbag.teachercontroller.update.RestUtils;
import com.cylalix.eschoolbag.teachercontroller.util.DensityUtil;
import com.cylalix.eschoolbag.teachercontroller.util.FileUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPopupWindow {
	private PopupWindow popupWindow;

	private Context mContext;

	private View view;

	private HelpDialog helpDialog;

	private View help, checkUpdate, setting, quit;

	/**
	 * Points at sharedRequestQueue; queryAllApp adds its requests through this field.
	 */
	private RequestQueue newRequestQueue;

	/**
	 * Created once from the application context, so later instances reuse it and it keeps no
	 * Activity alive.
	 */
	private static RequestQueue sharedRequestQueue;

	private AlertDialog updateDialog;

	private DownloadManager mDownloadManager;
	/**
	 * The teacher app entries of the last answer; emptied when a new answer comes in.
	 */
	private List<AppBean> beans = new ArrayList<AppBean>();

	/**
	 * Folder under the public external storage root; downloadApk writes to DOWNLOAD_PATH/APK_NAME
	 * and InstallApk reads the same path.
	 */
	private String DOWNLOAD_PATH = "tianyu_update_apk";
	private String APK_NAME = "TeacherController.apk";
	/**
	 * Info about the installed app, read once in the constructor; its versionCode is the local
	 * side of the update comparison.
	 */
	private PackageInfo packageInfo;

	public SetPopupWindow(Context Cact) {
		mContext = Cact;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_setting, null);
		// The popup is 120dp wide and as tall as its content.
		popupWindow = new PopupWindow(view, DensityUtil.dip2px(mContext, 120), WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable together with focusable and outside-touchable lets a touch
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(Cact.getApplicationContext());
		}
		newRequestQueue = sharedRequestQueue;
		mDownloadManager = (DownloadManager) Cact.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			PackageManager mPManager = Cact.getPackageManager();
			// If the lookup fails, the exception is only printed and packageInfo stays null.
			packageInfo = mPManager.getPackageInfo(Cact.getPackageName(), 16384);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		help = view.findViewById(R.id.ll_help);
		checkUpdate = view.findViewById(R.id.ll_check_update);
		setting = view.findViewById(R.id.ll_set);
		quit = view.findViewById(R.id.ll_quit);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first help page is built once and reused on later clicks.
				if (helpDialog == null) {
					helpDialog = new HelpDialog(mContext);
				}
				helpDialog.show();
				popupWindow.dismiss();
			}
		});

		quit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Teardown order: stop the service link if a service exists, release the main
				// socket, delete the list.obj cache, then finish the activity; the final cast
				// requires mContext to be a TeacherControllerActivity.
				if (TeacherControllerActivity.mService != null) {
					TeacherControllerActivity.mService.CutCommunication();
				}
				MainSocket.getSocket().release();
				boolean delete = FileUtil.DeleteFolder(FileUtil.getBaseFilePath() + File.separator + "list.obj");
				if (delete) {
					LogUtil.lsw("删除作品观摩缓存成功");
				} else {
					LogUtil.lsw("删除作品观摩失败");
				}
				((TeacherControllerActivity) mContext).finish();
			}
		});

		checkUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays open here; the result arrives later as a toast or as the update
				// dialog.
				queryAllApp();
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, AboutActivity.class));
				popupWindow.dismiss();
			}
		});

	}

	public void showPopupWindow(View anchor) {
		// showAsDropDown places the popup below the anchor, and the negative offsets shift it 80dp
		// left and 13dp up.
		int xoff = DensityUtil.dip2px(mContext, 80);
		int yoff = DensityUtil.dip2px(mContext, 13);
		popupWindow.showAsDropDown(anchor, -xoff, -yoff);
	}

	private void queryAllApp() {
		try {
			JSONObject mJsonObject = new JSONObject();

			// The request body is {"update":"1"}.
			mJsonObject.put("update", "1");
			LogUtil.lsw(RestUtils.QUERY_ALL_APP_LIST_URL);
			// 1 = POST
			JsonObjectRequest mRequest = new JsonObjectRequest(1, RestUtils.QUERY_ALL_APP_LIST_URL,
					mJsonObject, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A null answer is ignored, with no toast.
							if (response != null) {
								beans.clear();
								// The answer text is logged in two halves, split at half its
								// length.
								LogUtil.lsw("更新请求　$$$" + response.toString().substring(0, response.toString().length() / 2));
								LogUtil.lsw("更新请求222　$$$" + response.toString().substring(response.toString().length() / 2,
										response.toString().length()));
								try {
									Gson mGson = new Gson();
									AppDownloadBean appDownloadBean = mGson.fromJson(response.toString(), AppDownloadBean.class);
									if (appDownloadBean != null) {
										String code = appDownloadBean.getResult();
										// Only the result code "000000" counts as success; any
										// other code shows the long failure toast.
										if (code.equals("000000")) {
											ArrayList<AppDownloadBean.Data> data = appDownloadBean.getData();
											LogUtil.lsw((data == null ? 0 : data.size()) + "@@@@@@@@@");
											// Success with null or empty data shows the failure
											// toast, while data with no matching entry leads to
											// the "already latest" toast below.
											if (data != null && data.size() > 0) {
												for (int i = 0; i < data.size(); i++) {
													AppDownloadBean.Data dataItem = data.get(i);
													LogUtil.lsw(dataItem.toString());
													String id = dataItem.getid();
													String app_name = dataItem.getapp_name();
													String area_code = dataItem.getarea_code();
													String can_update = dataItem.getcan_update();
													String description = dataItem.getDescription();
													String file_path = dataItem.getfile_path();
													int file_size = dataItem.getfile_size();
													String inter_version_code = dataItem.getinter_version_code();
													String product_ico_url = dataItem.getproduct_ico_url();
													String product_id = dataItem.getproduct_id();
													String product_name = dataItem.getproduct_name();
													String status = dataItem.getStatus();
													String version_code = dataItem.getversion_code();
													String apk_package_name = dataItem.getApk_package_name();
													String product_type = dataItem.getProduct_type();
													// Only entries with product_type "2" and app_name
													// "yidongjiangtai" are copied into AppBean objects.
													if (product_type.equals("2")) {
														Log.d("ddd", "onResponse: " + product_name + product_id + app_name);
														if (app_name.equals("yidongjiangtai")) {
															AppBean mBean = new AppBean();
															mBean.setProductName(product_name);
															mBean.setProductIcoUrl(product_ico_url);
															mBean.setAppId(id);
															mBean.setProductId(product_id);
															mBean.setAppName(app_name);
															mBean.setAreaCode(area_code);
															mBean.setCanUpdate(can_update);
															mBean.setDescription(description);
															mBean.setFilePath(file_path);
															mBean.setFileSize(file_size);
															mBean.setInterVersionCode(inter_version_code);
															mBean.setVersionCode(version_code);
															mBean.setStatus(status);
															mBean.setPackageName(apk_package_name);
															beans.add(mBean);
														}
													}
												}
												if (beans != null && beans.size() > 0) {
													AppBean teacherBean = null;
													// The first kept entry whose product name is "移动讲台"
													// is used; if none matches, the check is reported as
													// failed.
													for (AppBean teacher : beans) {
														// 过滤出教师端 app
														if (teacher.getProductName().equals("移动讲台")) {
															teacherBean = teacher;
															break;
														}
													}
													if (teacherBean == null) {
														ToastUtil.ShortToast("检查更新失败");
														return;
													}
													String printTeacherName = teacherBean.getProductName();
													LogUtil.lsw("名称:" + printTeacherName);
													// Worked example: an installed versionCode of 34 and
													// a server inter version code of "35" give 34 < 35,
													// so the update dialog opens; "34" or lower gives
													// the up-to-date toast.
													int localVersion = packageInfo.versionCode;
													String httpVersion = teacherBean.getInterVersionCode();
													int i = Integer.parseInt(httpVersion);
													LogUtil.lsw("本地版本号:" + localVersion + "更新版本号:" + i);

													if (localVersion < i) {
														LogUtil.lsw("有新版 弹出dialog更新");
														// 有新版
														showUpdatedialog(teacherBean);
													} else {
														LogUtil.lsw("没有新版本更新");
														ToastUtil.ShortToast("已经是最新的版本");
													}

												} else {
													ToastUtil.ShortToast("已经是最新的版本");
												}

											} else {
												ToastUtil.ShortToast("检查更新失败");
											}
										} else {
											ToastUtil.showLong(mContext, "检查更新失败");
										}
									}
								} catch (JsonSyntaxException e) {
									// Malformed JSON ends the check with a short failure toast.
									e.printStackTrace();
									ToastUtil.ShortToast("检查更新失败");
								}

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.lsw(error.toString());
							// Timeout, no-connection and network errors each show a toast, and so
							// do HTTP 404 and 500 answers; other status codes add no toast.
							if (error instanceof TimeoutError) {
								ToastUtil.showLong(mContext, "检查更新失败");
							}
							if (error instanceof NoConnectionError) {
								ToastUtil.showLong(mContext, "检查更新失败");
							}
							if (error instanceof NetworkError) {
								ToastUtil.showLong(mContext, "检查更新失败");
							}
							NetworkResponse networkResponse = error.networkResponse;
							if (networkResponse != null) {
								int statusCode = networkResponse.statusCode;
								switch (statusCode) {
								case 404:
									ToastUtil.showLong(mContext, "检查更新失败");
									break;
								case 500:
									ToastUtil.showLong(mContext, "检查更新失败");
									break;

								default:
									break;
								}
							}
						}
					});
			// Volley delivers both listeners on the main thread, so they can show toasts and
			// dialogs directly.
			newRequestQueue.add(mRequest);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
     * 下载app 包
     * @param appBean
     */
    public void downloadApk(final AppBean appBean) {
        try {
            // The download URL carries the product id as its id query parameter.
            String requestStringUrl = RestUtils.DOWNLOAD_APP_URL+"?id="+appBean.getProductId();
            LogUtil.lsw("请求地址"+requestStringUrl);
            Uri mRequestUri = Uri.parse(requestStringUrl);
            DownloadManager.Request mRequest = new DownloadManager.Request(mRequestUri);
            // The file lands at DOWNLOAD_PATH/APK_NAME in public external storage, the same path
            // InstallApk builds.
            mRequest.setDestinationInExternalPublicDir(DOWNLOAD_PATH,APK_NAME);
            mRequest.allowScanningByMediaScanner();

            mRequest.setTitle(appBean.getAppName());
            mRequest.setDescription(appBean.getDescription());
            // The system notification stays visible while downloading and after completion.
            mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // Any older file at the target path is deleted first, so the new download takes the
            // exact name InstallApk opens.
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_PATH + File.separator + APK_NAME).delete();
            final long id = mDownloadManager.enqueue(mRequest);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver hears every completed download but acts only on the id enqueued here.
            // It then unregisters itself, so InstallApk runs once per download.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The default -1 is used when the broadcast carries no id.
                    long extraId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (extraId == id) {
                        LogUtil.lsw("下载成功");
                        mContext.unregisterReceiver(this);

                        InstallApk();
                    }
                }
            };
            mContext.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // Any failure while building or enqueuing the download is only printed, and no toast
            // follows.
            e.printStackTrace();
        }
    }

	public void InstallApk() {
		// Built the same way as the download destination in downloadApk.
		String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_PATH + File.separator + APK_NAME;
		
		LogUtil.lsw(fileName);
		// A file that fails the signature check shows the failure toast and is never opened.
		if (!isSignedLikeThisApp(fileName)) {
			LogUtil.lsw("安装包签名校验失败");
			ToastUtil.ShortToast("检查更新失败");
			return;
		}
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The installer is opened with a file URI and the APK mime type.
		mIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		
		mContext.startActivity(mIntent);
		// The process is killed right after the installer starts, so this app stops while the
		// update installs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns true only when the archive parses, names this app's package, and carries the same
	 * set of signatures as the installed app; both sets must be non-empty.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Comparing HashSets makes the check ignore the order of signatures and any
			// duplicates.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showUpdatedialog(final AppBean appBean) {
		// One dialog is built and reused; each call rebinds its content and buttons to the given
		// appBean.
		if (updateDialog == null) {
			updateDialog = new AlertDialog.Builder(mContext).create();
		}
		if (!updateDialog.isShowing()) {
			// show() comes before setContentView because an AlertDialog installs its own layout
			// when it is first shown, which would replace a view set earlier.
			updateDialog.show();
		}
		Window window = updateDialog.getWindow();
		window.setContentView(R.layout.new_update_dialog);
	
		TextView content = (TextView) window.findViewById(R.id.content);
		// An empty description keeps the layout's default text.
		if (!TextUtils.isEmpty(appBean.getDescription())) {
			content.setText(appBean.getDescription());
		}
		window.findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				// The appBean from the most recent showUpdatedialog call decides which product is
				// downloaded.
				downloadApk(appBean);
			}
		});
		window.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});

		Display display = ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = updateDialog.getWindow().getAttributes();
		// The width is 90% of the display width, truncated: a display 1080 pixels wide gives 972.
		layoutParams.width = (int) (display.getWidth() * 0.9);
		updateDialog.getWindow().setAttributes(layoutParams);
		updateDialog.setCancelable(true);
	}
}
