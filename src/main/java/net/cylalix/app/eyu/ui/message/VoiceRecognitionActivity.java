/*
 * Runs speech recognition on an audio file whose path arrives in the "voiceFileName" intent extra,
 * and shows the recognized text in place of a loading animation. onCreate reads the path, builds
 * the views, then starts the recognition client with its own audio source turned off. On a
 * successful start, an AudioFileThread streams the file into the client in 1024-byte chunks. The
 * MyVoiceRecogListener callbacks stop that thread on state 4, state 5 or any error and write the
 * result or a failure message into the tip text. The back key, the title-bar button and the cancel
 * button all stop the thread and release the client before leaving.
 */
package net.cylalix.app.eyu.ui.message;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.BaseActivity;

public class VoiceRecognitionActivity extends BaseActivity implements View.OnClickListener{
	private String voiceFileName;
	/**
	 * One client instance is shared: the activity starts and releases it, and the feeder thread
	 * pushes audio into it.
	 */
	private VoiceRecognitionClient mASREngine;
	private MyVoiceRecogListener mListener;
	private AudioFileThread mAudioRecordThread;
	private TextView title;
	private ImageButton leftBtn;
	private ImageView img_loading;
	private TextView voice_tip;
	private Button voice_cacel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.voice_recognition_acticity);
		
		// Views are built before the engine starts because a failed start and later listener
		// callbacks both write to them.
		initData();
		
		initUI();
		
		initEngine();
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		// The path has to be present in the extras, because the thread opens it as a file and the
		// log call receives it directly.
		voiceFileName = extras.getString("voiceFileName");
		Log.i("lsw", voiceFileName);
	}
	
	private void initEngine() {
		mASREngine = VoiceRecognitionClient.getInstance(this);
		mASREngine.setTokenApis("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		mListener = new MyVoiceRecogListener();
		VoiceRecognitionConfig config = new VoiceRecognitionConfig();
		config.setLanguage("cmn-Hans-CN");
		// 不使用默认音频源，音频由文件读取后送入
		config.setUseDefaultAudioSource(false);
		// The bytes fed from the file are declared to the client as 8000 Hz audio.
		config.setSampleRate(8000);
		// A non-zero return code shows a toast and leaves the screen. The feeder thread is started
		// only after a zero return, so feedAudioBuffer is only called on a started session.
		int code = mASREngine.startVoiceRecognition(mListener, config);
		if (code != 0) {
			Toast.makeText(this, "识别错误", Toast.LENGTH_LONG).show();
			onBackPressed();
		} else {
			mAudioRecordThread = new AudioFileThread();
			mAudioRecordThread.setmFilePath(voiceFileName);
			mAudioRecordThread.start();
		}
	}

	private void initUI() {
		title = (TextView) findViewById(R.id.title);
		leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		title.setText("语音识别");
		img_loading = (ImageView) findViewById(R.id.voice_loadImg);
		voice_tip = (TextView) findViewById(R.id.voice_tip);
		voice_cacel = (Button) findViewById(R.id.voice_cacel);
		voice_cacel.setOnClickListener(this);
		// The loading image animates only when its drawable is an AnimationDrawable; any other
		// drawable stays static.
		Drawable d = img_loading.getDrawable();
		if(d != null && d instanceof AnimationDrawable){
			AnimationDrawable an = (AnimationDrawable) d;
			an.start();
		}
	}
	class MyVoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int state, Object obj) {
			// State 4 only stops feeding audio. State 5 also stops feeding and renders the object
			// passed with it. Every other state is ignored.
			switch (state) {
			case 4:
				stopRecordThread();
				break;
			case 5:
				stopRecordThread();
				updateRecognitionResult(obj);
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(int errorType, int errorCode) {
			// On any error type or code, feeding stops and the loading UI is replaced by a failure
			// message.
			stopRecordThread();
			showResualt("识别失败");
		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {
		}

	}

	/**
	 * Handles two result shapes. For a list of candidate lists, the best (first) candidate of each
	 * inner list is concatenated, so [[A,B],[C]] gives "AC". For any other non-empty list, the
	 * first element's toString is shown. A null, empty or non-list result changes nothing, so the
	 * loading animation keeps running.
	 */
	private void updateRecognitionResult(Object obj) {
		if (null != obj && obj instanceof List) {
			List results = (List) obj;
			if (results != null && results.size() > 0) {
				if (results.get(0) instanceof List) {
					List<List<Candidate>> sentences = (List<List<Candidate>>) obj;
					StringBuffer sb = new StringBuffer();
					for (List<Candidate> candidates : sentences) {
						if (candidates != null && candidates.size() > 0) {
							sb.append(candidates.get(0).getWord()); //只显示候选语句中最优的结果
						}
					}
					showResualt(sb.toString());
				} else {
					showResualt(results.get(0).toString());
				}
			}
		}
	}

	class AudioFileThread extends Thread {
		private static final String TAG = "AudioFileThread";
		private String mFilePath;
		/**
		 * Volatile because exit() is called from the listener's thread while run() reads the flag
		 * on this thread.
		 */
		private volatile boolean mStop = false;
		public String getmFilePath() {
			return mFilePath;
		}

		public void setmFilePath(String mFilePath) {
			this.mFilePath = mFilePath;
		}

		public void exit() {
			mStop = true; // 检测到音频结束或异常时退出
		}

		@Override
		public void run() {
			Log.d(TAG, " audio thread start mFilePath " + mFilePath);
			InputStream in;
			try {
				File f = new File(mFilePath);
				in = new FileInputStream(f);
			} catch (IOException e) {
				Log.e(TAG, " e is " + e);
				return;
			}
			
			int len = 1024;
			byte[] buffer = new byte[len];
			// The loop ends only when exit() is called; reaching the end of the file does not stop
			// it.
			while (!mStop) {
				try {
					int byteread = in.read(buffer);
					Log.d(TAG, " byteread: " + byteread);
					
					if (byteread != -1) { // 读取完后，向buffer填入0
						mASREngine.feedAudioBuffer(buffer, 0, byteread);
					} else {
						// After the end of the file, each pass feeds 1024 zero bytes of silence.
						// The client keeps receiving audio until it reports a final state or an
						// error and the listener calls exit().
						for(int i=0;i<len;i++) {
							buffer[i] = 0;
						}
						mASREngine.feedAudioBuffer(buffer, 0, len);
					}
				} catch (IOException e) {
					Log.e(TAG, " e is " + e);
				}
			}
			// The stream is closed only after the loop has stopped.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, " e is " + e);
				}
			}
			Log.d(TAG, " audio thread exit");
		}
	}

	/**
	 * Nulling the field makes repeated calls no-ops, for example state 4 followed by state 5, or
	 * the back key after a result.
	 */
	private void stopRecordThread() {
		if (mAudioRecordThread != null) {
			mAudioRecordThread.exit();
			mAudioRecordThread = null;
		}
	}
	/**
	 * Hiding the cancel button leaves only the title-bar button or the back key as ways out once a
	 * result or error is shown.
	 */
	private void showResualt(String string) {
		img_loading.setVisibility(View.GONE);
		voice_cacel.setVisibility(View.GONE);
		voice_tip.setText(string);
	}

	@Override
	public void onBackPressed() {
		// The feeder is told to stop before the shared client is released, so that feeding stops
		// along with the session.
		stopRecordThread();
		VoiceRecognitionClient.releaseInstance();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			onBackPressed();
			break;
		case R.id.voice_cacel:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
