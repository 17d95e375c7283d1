/*
 * Runs the screen for composing and publishing a homework: content text, receivers, a deadline and
 * up to nine picture, audio or video attachments. Attachments arrive as EventBus Bundles once an
 * upload has finished. Each one adds a resource descriptor to mResourceList and a WorkBean to
 * mExtraList, and then the tile grid is rebuilt from mExtraList. Receivers come from a saved
 * draft, from the cached organize list or from a network fetch, and updateOrganize turns them into
 * member text and class beans. Sending validates the fields, asks for confirmation and hops
 * through a Handler to publishHomework. Leaving the screen either saves or deletes a draft keyed
 * by person id, homework type and "_work".
 */
package net.cylalix.app.eyu.ui.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppSave;
import net.cylalix.app.eyu.entity.CommonMember;
import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.Organize;
import net.cylalix.app.eyu.entity.OrganizeMember;
import net.cylalix.app.eyu.entity.WorkBean;
import net.cylalix.app.eyu.entity.WorkClassBean;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.CreateHomeworkManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.app.AppChooseMembersActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.util.Utils;
import net.cylalix.app.eyu.utils.CustomLengthFilter;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.ActionSheet;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkCreateActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Compared with the "teacher_homework_upload" value of incoming Bundles. It is public and
	 * non-final, so other code can reassign it.
	 */
	public static String UPLOAD_SUCCESS = "success";

	/**
	 * Request code for UseCameraActivity. showSheetDialog also receives it as the attachment type
	 * for pictures, which is distinct from HOMEWORK_TYPE_FOR_PIC.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLARY = 2;
	private static final int SELECT_MEMBERS = 0;
	/**
	 * showSheetDialog refuses new attachments at this count, and openCustomGallery uses it to
	 * compute how many slots remain.
	 */
	public static final int MAX_ATTACHS = 9;

	/**
	 * Homework kinds read from the "type" extra. They choose the title, the draft key and the
	 * server type code. WorkBean extra types 1, 2 and 3 use the same numbering for picture, audio
	 * and video.
	 */
	public static final int HOMEWORK_TYPE_FOR_WORK = 0;
	public static final int HOMEWORK_TYPE_FOR_PIC = 1;
	public static final int HOMEWORK_TYPE_FOR_AUDIO = 2;
	public static final int HOMEWORK_TYPE_FOR_VIDEO = 3;

	public static final int MIC_STATE_PRESSED = 1;
	public static final int MIC_STATE_DISABLED = 2;

	/**
	 * Filled from the views in send() and save(). publishHomework sends mWorkFinishTime and
	 * mWorkContent exactly as captured here.
	 */
	private String mWorkMembers;
	private String mWorkFinishTime;
	private String mWorkContent;

	private ImageButton mBackImageButton;
	private TextView mMembersTextView;
	private TextView mDateTextView;
	private ImageButton mCameraImageButton;
	private ImageButton mVideoImageButton;
	private ImageButton mVoiceImageButton;
	private Button mSendButton;
	private TextView mTitleTextView;
	private EditText mContentEditText;
	private LinearLayout mExtraLayout;
	private LinearLayout mRootLayout;

	/**
	 * Stays at WORK only when there is no intent. With an intent, onCreate falls back to PIC when
	 * the extra is missing.
	 */
	private int mCurrentType = HOMEWORK_TYPE_FOR_WORK;
	private JyUser mJyUser;
	/**
	 * Receiver tree handed to and returned from AppChooseMembersActivity. The chosen flags on
	 * organizes and on members decide the member text and the class beans.
	 */
	private ArrayList<Organize> mOrganizes = new ArrayList<Organize>();

	/**
	 * Class ids published with the homework. Only organizes chosen as a whole are added here.
	 */
	private List<WorkClassBean> mClassBeans = new ArrayList<WorkClassBean>();
	/**
	 * Upload descriptors sent with the homework. An entry is tied to its WorkBean by fid, which
	 * equals the bean's resourceId.
	 */
	private List<JSONObject> mResourceList = new ArrayList<JSONObject>();
	/**
	 * Rebuilt from scratch on every updateCommonbers call.
	 */
	private List<CommonMember> mCommonbers;

	/**
	 * Attachments shown as tiles. Drafts store this list and restore it.
	 */
	private List<WorkBean> mExtraList = new ArrayList<WorkBean>();
	/**
	 * Screen width in pixels. It is the base of the tile size in updateExtraLayout, so it must be
	 * set before any grid is built.
	 */
	private int mWidth;
	private String mUserType;

	public static final int PLAYER_STATE_PLAY = 1;
	public static final int PLAYER_STATE_STOP = 2;

	/**
	 * The order matters: initParams must load the user before any click can use it. initUi must
	 * bind the views before loadDraftData writes into them. Registering with EventBus first lets
	 * upload results reach onEventMainThread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_create);
		WindowManager wm = getWindowManager();
		mWidth = wm.getDefaultDisplay().getWidth();
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		if (intent != null) {
			mCurrentType = intent.getIntExtra("type", HOMEWORK_TYPE_FOR_PIC);
		}
		initParams();
		initUi();
		loadDraftData();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so that events stop reaching a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reads the user cached under "eyu.user". Its fields are read directly here and in the launch
	 * calls, so this screen relies on the user having been cached first.
	 */
	private void initParams() {
		mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		mUserType = mJyUser.getUsertype();
	}

	/**
	 * Drafts are per user and per type. For example, person id "42" with type 1 gives the key
	 * "421_work", which is the same key that save() and removeCache() use.
	 */
	private void loadDraftData() {
		Object obj = EyuApplication.I.readObject(EyuPreference.I().getPersonId()
				+ mCurrentType + "_work");
		// A draft restores text, finish time, attachments and class beans, and shows the classes
		// as the receivers; loadClass is not called, so mOrganizes stays empty.
		if (obj != null) {
			AppSave s = (AppSave) obj;
			mContentEditText.setText(s.getWorkContent());
			setPlanTimeText(s.getFinishTime());
			mExtraList = s.getWorkBeans();
			mClassBeans = s.getClassInfoBeans();
			// Joins the class names with commas, so classes A and B show as "A,B".
			StringBuilder names = new StringBuilder();
			for (WorkClassBean classBean : mClassBeans) {
				names.append(names.length() > 0 ? "," : "").append(classBean.getClassName());
			}
			setMembersText(names.toString());
			mResourceList = s.getResourceList();
			updateExtraLayout();
		} else {
			loadClass();
			initPlanFinishTime();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setMembersText(String text) {
		if (TextUtils.isEmpty(text)) {
			// empty: the layout's hint shows the placeholder
			mMembersTextView.setText(null);
			mMembersTextView.setTextColor(0xffcacaca);

		} else {
			mMembersTextView.setText(text);
			mMembersTextView.setTextColor(0xff353535);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setPlanTimeText(String text) {
		if (TextUtils.isEmpty(text)) {
			mDateTextView.setText(R.string.setting_finish_time);
			mDateTextView.setTextColor(0xffcacaca);
		} else {
			mDateTextView.setText(text);
			mDateTextView.setTextColor(0xff353535);
		}
	}

	/**
	 * Fills the deadline with the default from WorkUtil. The null check covers calls made before
	 * initUi has bound the view.
	 */
	private void initPlanFinishTime() {
		if (mDateTextView != null) {
			setPlanTimeText(WorkUtil.setDefPlanFinishTime());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Kept as fields because getEndTine and the time listener read them after setWorkDate builds
	 * the dialog. They are null until that dialog has been opened once.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;

	/**
	 * initTitle runs first because it binds mContentEditText, which the filters below are attached
	 * to.
	 */
	private void initUi() {
		initTitle();
		mMembersTextView = (TextView) findViewById(R.id.tv_members);
		mMembersTextView.setOnClickListener(this);

		mDateTextView = (TextView) findViewById(R.id.tv_date);
		mDateTextView.setOnClickListener(this);

		mBackImageButton = (ImageButton) findViewById(R.id.leftBtn);
		mBackImageButton.setOnClickListener(this);

		mCameraImageButton = (ImageButton) findViewById(R.id.btn_camera);
		mCameraImageButton.setOnClickListener(this);

		mVideoImageButton = (ImageButton) findViewById(R.id.btn_video);
		mVideoImageButton.setOnClickListener(this);

		mSendButton = (Button) findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(this);
		mExtraLayout = (LinearLayout) findViewById(R.id.layout_extra);
		mRootLayout = (LinearLayout) findViewById(R.id.all_lyt);
		mRootLayout.setOnClickListener(this);
		mVoiceImageButton = (ImageButton) findViewById(R.id.btn_voice);
		mVoiceImageButton.setOnClickListener(this);

		// Caps the content through CustomLengthFilter with a limit of 600. The listener shows a
		// toast when the filter reports that the text is full.
		CustomLengthFilter content_filter = new CustomLengthFilter(600);
		mContentEditText.setFilters(new InputFilter[] { content_filter });
		content_filter
				.setOnFullListener(new CustomLengthFilter.onFullListener() {
					@Override
					public void isFull() {
						ToastUtil.showToast(getBaseContext(), "长度超过300个字");
					}

					@Override
					public void keep(int remain) {
					}
				});

		// Rejects the whole inserted chunk when any character falls in U+1F000–U+1F7FF or
		// U+2600–U+27FF. Pasting "hi" followed by an emoji therefore inserts nothing. Returning
		// null keeps the source unchanged, and the pattern is compiled again on each edit.
		InputFilter emojiFilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Pattern emoji = Pattern
						.compile(
								"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
								Pattern.UNICODE_CASE
										| Pattern.CASE_INSENSITIVE);
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		// setFilters replaces the earlier array, so both filters must be listed here. The length
		// filter runs before the emoji filter.
		mContentEditText.setFilters(new InputFilter[] { content_filter, emojiFilter });

	}

	/**
	 * Chooses the title and hint from mCurrentType. A type outside 0–3 leaves both empty.
	 */
	private void initTitle() {
		String title = "";
		String edit_tips = "";
		mTitleTextView = (TextView) findViewById(R.id.title);
		mContentEditText = (EditText) findViewById(R.id.et_content);

		if (mCurrentType == HOMEWORK_TYPE_FOR_WORK) {
			title = "作业通知";
			edit_tips = "请输入作业内容";
		} else if (HOMEWORK_TYPE_FOR_PIC == mCurrentType) {
			title = "图片作业";
			edit_tips = "请输入作业内容，由学生拍摄图片完成作业";
		} else if (HOMEWORK_TYPE_FOR_AUDIO == mCurrentType) {
			title = "音频作业";
			edit_tips = "请输入作业内容，由学生录制一段声音完成作业";
		} else if (HOMEWORK_TYPE_FOR_VIDEO == mCurrentType) {
			title = "视频作业";
			edit_tips = "请输入作业内容，由学生录制一段视频完成作业";
		}
		mTitleTextView.setText(title);
		mContentEditText.setHint(edit_tips);
		mContentEditText.setHintTextColor(0xffcacaca);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	public void onEventMainThread(Bundle json) {
		if (json == null) {
			return;
		}
		if (UPLOAD_SUCCESS.equals(json.getString("teacher_homework_upload"))) {
			String extra = json.getString("extra_info");
			try {
				JSONObject extraObject = new JSONObject(extra);
				JSONObject resourceObject = newResourceObject(extraObject);

				// An extra_type outside 1–3 adds nothing, but the grid is still rebuilt.
				int extra_type = json.getInt("extra_type");
				if (HOMEWORK_TYPE_FOR_AUDIO == extra_type) {
					createVoiceExtra(json, resourceObject);
				} else if (HOMEWORK_TYPE_FOR_PIC == extra_type) {
					createPicExtra(json, resourceObject);
				} else if (HOMEWORK_TYPE_FOR_VIDEO == extra_type) {
					createVideoExtra(json, resourceObject);
				}

				updateExtraLayout();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Renames the upload result into the fields the publish request carries: resourceName becomes
	 * resourceOldName and resourceUrl becomes fid. optString yields "" for missing keys, so a
	 * result without resourceUrl gets an empty fid. fileType is always "1".
	 */
	private JSONObject newResourceObject(JSONObject oldObject) {
		JSONObject resourceObject = new JSONObject();
		try {
			resourceObject.put("fileType", "1");
			resourceObject
					.put("resourceOldName", oldObject.optString("resourceName"));
			resourceObject.put("resourceSize",
					oldObject.optString("resourceSize"));
			resourceObject.put("resourceExt", oldObject.optString("resourceExt"));
			resourceObject.put("fid", oldObject.optString("resourceUrl"));
			resourceObject.put("md5", oldObject.optString("md5"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resourceObject;
	}

	/**
	 * The descriptor is added to mResourceList before the fid check, while the tile is added only
	 * when fid is non-empty. A result with an empty fid is therefore published but shows no tile.
	 */
	private void createVoiceExtra(Bundle json, JSONObject resultJson) {
		String path = json.getString("path");
		if (resultJson != null) {
			mResourceList.add(resultJson);
			WorkBean bean = new WorkBean();
			bean.setExtraType(2);
			bean.setResourceId(resultJson.optString("fid"));
			bean.setUrl(path);
			if (!TextUtils.isEmpty(resultJson.optString("fid"))) {
				mExtraList.add(bean);
			}
		} else {
			Toast.makeText(this, "上传附件失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Works like createVoiceExtra, with extra type 1 and the local image path as the tile url.
	 */
	private void createPicExtra(Bundle json, JSONObject resultJson) {
		String imgPath = json.getString("path");
		if (resultJson != null) {
			mResourceList.add(resultJson);
			WorkBean bean = new WorkBean();
			bean.setExtraType(1);
			bean.setResourceId(resultJson.optString("fid"));
			bean.setUrl(imgPath);
			if (!TextUtils.isEmpty(resultJson.optString("fid"))) {
				mExtraList.add(bean);
			}
		} else {
			Toast.makeText(this, "上传附件失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like createVoiceExtra, with extra type 3 and the local video path as the tile url.
	 */
	private void createVideoExtra(Bundle json, JSONObject resultJson) {
		String path = json.getString("path");
		if (resultJson != null) {
			mResourceList.add(resultJson);
			WorkBean bean = new WorkBean();
			bean.setExtraType(3);
			bean.setResourceId(resultJson.optString("fid"));
			bean.setUrl(path);
			if (!TextUtils.isEmpty(resultJson.optString("fid"))) {
				mExtraList.add(bean);
			}
		} else {
			Toast.makeText(this, "上传附件失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Rebuilds the whole grid from mExtraList each time, so callers only change the list and then
	 * call this. An empty or null list hides the area.
	 */
	private void updateExtraLayout() {
		if (mExtraList != null && mExtraList.size() > 0) {

			mExtraLayout.setVisibility(View.VISIBLE);
			if (mExtraLayout.getChildCount() > 0) {
				mExtraLayout.removeAllViews();
			}
			// Tile size for four tiles per row. Example: mWidth 1080 px at density 3 gives margin
			// 24, divide 3, allDivide 3*3 + 24*2 = 57, imgwidth floor((1080 - 57) / 4) = 255, and
			// tiles are square. Attachments fill horizontal rows of four.
			int childSize = 4;
			int size = mExtraList.size();
			int margin = DisplayUtil.dip2px(this, 8);
			int divide = DisplayUtil.dip2px(this, 1);
			int divideWidth = 3;
			int allDivide = divide * divideWidth + margin * 2;
			int imgwidth = (int) Math.floor((float) (mWidth - allDivide)
					/ (float) childSize);
			int imgheight = imgwidth;

			LinearLayout.LayoutParams lp4itemimg = new LinearLayout.LayoutParams(
					imgwidth, imgheight);
			lp4itemimg.leftMargin = divide;
			lp4itemimg.rightMargin = divide;

			LinearLayout.LayoutParams lp4layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp4layout.topMargin = DisplayUtil.dip2px(this, 12);
			lp4layout.bottomMargin = 0;
			lp4layout.leftMargin = margin;
			lp4layout.rightMargin = margin;

			LinearLayout childLayout = createChildExtraLayout();

			// A row is flushed whenever i reaches a multiple of four. With 6 items, i=4 adds the
			// first full row and the final addView adds the row holding items 4 and 5.
			for (int i = 0; i < size; i++) {
				if (i > 0 && i % childSize == 0) {
					mExtraLayout.addView(childLayout, lp4layout);
					childLayout = createChildExtraLayout();
				}
				childLayout.addView(
						createChildExtraView(mExtraList.get(i), mExtraList,
								imgwidth, imgheight), lp4itemimg);
			}

			mExtraLayout.addView(childLayout, lp4layout);
		} else {
			mExtraLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates an empty horizontal row. Its weight sum of 4 matches the four tiles per row used by
	 * updateExtraLayout.
	 */
	private LinearLayout createChildExtraLayout() {
		LinearLayout childLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp4Layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp4Layout.leftMargin = DisplayUtil.dip2px(this, 12);
		lp4Layout.rightMargin = DisplayUtil.dip2px(this, 12);
		lp4Layout.topMargin = DisplayUtil.dip2px(this, 26);
		lp4Layout.gravity = Gravity.LEFT;
		childLayout.setLayoutParams(lp4Layout);
		childLayout.setWeightSum(4);
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		return childLayout;
	}

	/**
	 * Dispatches on the extra type: 2 gives an audio tile, 3 a video tile and 1 a picture tile. It
	 * returns null for a null bean or any other type.
	 */
	private View createChildExtraView(WorkBean data, List<WorkBean> workResList,
			int itemWidht, int itemHeight) {
		View view = null;
		if (data == null) {
			return view;
		}
		int type = data.getExtraType();
		if (2 == type) {
			view = createHeaderExtraAudioView(data, itemWidht, itemHeight);
		} else if (3 == type) {
			view = createHeaderExtraVideoView(data, itemWidht, itemHeight);
		} else if (1 == type) {
			view = createHeaderExtraPicView(data, workResList, itemWidht,
					itemHeight);
		}
		return view;

	}

	/**
	 * The delete button removes the bean and its descriptor, then rebuilds the grid. The duration
	 * comes from the bean when it is already known. Otherwise setAudioDuration measures it in the
	 * background and stores it in the bean, so later rebuilds skip the measuring.
	 */
	private View createHeaderExtraAudioView(final WorkBean workExtraUIBean,
			int itemWidth, int itemHeight) {
		View aduioExtraAudioItem = LayoutInflater.from(this).inflate(
				R.layout.work_detail_extra_audio_item, null);
		ImageView delete = (ImageView) aduioExtraAudioItem
				.findViewById(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deleteExtra(workExtraUIBean);
				updateExtraLayout();
			}
		});
		TextView timeView = (TextView) aduioExtraAudioItem
				.findViewById(R.id.tv_time_length);
		String time_lenght = workExtraUIBean.getVoice_lenght();
		if (TextUtils.isEmpty(time_lenght)) {
			String voice_path = workExtraUIBean.getUrl();
			setAudioDuration(timeView, voice_path, workExtraUIBean);
		} else {
			timeView.setText(time_lenght);
		}
		aduioExtraAudioItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkExtraUtil.openLocalAudio(HomeworkCreateActivity.this,
						workExtraUIBean.getUrl());
			}
		});
		return aduioExtraAudioItem;
	}

	/**
	 * The logo and cover are sized to the tile, and the thumbnail is decoded off the UI thread by
	 * loadVideoThumb. Failures when opening the video are only logged.
	 */
	private View createHeaderExtraVideoView(final WorkBean workExtraUIBean,
			int itemWidth, int itemHeight) {
		View headerExtraVideoItem = LayoutInflater.from(this).inflate(
				R.layout.work_detail_extra_video_item, null);
		ImageView iv_logo = (ImageView) headerExtraVideoItem
				.findViewById(R.id.iv_logo);
		iv_logo.setScaleType(ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,
				itemHeight));
		ImageView iv_logo_cover = (ImageView) headerExtraVideoItem
				.findViewById(R.id.iv_logo_cover);
		iv_logo_cover.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,
				itemHeight));
		ImageView delete = (ImageView) headerExtraVideoItem
				.findViewById(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteExtra(workExtraUIBean);
				updateExtraLayout();
			}
		});
		loadVideoThumb(workExtraUIBean.getUrl(), iv_logo, itemWidth, itemHeight);
		headerExtraVideoItem.setTag(workExtraUIBean);
		headerExtraVideoItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WorkExtraUtil.openVideo(HomeworkCreateActivity.this,
							workExtraUIBean.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return headerExtraVideoItem;
	}

	private View createHeaderExtraPicView(final WorkBean workExtraUIBean,
			final List<WorkBean> workResList, int itemWidth, int itemHeight) {

		View headerExtraPicItem = LayoutInflater.from(this).inflate(
				R.layout.work_detail_extra_image_item, null);
		ImageView iv_logo = (ImageView) headerExtraPicItem
				.findViewById(R.id.iv_logo);
		ImageView delete = (ImageView) headerExtraPicItem
				.findViewById(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		iv_logo.setScaleType(ScaleType.CENTER_CROP);
		iv_logo.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,
				itemHeight));
		ImageLoader.getInstance().displayImage(
				"file://" + workExtraUIBean.getUrl(), iv_logo,
				EyuApplication.displayOptions(true, true));
		headerExtraPicItem.setTag(workExtraUIBean);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteExtra(workExtraUIBean);
				updateExtraLayout();
			}
		});
		headerExtraPicItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the picture urls in list order and opens the viewer at the tapped one.
				// For example, with [picture A, audio, picture B], tapping B gives urls [A, B] and
				// index 1. If two tiles share a path, the first match wins.
				ImagePackage imgPackage = new ImagePackage();
				List<String> urls = new ArrayList<String>();
				WorkBean workExtraUIBean;
				for (int i = 0; i < workResList.size(); i++) {
					workExtraUIBean = workResList.get(i);
					if (workExtraUIBean.getExtraType() == 1) {
						urls.add(workExtraUIBean.getUrl());
					}
				}
				int index = 0;
				for (int i = 0; i < urls.size(); i++) {
					if (((WorkBean) v.getTag()).getUrl().equals(urls.get(i))) {
						index = i;
						break;
					}
				}
				imgPackage.setUrls(urls);
				WorkExtraUtil.openPic(HomeworkCreateActivity.this, imgPackage,
						index);
			}
		});
		return headerExtraPicItem;
	}

	/**
	 * Removes the bean, then the first descriptor whose fid equals the bean's resourceId. The
	 * break right after remove keeps the loop from running on a changed list.
	 */
	private void deleteExtra(WorkBean workExtraUIBean) {
		mExtraList.remove(workExtraUIBean);
		if (!mResourceList.isEmpty()) {
			for (int i = 0; i < mResourceList.size(); i++) {
				JSONObject obj = mResourceList.get(i);
				String fid = obj.optString("fid");
				if (fid.equals(workExtraUIBean.getResourceId())) {
					mResourceList.remove(obj);
					break;
				}
			}
		}

	}

	private void loadVideoThumb(final String url, final ImageView imgView,
			final int width, final int height) {

		// The decoding runs in doInBackground so it stays off the UI thread. An empty url or a
		// null bitmap leaves the image view as the layout set it.
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... arg0) {
				return TextUtils.isEmpty(url) ? null : Utils
						.createVideoThumbnail(url, width, height);
			}

			protected void onPostExecute(Bitmap bm) {
				if (null != bm) {
					int w = bm.getWidth();
					int h = bm.getHeight();
					Log.e("peng", "loadVideoThumb, w=" + w + ", h=" + h);
					imgView.setImageBitmap(bm);
				}
			}
		}.execute();
	}

	/**
	 * Sends the current mOrganizes so that the picker starts from the existing choices. The result
	 * comes back in onActivityResult under SELECT_MEMBERS.
	 */
	private void chooseMembers() {
		Intent i = new Intent(HomeworkCreateActivity.this,
				AppChooseMembersActivity.class);
		i.putExtra("organizes", mOrganizes);
		startActivityForResult(i, SELECT_MEMBERS);
	}

	/**
	 * The code is decided by mCurrentType: work maps to "t4", picture to "t1", audio to "t2" and
	 * video to "t3". Any other value keeps "t1".
	 */
	private String changeType(int type) {
		String workType = "t1";
		if (mCurrentType == HOMEWORK_TYPE_FOR_WORK) {
			workType = "t4";
		} else if (HOMEWORK_TYPE_FOR_PIC == mCurrentType) {
			workType = "t1";
		} else if (HOMEWORK_TYPE_FOR_AUDIO == mCurrentType) {
			workType = "t2";
		} else if (HOMEWORK_TYPE_FOR_VIDEO == mCurrentType) {
			workType = "t3";
		}
		return workType;
	}

	/**
	 * Skips organizes without an id. It keeps only members whose usertype is "2" and recounts the
	 * organize to match. The lists of the passed organizes are replaced in place, and those same
	 * objects are returned in the new list.
	 */
	private ArrayList<Organize> filterOrganizes(ArrayList<Organize> organizes) {
		ArrayList<Organize> newList = new ArrayList<Organize>();
		for (int i = 0; i < organizes.size(); i++) {
			Organize cb = organizes.get(i);
			if (TextUtils.isEmpty(cb.getOrganizeId())) {
				continue;
			}
			List<OrganizeMember> organizeMembers = cb.getList();
			List<OrganizeMember> organizeNewMembers = new ArrayList<OrganizeMember>();
			for (int j = 0; j < organizeMembers.size(); j++) {
				OrganizeMember organizeMember = organizeMembers.get(j);
				if ("2".equals(organizeMember.getUsertype())) {
					organizeNewMembers.add(organizeMember);
				}
			}
			cb.setList(organizeNewMembers);
			cb.setOrganizeNumber(organizeNewMembers.size() + "");
			newList.add(cb);
		}
		return newList;
	}

	@SuppressWarnings("unchecked")
	private void updateOrganize() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < mOrganizes.size(); i++) {
			Organize cb = mOrganizes.get(i);
			if (TextUtils.isEmpty(cb.getOrganizeId())) {
				continue;
			}
			if (cb.isChoose()) {
				sb.append(cb.getOrganizeName());
				sb.append(",");
				WorkClassBean classBean = new WorkClassBean();
				classBean.setClassId(cb.getOrganizeId());
				classBean.setClassName(cb.getOrganizeName());
				addBeanList(classBean);
				continue;
			}
			List<OrganizeMember> organizeMembers = cb.getList();
			for (int j = 0; j < organizeMembers.size(); j++) {
				OrganizeMember organizeMember = organizeMembers.get(j);
				if (organizeMember.isChoose()) {
					sb.append(organizeMember.getName());
					sb.append(",");
				}
			}

		}
		if (sb.length() > 0) {
			// Drops the trailing comma, e.g. "A,B," becomes "A,B". With nothing chosen the
			// text is empty and the placeholder hint is shown.
			setMembersText(sb.substring(0, sb.length() - 1));
		} else {
			setMembersText("");
		}
	}

	/**
	 * Adds the bean only when no existing bean has the same class id, so repeated updateOrganize
	 * calls add no duplicates. A null list is left alone.
	 */
	private void addBeanList(WorkClassBean classBean) {
		if (mClassBeans != null) {
			int size = mClassBeans.size();
			boolean isExit = false;
			for (int i = 0; i < size; i++) {
				WorkClassBean work = mClassBeans.get(i);
				if (work.getClassId().equals(classBean.getClassId())) {
					isExit = true;
				}
			}
			if (!isExit) {
				mClassBeans.add(classBean);
			}
		}
	}

	/**
	 * Flattens the selection into CommonMember entries. A whole chosen organize becomes a single
	 * entry with the organize id. In a partly chosen organize, each chosen member becomes an entry
	 * with its person id.
	 */
	private void updateCommonbers() {
		mCommonbers = new ArrayList<CommonMember>();

		for (int i = 0; i < mOrganizes.size(); i++) {
			Organize cb = mOrganizes.get(i);
			if (TextUtils.isEmpty(cb.getOrganizeId())) {
				continue;
			}
			if (cb.isChoose()) {
				CommonMember cm = new CommonMember();
				cm.setId(cb.getOrganizeId());
				cm.setName(cb.getOrganizeName());
				cm.setObject(cb);
				mCommonbers.add(cm);
				continue;
			}

			List<OrganizeMember> organizeMembers = cb.getList();
			for (int j = 0; j < organizeMembers.size(); j++) {
				OrganizeMember organizeMember = organizeMembers.get(j);
				if (organizeMember.isChoose()) {
					CommonMember cm = new CommonMember();
					cm.setId(organizeMember.getPersonid());
					cm.setName(organizeMember.getName());
					cm.setObject(organizeMember);
					mCommonbers.add(cm);
				}
			}

		}
	}

	@SuppressLint("NewApi")
	private void setWorkDate() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.work_date, null);
		datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
		timePicker = (TimePicker) view.findViewById(R.id.new_act_time_picker);

		builder.setView(view);

		final Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);

		Time t = new Time();
		t.setToNow();// 取得系统时间。
		datePicker.setMinDate(t.toMillis(false));

		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						if (isLessThanCuttentTime()) {
							timePicker.setCurrentHour(cal
									.get(Calendar.HOUR_OF_DAY));
							timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
						}
					}
				});
		builder.setTitle("选取截止时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button writes the deadline. Dismissing the dialog any other
				// way keeps the old text.
				setPlanTimeText(getEndTine());
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * DatePicker months start at 0, hence the +1. Month index 2, day 5, hour 9 and minute 7 give
	 * "-03-05  09:07:00". Two spaces separate the date and the time, and seconds are always 00.
	 */
	private String getEndTine() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
		sb.append("  ");
		sb.append(String.format("%02d:%02d", timePicker.getCurrentHour(),
				timePicker.getCurrentMinute()));
		sb.append(":00");
		return sb.toString();
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isLessThanCuttentTime() {
		boolean isLess = false;
		String time = getEndTine();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(time);
			if (date.getTime() - System.currentTimeMillis() < 0) {
				isLess = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isLess;
	}

	@Override
	public void onBackPressed() {
		showSaveDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_members) {
			chooseMembers();
		} else if (v.getId() == R.id.tv_date) {
			setWorkDate();
		} else if (v.getId() == R.id.leftBtn) {
			showSaveDialog();
		} else if (v.getId() == R.id.btn_camera) {
			showSheetDialog(PICK_FROM_CAMERA);
		} else if (v.getId() == R.id.btn_voice) {
			AudioRecordActivity.launchToPublish(this, mJyUser.getPersonid());
		} else if (v.getId() == R.id.btn_video) {
			showSheetDialog(HOMEWORK_TYPE_FOR_VIDEO);
		} else if (v.getId() == R.id.btn_send) {
			send();
		} else if(v.getId() == R.id.all_lyt){
			hideSoftInput();
		}
	}
	
	/**
	 * Hides the keyboard only when it is active and a view has focus, because the window token
	 * comes from the focused view.
	 */
	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) {
			if(imm.isActive() && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Checks the receivers, then the deadline, then the content. The first one that fails shows a
	 * toast and stops. Content is trimmed, so text made only of spaces counts as empty.
	 */
	private void send() {
		mWorkMembers = mMembersTextView.getText().toString();
		if (TextUtils.isEmpty(mWorkMembers)) {
			Toast.makeText(this, R.string.app_choose_object, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mWorkFinishTime = mDateTextView.getText().toString();
		if (TextUtils.isEmpty(mWorkFinishTime)) {
			Toast.makeText(this, R.string.app_choose_subtime,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mWorkContent = mContentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mWorkContent)) {
			Toast.makeText(this, R.string.app_choose_content,
					Toast.LENGTH_SHORT).show();
			return;
		}
		showSendDialog();

	}

	/**
	 * The Handler is created on the calling thread, which is the UI thread when this runs from the
	 * dialog click. The message posted from the worker thread therefore runs publishHomework on
	 * the UI thread.
	 */
	public void sendWorkMsg() {
		final TeachNoticeHandler teachNoticeHandler = new TeachNoticeHandler();
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				msg.what = 1;
				teachNoticeHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Only messages with what == 1 trigger publishing.
	 */
	private class TeachNoticeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				publishHomework();
			}

		}
	}

	/**
	 * Set by buildWorkContent and never cleared, so once true they stay true for this activity
	 * instance.
	 */
	private boolean isCreatePic = false;
	private boolean isCreateVoice = false;
	private boolean isCreateVideo = false;

	/**
	 * Runs only when the content is empty. It builds markers in a fixed order, video then audio
	 * then picture, whatever order the list is in. A list holding a picture and an audio clip
	 * gives "【音频】【图片】".
	 */
	public void buildWorkContent() {
		if (TextUtils.isEmpty(mWorkContent)) {
			StringBuffer sb = new StringBuffer();
			if (mExtraList != null && mExtraList.size() > 0) {
				for (int i = 0; i < mExtraList.size(); i++) {
					WorkBean bean = mExtraList.get(i);
					if (bean.getExtraType() == 2) {
						isCreateVoice = true;
					} else if (bean.getExtraType() == 3) {
						isCreateVideo = true;
					} else if (bean.getExtraType() == 1) {
						isCreatePic = true;
					}
				}
			}
			if (isCreateVideo) {
				sb.append("【");
				sb.append("视频");
				sb.append("】");
			}
			if (isCreateVoice) {
				sb.append("【");
				sb.append("音频");
				sb.append("】");
			}
			if (isCreatePic) {
				sb.append("【");
				sb.append("图片");
				sb.append("】");
			}
			mWorkContent = sb.toString();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadClass() {
		ArrayList<Organize> cachelist = (ArrayList<Organize>) EyuApplication.I
				.readObject("eyu.organize");
		if (cachelist != null && cachelist.size() != 0) {
			for (int z = 0; z < cachelist.size(); z++) {
				setClass(cachelist.get(z));
			}
		} else {
			JyUser user = (JyUser) EyuApplication.I
					.readObject("eyu.user");
			if (user != null) {
				List<Organize> cacheOrganizes = (List<Organize>) EyuApplication.I
						.readObject("eyu.organize");
				if (cacheOrganizes == null || cacheOrganizes.size() == 0) {
					FinalHttp http = new FinalHttp();
					http.configTimeout(60000);
					AjaxParams params = new AjaxParams();
					// With a stored password it sends the account and the password. Otherwise it
					// sends the third-party login type and uid, both defaulting to "".
					String pwd = EyuPreference.I().getPwd();
					if (!TextUtils.isEmpty(pwd)) {
						params.put("username", EyuPreference.I().getAccount());
						params.put("password", EyuPreference.I().getPwd());
					} else {
						String opertype = EyuPreference.I().getString(
								"third_login_type", "");
						String thirdaccount = EyuPreference.I().getString(
								"third_login_uid", "");
						params.put("opertype", opertype);
						params.put("thirdaccount", thirdaccount);
					}
					// The platform code is read from the preference key made of the account
					// followed by "_loginPlatformCode".
					params.put("loginPlatformCode", EyuPreference.I().getString(EyuPreference.I().getAccount()+ "_loginPlatformCode", ""));
					http.post(HttpActions.GETORGANIZE, params,
							new AjaxCallBack<String>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onSuccess(String t) {
									if (!TextUtils.isEmpty(t)) {
										List<Organize> mCacheList = Organize
												.parseJSON(t);
										if (mCacheList != null) {
											if (mCacheList.size() != 0) {
												for (int z = 0; z < mCacheList
														.size(); z++) {
													setClass(mCacheList.get(z));
												}
											}
										}
									}
								}

								@Override
								public void onFailure(Throwable t,
										int errorNo, String strMsg) {
								}
							});
				}
			}
		}
	}

	/**
	 * Marks the organize as chosen and keeps only members whose usertype is not "1", each marked
	 * as chosen. It then sets the chosen count, appends the organize and refreshes the text and
	 * the class beans. The organize passed in is modified in place.
	 */
	private void setClass(Organize organize) {
		organize.setChoose(true);
		List<OrganizeMember> organizeMembers = new ArrayList<OrganizeMember>();
		for (int i = 0; i < organize.getList().size(); i++) {
			OrganizeMember organizeMember = organize.getList().get(i);
			if (!"1".equals(organizeMember.getUsertype())) {
				organizeMember.setChoose(true);
				organizeMembers.add(organizeMember);
			}
		}
		organize.setList(organizeMembers);
		organize.setOrganChooseNum(organize.getList().size());
		mOrganizes.add(organize);
		updateOrganize();
	}

	private void publishHomework() {
		// The button stays disabled until OnError or OnEnd runs, which blocks repeated sends.
		mSendButton.setEnabled(false);
		CreateHomeworkManager manager = new CreateHomeworkManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				showDialog("正在发送...");
			}

			@Override
			public void OnError(String errorMessage) {
				mSendButton.setEnabled(true);
				if (!TextUtils.isEmpty(errorMessage)) {
					Toast.makeText(HomeworkCreateActivity.this, errorMessage,
							Toast.LENGTH_SHORT).show();
					dismissdialog();
				}
			}

			@Override
			public void OnEnd(String message) {
				dismissdialog();
				mSendButton.setEnabled(true);
				// Only "000000" counts as success. Success deletes the draft, posts the success
				// Bundle and closes the screen. Any other message shows a failure toast and keeps
				// the screen open.
				if (!TextUtils.isEmpty(message)
						&& "000000".equals(message)) {
					removeCache();
					sendSuccessWorkMsg();
					Toast.makeText(getBaseContext(),
							R.string.app_hw_create_success, Toast.LENGTH_SHORT)
							.show();
					HomeworkCreateActivity.this.finish();
				} else {
					Toast.makeText(HomeworkCreateActivity.this,
							R.string.app_hw_create_fail, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		String hwType = changeType(mCurrentType);
		manager.pushHomework(hwType, mWorkFinishTime, mWorkContent,
				mResourceList, mClassBeans, "Y");

	}

	/**
	 * The Bundle carries only "work_create_success". This activity's own Bundle handler ignores it
	 * because the upload key is missing.
	 */
	private void sendSuccessWorkMsg() {
		Bundle mbBundle = new Bundle();
		mbBundle.putString("work_create_success", "success");
		EventBus.getDefault().post(mbBundle);
	}

	private void showSheetDialog(final int attchType) {
		// A list that is already full, or a null list, blocks new attachments and shows the limit
		// toast.
		if (mExtraList == null || mExtraList.size() >= MAX_ATTACHS) {
			Toast.makeText(this, "最多只能上传9个附件", Toast.LENGTH_LONG).show();
			return;
		}

		ActionSheet.showSheetByWork(attchType, this,
				new ActionSheet.OnActionSheetSelected() {
					@Override
					public void onClick(int whichButton) {
						addAttachs(attchType, whichButton);
					}
				}, null);
	}

	/**
	 * The meaning of the button index depends on the type. For pictures, 0 takes a photo and 1
	 * opens the gallery. For video, 0 records and 1 chooses an existing video.
	 */
	private void addAttachs(int attchType, int whichButton) {
		if (PICK_FROM_CAMERA == attchType) {
			if (whichButton == 0) {
				openImageCaptureMenu();
			} else if (whichButton == 1) {
				openCustomGallery();
			}
		} else if (HOMEWORK_TYPE_FOR_AUDIO == attchType) {
			AudioRecordActivity.launchToPublish(this, mJyUser.getPersonid());
		} else if (HOMEWORK_TYPE_FOR_VIDEO == attchType) {
			if (whichButton == 1) {
				Intent nt = new Intent(this, VideoChooseActivity.class);
				nt.setAction("PUBLISH_HOMEWORK");
				nt.putExtra("UserId", mJyUser.getPersonid());
				startActivity(nt);
			} else if (whichButton == 0) {
				VideoRecordActivity.launchToPublish(this, mJyUser.getPersonid());
			}
		}
	}

	private void showSaveDialog() {

		// With no text and no uploaded resource, the screen closes and the draft is left
		// untouched. Otherwise the left button deletes the draft and the right button saves it,
		// and both then close the screen.
		if (TextUtils.isEmpty(mContentEditText.getText().toString())
				&& (mResourceList == null || mResourceList.size() <= 0)) {
			HomeworkCreateActivity.this.finish();
		} else {
			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
					.getInstance(this);
			dialogBuilder.withTitle("是否保存当前作业内容?")
					.withMessage(null).withDividerColor(null)
					.withButtonLeftText("不保存").withButtonRightText("保存")
					.withButtonRightTextColor("#3ec05a")
					.setButtonLeftClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							removeCache();
							HomeworkCreateActivity.this.finish();
						}
					}).setButtonRightClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
							save();
							HomeworkCreateActivity.this.finish();
						}
					}).show();
		}

	}

	/**
	 * Confirming starts sendWorkMsg. Cancelling only closes the dialog, and the fields stay as
	 * they are.
	 */
	private void showSendDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle("立即发布")
				.withMessage(null)
				.withDividerColor(null)
				.withButtonLeftText("取消")
				.withButtonRightText("确认")
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButtonRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						sendWorkMsg();
					}
				}).show();

	}

	/**
	 * Repeats the emptiness check so that an empty form removes the draft instead of saving one.
	 * The member text is not stored. loadDraftData rebuilds it from the saved class beans.
	 */
	private void save() {
		if (TextUtils.isEmpty(mContentEditText.getText().toString())
				&& (mResourceList == null || mResourceList.size() <= 0)) {
			removeCache();
			return;
		}

		final AppSave appSave = new AppSave();

		mWorkMembers = mMembersTextView.getText().toString();
		mWorkFinishTime = mDateTextView.getText().toString();
		mWorkContent = mContentEditText.getText().toString().trim();

		// Fills empty content with attachment markers so that the draft shows what it holds.
		buildWorkContent();

		appSave.setFinishTime(mWorkFinishTime);
		appSave.setWorkContent(mWorkContent);
		appSave.setResourceList(mResourceList);
		appSave.setWorkBeans(mExtraList);
		appSave.setClassInfoBeans(mClassBeans);

		EyuApplication.I
				.saveObject(appSave, EyuPreference.I().getPersonId()
						+ mCurrentType + "_work");
		ToastUtil.showToast(getBaseContext(), "已保存草稿");
	}

	private void removeCache() {
		EyuApplication.I.delCache(EyuPreference.I().getPersonId()
				+ mCurrentType + "_work");
	}

	/**
	 * The chosen image path comes back in onActivityResult under PICK_FROM_CAMERA.
	 */
	private void openImageCaptureMenu() {
		Intent it = new Intent(HomeworkCreateActivity.this,
				UseCameraActivity.class);
		startActivityForResult(it, PICK_FROM_CAMERA);
	}

	/**
	 * Starts the picker through an implicit action. The limit is the number of free slots, so 6
	 * attachments give 3. The PICK_FROM_GALLARY result adds nothing in onActivityResult.
	 */
	private void openCustomGallery() {
		Intent i = new Intent(
				"net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_TEACHER_UPLOAD_JIAXIAOBANG");
		i.putExtra("limit", MAX_ATTACHS - mExtraList.size());
		i.putExtra("UserId", mJyUser.getPersonid());
		startActivityForResult(i, PICK_FROM_GALLARY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_GALLARY:
				break;
			case PICK_FROM_CAMERA:
				String path = data.getStringExtra("image_path");
				ImagePreviewActivity.launchToPublish(this, path, mJyUser.getPersonid());
				break;
			case SELECT_MEMBERS:
				if (data != null) {
					Serializable serializable_organize = data
							.getSerializableExtra("organizes");
					if (serializable_organize != null) {
						mOrganizes = (ArrayList<Organize>) serializable_organize;
						clearClassList();
						updateOrganize();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Empties the class beans in place, so that updateOrganize rebuilds them from the current
	 * selection alone.
	 */
	private void clearClassList() {
		if (mClassBeans != null && mClassBeans.size() > 0) {
			mClassBeans.clear();
		}
	}

	/**
	 * prepare() blocks while it reads the file, so the duration is measured on a worker thread.
	 * The text and the bean's cached length are then set on the UI thread.
	 */
	private void setAudioDuration(final TextView tv, final String url,
			final WorkBean data) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				MediaPlayer mp = new MediaPlayer();
				boolean prepared = false;
				try {
					mp.setDataSource(url);
					mp.prepare();
					prepared = true;
					// The duration travels to the UI thread through the view tag. Math.ceil
					// rounds up, so 2500 ms shows as 3''.
					int duration = mp.getDuration();
					tv.setTag(duration);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// release() runs even when prepare failed, so the player is always freed;
					// stop() runs only on a prepared player.
					if (prepared) {
						mp.stop();
					}
					mp.release();
				}
				HomeworkCreateActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the tag stays empty when the audio could not be prepared
						if (null != tv && tv.getTag() != null) {
							int time = (Integer) tv.getTag();
							String timelong = (int) Math
									.ceil(time / 1000.0) + "''";
							tv.setText(timelong);
							data.setVoice_lenght(timelong);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Handles camera results posted through EventBus. It opens the same preview as the
	 * PICK_FROM_CAMERA result, and only when "Use_Camera_flag" is true.
	 */
	public void onEventMainThread(Intent intent) {
		if (intent != null && intent.getBooleanExtra("Use_Camera_flag", false)) {
			String path = intent.getStringExtra("image_path");
			ImagePreviewActivity.launchToPublish(this, path, mJyUser.getPersonid());
		}
	}

}
