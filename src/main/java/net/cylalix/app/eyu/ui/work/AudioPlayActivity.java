/*
 * Plays one audio clip and can upload it. The clip is either a local path or, in preview, a remote
 * URL that is first downloaded into an MP3 cache. initData reads the intent extras, picks an
 * upload mode from the action and asks for storage permission. The grant callback then prepares
 * the player through downLoadMp3 or initMediaPlayer. The play button starts, pauses and resumes
 * the MediaPlayer while the Anticlockwise countdown is started, paused and resumed with it; when
 * the countdown ends, the handler resets the timer and the button. The upload button pauses
 * playback and runs one of four upload paths, which on success post a Bundle on EventBus, set
 * RESULT_OK and finish.
 */
package net.cylalix.app.eyu.ui.work;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cylalix.apigateway.security.login.MD5Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.UploadFileManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.audio.Anticlockwise;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.NetWorkUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayActivity extends BaseActivity {
	/**
	 * Null until initMediaPlayer runs after the permission grant or download, so every use checks
	 * it first.
	 */
	private MediaPlayer mediaPlayer;
	private String ACTION_PREVIEW = "action_preview";
	/**
	 * True only between a start or resume and the next pause or countdown end; onPause and the
	 * upload button read it.
	 */
	private boolean isPlay = false;
	private boolean isPreview = false;
	/**
	 * The first tap calls start and restarts the timer; later taps only toggle pause and resume.
	 */
	private boolean isFirstPlay = true;
	private boolean fromLocal = false;
	private boolean localChoose = false;
	private boolean mLoading = false;
	/**
	 * Whole seconds taken from the prepared player; initTimer uses it in preview and local modes
	 * and MP3Duration from the intent otherwise.
	 */
	private int Duration = 0;
	/**
	 * Milliseconds saved on pause and sought to on resume; reset to 0 when the countdown ends.
	 */
	private int currentPosition = 0;
	private int MP3Duration = 0;
	private String fileName;
	private Anticlockwise mTimer;
	private ImageButton leftBtn;
	private UploadDialog mUploadDialog;
	private UploadFileManager manager;
	private Button recordBtn;
	private Button uploadBtn;
	private String title;
	private TextView titleTextView;
	private HttpUtils mHttpUtils;
	/**
	 * Set from the intent action: 0 publish homework (also kept for preview or no action), 4
	 * publish guidance, 1 student commit, 2 guidance commit.
	 */
	private int mUploadType = 0;
	private String mUserId;
	private String mHwId;
	/**
	 * Static, so it is shared by every instance in the process; it holds the URLs whose download
	 * is still running.
	 */
	private static HashSet<String> downloadingMP3Urls = new HashSet<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_play_activity);
		initData();
		initUI();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mUserId = intent.getStringExtra("UserId");
			fileName = intent.getStringExtra("filePath");
			title = intent.getStringExtra("title");
			MP3Duration = intent.getIntExtra("MP3Duration", 0);
			fromLocal = intent.getBooleanExtra("fromLocal", false);
			localChoose = intent.getBooleanExtra("localChoose", false);
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("PUBLISH_HOMEWORK")) {
					mUploadType = 0;
				}else if(action.equals("PUBLISH_GUIDANCE")){
					mUploadType = 4;
				} else if (action.equals("COMMIT_HOMEWORK")) {
					mUploadType = 1;
					mHwId = intent.getStringExtra("HwId");
				} else if (action.equals("GUIDANCE_COMMIT_HOMEWORK")) {
					mUploadType = 2;
				} else if (action.equals(ACTION_PREVIEW)) {
					// Preview keeps upload type 0, but initUI hides the upload button in this
					// mode.
					isPreview = true;
				}
			}
		}
		// Its success callback is what starts loading the audio, so no player exists until
		// permission is granted.
		checkPermissions(1, permissions);
	}
	void initUI(){
		leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				finish();
			}
		});
		mTimer = (Anticlockwise) findViewById(R.id.id_timer);
		mTimer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {

			@Override
			public void onTimeComplete() {
				// The what value is ignored; any message handled by the handler resets the timer
				// and the button.
				handler.sendEmptyMessage(0);
			}

		});
		recordBtn = (Button) findViewById(R.id.recordBtn);
		recordBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap takes a separate path because the player has never started, so
				// there is no position to seek back to.
				if (isFirstPlay) {
					playAudio();
					recordBtn.setBackgroundResource(R.drawable.audio_pause_selector);
					isFirstPlay = false;
					return;
				}
				if (isPlay) {
					pauseAudio();
				} else {
					goOnAudio();
				}
			}
		});
		uploadBtn = (Button) findViewById(R.id.uploadBtn);
		if (isPreview || fromLocal) {
			uploadBtn.setVisibility(View.GONE);
		}
		uploadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Paused, not stopped: when the upload fails or cannot start, play goes on from here.
				if (mediaPlayer != null && isPlay) {
					pauseAudio();
				}
				// Cleared even when nothing was playing, so a later pause from onPause is skipped.
				isPlay = false;
				if (NetWorkUtil.isAvailable(AudioPlayActivity.this)) {
					upLoadAudio();
				}else{
					Toast.makeText(AudioPlayActivity.this, R.string.network_offline, Toast.LENGTH_LONG).show();
				}
			}
		});
		titleTextView = (TextView) findViewById(R.id.audio_title);
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
	}
	/**
	 * Uploads the file with uploadCms and posts the server result as extra_info, with the path and
	 * extra_type 2. Progress is a percentage: total 2000 and current 500 give 25.
	 */
	private void teacherPublishHomework(){
		
		manager = new UploadFileManager();
		File file = new File(fileName);
		manager.uploadCms(file, mUserId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("AudioUpload", "onSuccess, responseInfo="+responseInfo);
				mLoading = false;
				if(responseInfo!=null){
					Log.e("AudioUpload", "onSuccess, responseInfo.result="+responseInfo.result);
				}
				Bundle mbBundle = new Bundle();
				mbBundle.putString("teacher_homework_upload", HomeworkCreateActivity.UPLOAD_SUCCESS);
				mbBundle.putString("extra_info", responseInfo.result);
				mbBundle.putString("path", fileName);
				mbBundle.putInt("extra_type", 2);
				EventBus.getDefault().post(mbBundle);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传成功");
				mUploadDialog.setCurrent(1);
				// mLoading is cleared before dismiss, so the dismiss listener does not open the
				// give-up prompt after a finished upload.
				mUploadDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("AudioUpload", "onFailure, error="+msg);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传失败");
				mLoading = false;
				// Only the dialog closes on failure; the screen stays, and playback can go on from
				// the paused position.
				mUploadDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				mLoading = true;
				if(isUploading){
					net.cylalix.app.eyu.log.Log.d("a progress="+(current *100/total)+"%");
					mUploadDialog.setProgress((int)(current *100/total));
					Log.e("AudioUpload", "onLoading, progress="+(current *100/total)+"%");
				}
				super.onLoading(total, current, isUploading);
			}
		});
	
	}
	/**
	 * Same flow as teacherPublishHomework under the teacher_guidance_upload key; its onLoading
	 * sets neither mLoading nor progress.
	 */
	private void teacherPublishGuidance(){
		Log.i("AudioUpload", "-----------> teacherPublishGuidance");
		manager = new UploadFileManager();
		File file = new File(fileName);
		manager.uploadCms(file, mUserId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("AudioUpload", "onSuccess, responseInfo="+responseInfo);
				mLoading = false;
				if(responseInfo!=null){
					Log.e("AudioUpload", "onSuccess, responseInfo.result="+responseInfo.result);
				}
				Bundle mbBundle = new Bundle();
				mbBundle.putString("teacher_guidance_upload", HomeworkCreateActivity.UPLOAD_SUCCESS);
				mbBundle.putString("extra_info", responseInfo.result);
				mbBundle.putString("path", fileName);
				mbBundle.putInt("extra_type", 2);
				EventBus.getDefault().post(mbBundle);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传成功");
				mUploadDialog.setCurrent(1);
				mUploadDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("AudioUpload", "onFailure, error="+msg);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传失败");
				mLoading = false;
				mUploadDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		});
	}
	/**
	 * Uses commit with mHwId instead of uploadCms and posts SubmitSuccess plus ResId parsed from
	 * the result; failure here shows no toast.
	 */
	private void studentCommitHomework(){
		manager = new UploadFileManager();
		File file = new File(fileName);
		manager.commit(file, mUserId, mHwId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("AudioUpload", "onSuccess, responseInfo="+responseInfo);
				if(responseInfo!=null){
					Log.e("AudioUpload", "onSuccess, responseInfo.result="+responseInfo.result);
				}
				mLoading = false;
				Bundle bundle = new Bundle();
				bundle.putBoolean("SubmitSuccess", true);
				bundle.putString("ResId", WorkUtil.getResourceId(responseInfo.result));
				EventBus.getDefault().post(bundle);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传成功");
				mUploadDialog.setCurrent(1);
				mUploadDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("AudioUpload", "onFailure, error="+msg);
				mLoading = false;
				mUploadDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				mLoading = true;
				if(isUploading){
					net.cylalix.app.eyu.log.Log.d("progress="+(current *100/total)+"%");
					mUploadDialog.setProgress((int)(current *100/total));
					Log.e("AudioUpload", "onLoading, progress="+(current *100/total)+"%");
				}
				super.onLoading(total, current, isUploading);
			}
		});
		
	}
	/**
	 * Posts under student_guidance_commit with answer_type "3" and no extra_type.
	 */
	private void guidanceCommitHomework(){
		manager = new UploadFileManager();
		File file = new File(fileName);
		manager.uploadCms(file, mUserId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("AudioUpload", "onSuccess, responseInfo="+responseInfo);
				mLoading = false;
				if(responseInfo!=null){
					Log.e("AudioUpload", "onSuccess, responseInfo.result="+responseInfo.result);
				}
				
				Bundle mbBundle = new Bundle();
				mbBundle.putString("student_guidance_commit", HomeworkCreateActivity.UPLOAD_SUCCESS);
				mbBundle.putString("extra_info", responseInfo.result);
				mbBundle.putString("path", fileName);
				mbBundle.putString("answer_type", "3");
				EventBus.getDefault().post(mbBundle);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传成功");
				mUploadDialog.setCurrent(1);
				mUploadDialog.dismiss();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("AudioUpload", "onFailure, error="+msg);
				ToastUtil.showToast(AudioPlayActivity.this, "音频文件上传失败");
				mLoading = false;
				mUploadDialog.dismiss();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
		});
	}
	/**
	 * Returns "" for empty input; it also returns "" when the text is not JSON or lacks
	 * resourceId, because getString throws then. For {"resourceId":"42"} it returns "42".
	 */
	private String getResourceId(String data) {
		String id = "";
		if (TextUtils.isEmpty(data)) {
			id = "";
		} else {
			JSONObject result;
			try {
				result = new JSONObject(data);
                id = result.getString("resourceId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return id;
	}
	
	/**
	 * handleMessage only sees sent messages; the one-second retries posted by downLoadMp3 are
	 * Runnables and do not pass through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mTimer.stop();
			initTimer();
			onMeadiaFinished();
		};
	};
	void downLoadMp3(){
		net.cylalix.app.eyu.log.Log.d("AudioPlayActivity downLoadMp3:"+fileName);
		mHttpUtils = new HttpUtils();
		// The cache name is the MD5 of the URL, so the same URL always maps to the same file, and
		// an existing file skips the network once no screen is still downloading it.
		String mp3Path = FileUtil.getAudioCacheFilePath() + File.separator
				+ MD5Util.getMD5(fileName) + ".mp3";
		File mp3File = new File(mp3Path);
		if (mp3File.exists() && !isMp3Downloading(fileName)) {
			initMediaPlayer(mp3Path);
		} else {
			
			// The loading dialog stays up across retries and is dismissed by the download
			// callbacks or onPrepared.
			showDialog("正在加载");
			if(isMp3Downloading(fileName)){
				net.cylalix.app.eyu.log.Log.d("AudioPlayActivity downLoadMp3  MP3URLSET.contains:"+mp3Path);
				// Another screen is downloading it: look again in a second.
				handler.postDelayed(this::downLoadMp3, 1000);
			}else{
				// Added before the request starts and removed in both onSuccess and onFailure, so
				// a failed download does not block later attempts.
				downloadingMP3Urls.add(fileName);
				mHttpUtils.download(fileName, mp3Path, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						net.cylalix.app.eyu.log.Log.d("AudioPlayActivity downLoadMp3  onSuccess");
						removeDownloadingUrl(fileName);
						dismissdialog();
						File mFile = responseInfo.result;
						if (mFile != null) {
							initMediaPlayer(mp3Path);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						net.cylalix.app.eyu.log.Log.d("AudioPlayActivity downLoadMp3  onFailure");
						removeDownloadingUrl(fileName);
						// A 500 status closes the screen with its own toast; other failures only
						// toast and leave the screen open.
						if (error!=null&&error.getExceptionCode() == 500) {
							ToastUtil.showToast(AudioPlayActivity.this, "服务器正在转码");
							finish();
						} else {
							ToastUtil.showToast(AudioPlayActivity.this, "音频文件下载失败");
						}
						dismissdialog();
					}

					@Override
					public void onStart() {
						net.cylalix.app.eyu.log.Log.d("AudioPlayActivity downLoadMp3  onStart");
						super.onStart();
					}
				});
			}
		}
	}
	/**
	 * The parameter shadows the field: in preview it is the cache path, otherwise the intent's
	 * filePath, while the catch checks this.fileName, the URL.
	 */
	void initMediaPlayer(String fileName) {
		if (!FileUtil.checkFileExist(fileName)) {
			ToastUtil.showToast(this, "获取音频失败");
			finish();
		} else {
			net.cylalix.app.eyu.log.Log.d("AudioPlayActivity initMediaPlayer:"+fileName);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.setDataSource(this, Uri.parse(fileName));
			} catch (Exception e) {
				// While the URL is still downloading, the file is kept and the method returns
				// without preparing; the loading dialog is shown instead.
				if(isMp3Downloading(this.fileName)){
					showDialog();
					net.cylalix.app.eyu.log.Log.d("AudioPlayActivity initMediaPlayer contains:"+this.fileName);
					return;
				}
				// A file that cannot be used as a source is deleted; in preview, that makes the
				// next opening download it again.
				File mFile = new File(fileName);
				if (mFile.exists()) {
					mFile.delete();
				}
				e.printStackTrace();
				ToastUtil.showToast(this, "获取音频失败,请重试");
				finish();
				return;
			}
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
						}
					});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							// Rounded up to whole seconds: 720 ms gives 1.
							Duration = (int) Math.ceil((mediaPlayer
									.getDuration()) / 1000.0);
							initTimer();
							dismissdialog();
							// A cached preview file whose duration rounds to 0 is deleted and
							// fetched again.
							if (isPreview && Duration == 0) {
								File mFile = new File(fileName);
								if (mFile.exists()) {
									mFile.delete();
									downLoadMp3();
								}
							}
						}
					});
			mediaPlayer
			.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					net.cylalix.app.eyu.log.Log.d("AudioPlayActivity setOnErrorListener:"+what);
					net.cylalix.app.eyu.log.Log.d("AudioPlayActivity setOnErrorListener:"+extra);
					// Errors whose what is -38 are only logged. Returning false makes MediaPlayer
					// call the completion listener next.
					if(what!=-38){
						ToastUtil.showToast(AudioPlayActivity.this, "获取音频失败,请重试");
					}
					return false;
				}
			});
			// onPrepared fires later on the main thread, and only then are Duration, the timer and
			// the dialog updated.
			mediaPlayer.prepareAsync();//准备
		}
	}

	/**
	 * isFirstPlay stays false here, so the next tap goes to goOnAudio, which seeks to the reset
	 * position 0 and plays from the start.
	 */
	private void onMeadiaFinished() {
		if (recordBtn != null) {
			recordBtn.setEnabled(true);
			recordBtn.setBackgroundResource(R.drawable.audio_play_selector);
		}
		if(isPreview){
			uploadBtn.setVisibility(View.GONE);
		}
		currentPosition = 0;
		isPlay = false;
	}

	/**
	 * reStart runs the countdown from the value set by initTimer.
	 */
	private void playAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			isPlay = true;
			mTimer.reStart();
		}
	}

	/**
	 * Saves the position before the button changes; the upload button is shown only when the mode
	 * allows upload.
	 */
	private void pauseAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			currentPosition = mediaPlayer.getCurrentPosition();
			if (uploadBtn != null && !isPreview && !fromLocal) {
				uploadBtn.setVisibility(View.VISIBLE);
			}
			recordBtn.setBackgroundResource(R.drawable.audio_play_selector);
		}
		isPlay = false;
		// The timer is paused even when no player exists, so the countdown and playback stay in
		// step.
		mTimer.onPause();
	}
	/**
	 * Seeking to the saved position before start resumes where pauseAudio stopped.
	 */
	private void goOnAudio(){
		if(mediaPlayer!=null){
			mediaPlayer.seekTo(currentPosition);
			mediaPlayer.start();
		}
		recordBtn.setBackgroundResource(R.drawable.audio_pause_selector);
		isPlay = true;
		mTimer.onResume();
	}
	
	/**
	 * The dialog is cancelable; closing it while mLoading is set opens the give-up prompt instead
	 * of quietly leaving the upload running.
	 */
	private void upLoadAudio() {
		mUploadDialog = new UploadDialog(this, R.style.NewLoading);
		mUploadDialog.setCancelable(true);
		mUploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(mLoading){
					showInterruptDialog();
				}
			}
		});
		mUploadDialog.show();
		// Total 1 matches the setCurrent(1) each success callback makes before it dismisses the
		// dialog.
		mUploadDialog.setTotal(1);
		
		if (mUploadType == 0) {
			teacherPublishHomework();
		}else if (mUploadType == 1){
			studentCommitHomework();
		}
		else if (mUploadType == 2) {
			guidanceCommitHomework();
		}
		else if (mUploadType == 4) {
			teacherPublishGuidance();
		}
	}
	/**
	 * Left keeps the upload and shows the progress dialog again; right cancels the manager's task
	 * and finishes.
	 */
	private void showInterruptDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder.withTitle("当前任务正在上传中，您确定要放弃吗?").withMessage(null)
				.withDividerColor(null).withButtonLeftText("取消")
				.withButtonRightText("确定")
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						if(mUploadDialog!=null){
							mUploadDialog.show();
						}
					}
					
				})
				.setButtonRightClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						manager.cancelTask();
						finish();
					}
				}).show();
	}
	/**
	 * Preview and local clips use the measured Duration; other clips use the MP3Duration passed
	 * in.
	 */
	void initTimer(){
		if(isPreview||localChoose||fromLocal){
			mTimer.initTime(Duration);
		}else{
			mTimer.initTime(MP3Duration);
		}
	}
	/**
	 * Playback stops first even when the prompt keeps the screen open for a running upload.
	 */
	public void keyBackClicked() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		if(mLoading){
			showInterruptDialog();
		}else{
			finish();
		}
	}
	@Override
	protected void onPause() {
		// Only a playing player is paused: pausing one that is not started puts it in its error
		// state, and play does nothing after that.
		if (isPlay) {
			pauseAudio();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Drops pending retries and timer messages so none runs after the player is released
		// below.
		handler.removeCallbacksAndMessages(null);
		if(mediaPlayer!=null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	/**
	 * Checked once from initData with request code 1.
	 */
	final String[] permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	@Override
	protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
		if(request) {
			ToastUtil.showToast(this,"授权成功");
		}
		if (isPreview) {
			downLoadMp3();
		} else {
			initMediaPlayer(fileName);
		}
	}

	@Override
	protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
		ToastUtil.showToast(this,"录音功能需要获取相关权限才能正常使用");
		finish();
	}
	/**
	 * A linear scan with equals, which gives the same answer as contains on the set.
	 */
	private boolean isMp3Downloading(String url){
		boolean isContain = false;
		for (String mp3url : downloadingMP3Urls) {
			if(mp3url.equals(url)){
				isContain = true;
				break;
			}
		}
		return isContain;
	}
	/**
	 * Removes the first equal entry and stops, since the set holds each URL at most once.
	 */
	private void removeDownloadingUrl(String url) {
		for (String mp3url : downloadingMP3Urls) {
			if(mp3url.equals(url)){
				downloadingMP3Urls.remove(mp3url);
				break;
			}
		}
	}

	/**
	 * Equality and hash depend on url alone, so two entries with the same url and different times
	 * count as one.
	 */
	private class Mp3Url {
		String url;
		long time;
		public Mp3Url(String url, long time) {
			super();
			this.url = url;
			this.time = time;
		}
		@Override
		public int hashCode() {
			return url.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Mp3Url))
				return false;
			if (obj == this)
				return true;
			return this.url.equals(((Mp3Url) obj).url);
		}
	}
}
