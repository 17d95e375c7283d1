/*
 * Runs a voice search screen whose speech engine starts half a second after setup. Engine
 * callbacks reach VoiceRecogListener, which turns each status or error into a message for
 * mHandler; the handler's callback updates the tips, the ripple and rotation animations and the
 * button. A finished result is flattened into one keyword and passed to RecognitionResultActivity.
 * isRecognizing, shared by the center button and the handler, decides whether a tap stops or
 * starts recognition.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.widget.RippleBackground;

/** 语音识别搜索 */
public class RecoSearchActivity extends BaseActivity implements View.OnClickListener {
	private VoiceRecognitionConfig config;
	private VoiceRecognitionClient mASREngine;
	private VoiceRecogListener mListener;

	private Button recoBtn;
	private Button reco_on;
	private TextView reco_sea_sec_tip;
	private TextView reco_sea_tip;
	private TextView reco_tip;
	private RippleBackground rippleBackground;
	/**
	 * Set true in startRecognize and cleared only by the finish, error and retry cases in
	 * mHandler.
	 */
	private boolean isRecognizing = false;

	/**
	 * Created during construction on the main thread, so Handler(Callback) binds to the main
	 * looper and these view updates run there even when the messages are sent from engine
	 * callbacks.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {

			switch (arg0.what) {
			// Speech was detected, so the ripple gives way to the spinning reco_on animation.
			case STATUS_Speaking:
				// 语音识别器已经接收语音
				rippleBackground.stopRippleAnimation();
				reco_sea_tip.setVisibility(View.GONE);
				reco_tip.setVisibility(View.VISIBLE);
				reco_tip.setText("正在识别");
				startRotate();
				recoBtn.setBackgroundResource(R.drawable.reco_center_on);
				break;
			case STATUS_Finish:
				// 识别出错
				isRecognizing = false;
				recoBtn.setEnabled(true);
				rippleBackground.stopRippleAnimation();
				reco_tip.setVisibility(View.VISIBLE);
				reco_sea_sec_tip.setVisibility(View.VISIBLE);
				reco_tip.setText("请点击重说");
				reco_sea_sec_tip.setText("建议说话大声些或者换一个安静的环境重新试试");
				stopRotate();
				recoBtn.setBackgroundResource(R.drawable.search_btn_1);
				break;
			case STATUS_Finish_Result:
				// 语音识别结束
				isRecognizing = false;
				recoBtn.setEnabled(true);
				reco_sea_tip.setVisibility(View.VISIBLE);
				reco_tip.setVisibility(View.GONE);
				stopRotate();
				recoBtn.setBackgroundResource(R.drawable.search_btn_1);
				break;
			case STATUS_Error_Net:
				isRecognizing = false;
				recoBtn.setEnabled(true);
				reco_tip.setVisibility(View.VISIBLE);
				reco_sea_tip.setVisibility(View.GONE);
				reco_sea_sec_tip.setVisibility(View.VISIBLE);
				reco_tip.setText("请点击重说");
				reco_sea_sec_tip.setText("请检查网络设置情况后重试");
				stopRotate();
				recoBtn.setBackgroundResource(R.drawable.search_btn_1);
				break;
			case STATUS_Recording:
				// Sent for engine status 61440 and when startVoiceRecognition returns a nonzero
				// code; it resets the screen so a tap can retry.
				isRecognizing = false;
				recoBtn.setEnabled(true);
				rippleBackground.stopRippleAnimation();
				reco_tip.setVisibility(View.VISIBLE);
				reco_tip.setText("请点击重说");
				reco_sea_sec_tip.setVisibility(View.GONE);
				stopRotate();
				recoBtn.setBackgroundResource(R.drawable.search_btn_1);
				break;
			}

			// Returning false lets the Handler fall through to its own empty handleMessage.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reco_search_activity);
		// initUI must run first because the delayed startRecognize uses rippleBackground.
		initUI();
		initEngine();
	}

	private void initEngine() {
		
		mASREngine = VoiceRecognitionClient.getInstance(this);
		mASREngine.setTokenApis("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		mListener = new VoiceRecogListener();
		config = new VoiceRecognitionConfig();
		config.setLanguage("cmn-Hans-CN");
		config.enableBeginSoundEffect(R.raw.bdspeech_recognition_start);// 设置识别开始提示音
		config.enableEndSoundEffect(R.raw.bdspeech_speech_end); // 设置识别结束提示音
		config.setSampleRate(8000);// 设置采样率
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startRecognize();

			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		if (mASREngine != null) {
			mASREngine.stopVoiceRecognition();
			VoiceRecognitionClient.releaseInstance();
			mASREngine = null;
		}
		// Removes the pending delayed start as well, so startRecognize cannot run after mASREngine
		// has been set to null.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void startRecognize() {
		rippleBackground.startRippleAnimation();
		isRecognizing = true;
		int code = mASREngine.startVoiceRecognition(mListener, config);
		// A nonzero code means the engine did not start; posting STATUS_Recording clears
		// isRecognizing and restores the button.
		if (code != 0) {
			Toast.makeText(this, "初始化失败", Toast.LENGTH_LONG).show();
			mHandler.sendEmptyMessage(STATUS_Recording);
		}
	}

	private void initUI() {
		findViewById(R.id.leftBtn).setOnClickListener(this);
		reco_on = (Button) findViewById(R.id.reco_on);
		reco_sea_sec_tip = (TextView) findViewById(R.id.reco_sea_sec_tip);
		reco_sea_tip = (TextView) findViewById(R.id.reco_sea_tip);
		reco_tip = (TextView) findViewById(R.id.reco_tip);
		rippleBackground = (RippleBackground) findViewById(R.id.Ripplecontent);
		recoBtn = (Button) findViewById(R.id.centerImage);
		recoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap here only asks the engine to stop; isRecognizing stays true until a status
				// message reaches the handler.
				if (isRecognizing) {
					rippleBackground.stopRippleAnimation();
					if (mASREngine != null) {
						mASREngine.stopVoiceRecognition();
					}
				} else {
					reco_sea_sec_tip.setVisibility(View.GONE);
					reco_tip.setVisibility(View.GONE);
					startRecognize();
				}
			}
		});
	}

	// 旋转
	void startRotate() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.reco_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		reco_on.startAnimation(operatingAnim);
	}

	void stopRotate() {
		reco_on.clearAnimation();
	}

	private void updateRecognitionResult(Object results) {

		// Two result shapes are handled: a list of sentences, each a list of Candidate, or a flat
		// list whose first entry is used through toString.
		if (results != null && results instanceof List) {
			List results_recognition = (List) results;
			if (results_recognition.size() > 0) {
				if (results_recognition.get(0) instanceof List) {
					List<List<Candidate>> sentences = (List<List<Candidate>>) results;

					StringBuffer sb = new StringBuffer();

					// Takes the top candidate of each sentence and skips empty sentences; for
					// example, sentences whose first words are "ab" and "cd", with an empty one
					// between them, give "abcd".
					for (List<Candidate> candidates : sentences) {
						if (candidates != null && candidates.size() > 0) {
							sb.append(candidates.get(0).getWord());
						}
					}
					toNext(sb.toString());
					Log.d(sb.toString());
				} else {
					toNext(results_recognition.get(0).toString());
					Log.d(results_recognition.get(0).toString());
				}

			}

		}

	}

	private void toNext(String keyWord) {

		Intent intent = new Intent(this, RecognitionResultActivity.class);
		intent.putExtra("key", keyWord);
		startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Only the back button uses this listener; the center button has its own.
		case R.id.leftBtn:
			finish();
			break;

		default:
			break;
		}
	}

	class VoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

		@Override
		public void onClientStatusChange(int status, Object obj) {

			// Only statuses 4, 5 and 61440 are forwarded, and obj is parsed only for status 5.
			switch (status) {
			case 4:
				// 语音识别器已经接收语音
				mHandler.sendEmptyMessage(STATUS_Speaking);
				break;
			case 5:
				// 语音识别结束
				mHandler.sendEmptyMessage(STATUS_Finish_Result);
				updateRecognitionResult(obj);
				break;

			case 61440:
				mHandler.sendEmptyMessage(STATUS_Recording);
				break;
			}
		}

		@Override
		public void onError(int error, int subError) {

			mHandler.sendEmptyMessage(STATUS_Finish);

		}

		@Override
		public void onNetworkStatusChange(int status, Object obj) {
		}

	}

	/**
	 * Message codes for mHandler, separate from the engine's status numbers, so STATUS_Recording
	 * sharing the value 4 with the engine's status 4 links nothing.
	 */
	private static final int STATUS_Speaking = 0;
	private static final int STATUS_Finish = 1;
	private static final int STATUS_Finish_Result = 2;
	private static final int STATUS_Error_Net = 3;
	private static final int STATUS_Recording = 4;

}
