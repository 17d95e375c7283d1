/*
 * Runs a random student pick screen, with the chosen name supplied by the service. On creation it
 * groups the service's student list by group id, fills a cycling name wheel from the first group,
 * builds the group chooser dialog and sends the open command. Start sends the selected group id
 * and posts a runnable that scrolls the wheel every 100 ms. The chosen name arrives later as an
 * EventBus Bundle, which makes the wheel slow down, stop and show that name. Picking another group
 * rebuilds the name list, and leaving the screen sends the close command.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendGroupId;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.BitmapUtil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.WheelTextView;
import com.cylalix.eschoolbag.teachercontroller.view.wheelview.TosAdapterView;
import com.cylalix.eschoolbag.teachercontroller.view.wheelview.TosGallery;
import com.cylalix.eschoolbag.teachercontroller.view.wheelview.WheelView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePersonActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * True while a spin is running. It turns further start taps into a log line, and tells
	 * stopChoosePerson whether the runnable will show the name itself.
	 */
	private boolean isStartFlag = false;
	private WheelView mRandomNameWheel;
	private TextView mStartTv;
	private Dialog dialog;
	/**
	 * Scroll amount per tick of the runnable. Start resets it to 300, an arriving name sets it to
	 * 100, and from then on each tick takes off 10. The spin ends when it reaches 0, so 100 gives
	 * ten more ticks, about one second.
	 */
	private int value = 300;
	private LinearLayout mChooseGroupTv;
	private TextView mChooseGroup;
	private Handler mHandler = new Handler();
	/**
	 * Names shown on the wheel, repeated and shuffled by handleName.
	 */
	private List<String> nameLists = new ArrayList<String>();
	/**
	 * Maps each group id to its students; the "all" key holds the whole service list.
	 */
	private Map<String, List<studentList>> groupMap = new HashMap<String, List<studentList>>();
	private Map<String, String> groupNames = new HashMap<String, String>();
	/**
	 * Group ids in the order they were first seen, with "all" at index 0. PopAdapter shares this
	 * list, so dialog positions index straight into it.
	 */
	private List<String> groupIds = new ArrayList<String>();
	/**
	 * Sent with StartPick. While it is empty, sendOrder sends the command without a group payload.
	 */
	private String mSelectGroupId = "";
	private ImageView mLoadBgIv;
	private TextView mBottomTv;
	// 记录选中的人
	private String selectName = "";

	private LinearLayout mback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_choose_person);

		// initData must run before initView, because the wheel adapter is built from nameLists and
		// the group label from groupIds.
		initData();
		initView();

		sendOrder(CommandProtocol.OpenPickPerson, "");
	}

	private void initView() {
		View view = findViewById(R.id.top_choose_person);
		mback = (LinearLayout) view.findViewById(R.id.left_back);
		TextView mTextView = (TextView) view.findViewById(R.id.center_title);
		mTextView.setText(R.string.choose_person);
		mChooseGroupTv = (LinearLayout) view.findViewById(R.id.choose_group_tv);
		mChooseGroup = (TextView) view.findViewById(R.id.choose_group);
		// The group chooser stays hidden unless compareVersionOver("2.0.0") returns true.
		if (NetManagerService.compareVersionOver("2.0.0")) {
			mChooseGroupTv.setVisibility(View.VISIBLE);
		}

		mStartTv = (TextView) findViewById(R.id.start);

		mRandomNameWheel = (WheelView) findViewById(R.id.wheel);
		mLoadBgIv = (ImageView) findViewById(R.id.load_bg);
		mBottomTv = (TextView) findViewById(R.id.bottom_tv);

		mChooseGroupTv.setOnClickListener(this);
		mback.setOnClickListener(this);
		mStartTv.setOnClickListener(this);
		// 设置 Adapter
		mRandomNameWheel.setAdapter(new NumberAdapter(nameLists
				.toArray(new String[nameLists.size()])));

		// 设置选中监听
		mRandomNameWheel.setScrollCycle(true);
		mRandomNameWheel.setOnItemSelectedListener(mListener);
		mRandomNameWheel.setUnselectedAlpha(0.5f);

		mRandomNameWheel.setSelection(0, true);

		// Enlarges the first selected item to the same size the selection listener uses.
		WheelTextView wheelView = (WheelTextView) mRandomNameWheel
				.getSelectedView();
		if (wheelView != null) {
			wheelView.setTextSize(35);
		}

		// The label and the selected id default to the first group, which is the group initData
		// loaded names from.
		if (groupIds.size() > 0) {
			mChooseGroup.setText(groupNames.get(groupIds.get(0)));
			mSelectGroupId = groupIds.get(0);
		}
	}

	private void initData() {
		handleGroupData();
		createDialog();

		if (groupIds.size() > 0) {
			handleName(groupMap.get(groupIds.get(0)));
		}
	}

	/**
	 * Fills nameLists from one group. Above 8 students, each name goes in once. Otherwise the
	 * whole group is appended 9 - size times, so 3 students give 6 copies, 18 entries, enough to
	 * fill the cycling wheel. An empty group leaves nameLists empty, and start then shows the
	 * toast.
	 */
	private void handleName(List<studentList> list) {
		nameLists.clear();
		int size = list.size();
		if (size > 8) {
			for (studentList stu : list) {
				nameLists.add(stu.getsName());
			}
		} else {
			while (size <= 8) {
				for (studentList stu : list) {
					nameLists.add(stu.getsName());
				}
				size++;
			}
		}

		// 对随机名单打乱
		Collections.shuffle(nameLists);
	}

	/**
	 * Makes one pass over the service's students. The first student of each gId records that id's
	 * order and name and creates its list, and every student is appended to its group. Without a
	 * service, all three collections stay empty.
	 */
	private void handleGroupData() {
		if (TeacherControllerActivity.mService != null) {
			List<studentList> studentLists = TeacherControllerActivity.mService.getStudentLists();
			for (studentList stu : studentLists) {
				String gId = stu.getgId();
				if (!groupMap.containsKey(gId)) {
					groupIds.add(gId);
					groupNames.put(gId, stu.getgName());
					groupMap.put(gId, new ArrayList<studentList>());
				}
				groupMap.get(gId).add(stu);
			}
			
			// "all" maps to the same list object that getStudentLists returned, and it is inserted
			// at the front so it is the default group.
			groupMap.put("all", studentLists);
			groupNames.put("all", "全部学生");
			groupIds.add(0, "all");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		sendOrder(CommandProtocol.ClosePickPerson, "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_back) {
			sendOrder(CommandProtocol.ClosePickPerson, "");
			finish();
		} else if (id == R.id.choose_group_tv) {
			dialog.show();
		} else if (id == R.id.start) {
			// A spin needs at least one name on the wheel.
			if (nameLists != null && nameLists.size() > 0) {
				if (!isStartFlag) {
					sendOrder(CommandProtocol.StartPick, mSelectGroupId);
					isStartFlag = true;
					selectName = "";
					value = 300;
					// A fresh adapter picks up the names of the latest group choice.
					mRandomNameWheel
							.setAdapter(new NumberAdapter(nameLists
									.toArray(new String[nameLists.size()])));
					mLoadBgIv.setVisibility(View.VISIBLE);
					Bitmap bitmap = BitmapUtil.readBitMap(this,
							R.drawable.loading_quick);
					mLoadBgIv.setImageBitmap(bitmap);
					Animation loadingAnim = AnimationUtils.loadAnimation(this,
							R.anim.anim_rotate);
					mLoadBgIv.startAnimation(loadingAnim);
					mRandomNameWheel.setVisibility(View.VISIBLE);
					mStartTv.setVisibility(View.GONE);
					// Starts the spin loop. The group chooser is disabled so the names cannot
					// change mid-spin.
					mHandler.post(runnable);
					mChooseGroupTv.setClickable(false);
				} else {
					LogUtil.i("挑人过程中");
				}
			} else {
				ToastUtil.ShortToast("当前班级没有学生在线,无法进行随机挑人");
			}
		}
	}

	/**
	 * Each tick scrolls the wheel by value. Until a name arrives, value stays 300 and the wheel
	 * spins at a constant speed with no end. After a name arrives the amounts run 100, 90, and so
	 * on down to 10, then value hits 0 and the result is shown.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mRandomNameWheel.scrollGalleryItems(value);
			boolean temp = !TextUtils.isEmpty(selectName);
			if (temp) {
				value -= 10;
			}
			// Shows the chosen name on the start view, hides the wheel and spinner, and lets the
			// group be changed again.
			if (value == 0) {
				isStartFlag = false;
				mBottomTv.setVisibility(View.VISIBLE);
				mLoadBgIv.clearAnimation();
				mHandler.removeCallbacks(ChoosePersonActivity.this.runnable);

				mStartTv.setVisibility(View.VISIBLE);
				mStartTv.setTextSize(35);
				mStartTv.setText(selectName);
				mRandomNameWheel.setVisibility(View.INVISIBLE);
				mChooseGroupTv.setClickable(true);
				mLoadBgIv.setVisibility(View.GONE);
			} else {
				mHandler.postDelayed(this, 100);
			}
		}
	};

	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// Treats the view's tag as its child index. The selected item is set to size 35 and
			// its neighbours on either side back to 25.
			if (view != null) {
				((WheelTextView) view).setTextSize(35);
				int tempPos = Integer.parseInt(view.getTag().toString());
				int count = parent.getChildCount();
				if (tempPos < count - 1) {
					WheelTextView tView = (WheelTextView) parent
							.getChildAt(tempPos + 1);
					if (tView != null) {
						tView.setTextSize(25);
					}
				}
				if (tempPos > 0) {
					WheelTextView tView = (WheelTextView) parent
							.getChildAt(tempPos - 1);
					if (tView != null) {
						tView.setTextSize(25);
					}
				}
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}

	};

	/**
	 * Sets up the slowdown. If no spin is running, for example after the runnable has already
	 * ended, the name is shown at once.
	 */
	public void stopChoosePerson(String name) {
		value = 100;
		selectName = name;
		LogUtil.e("choosePerson","----------------- selectName = " + selectName);
		if(!isStartFlag) {
			mStartTv.setText(selectName);
			mBottomTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves a fixed array of names as WheelTextView rows, each matching the parent's width and
	 * 100 high.
	 */
	private class NumberAdapter extends BaseAdapter {

		String[] mData = null;

		public NumberAdapter(String[] data) {
			mData = data;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.length : 0;
		}

		@Override
		public View getItem(int position) {
			// Returns a newly built view rather than the name string.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView textView = null;
			// Only new views get the base style; recycled views just get new text.
			if (convertView == null) {
				convertView = new WheelTextView(ChoosePersonActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(-1, 100));
				textView = (WheelTextView) convertView;
				textView.setTextSize(25);
				textView.setTextColor(ChoosePersonActivity.this.getResources().getColor(android.R.color.white));
				textView.setGravity(Gravity.CENTER);
			}

			String text = mData[position];

			if (textView == null) {
				textView = (WheelTextView) convertView;
			}

			textView.setText(text);

			return convertView;
		}
	}

	/**
	 * EventBus delivers this on the main thread. Only bundles with a "chooseName" key stop the
	 * spin.
	 */
	public void onEventMainThread(Bundle bundle) {
		if (bundle != null && bundle.containsKey("chooseName")) {
			String name = bundle.getString("chooseName");
			stopChoosePerson(name);
		}
	}
	@SuppressLint("NewApi")
	private void createDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.choose_pop_listview, null);
		final ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter(this, groupIds));
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PopAdapter pa = ((PopAdapter) listView.getAdapter());
				pa.setSelectPos(position);
				dialog.dismiss();
				mChooseGroup.setText(groupNames.get(((PopAdapter) listView.getAdapter()).getItem(position)));
				mSelectGroupId = (String) ((PopAdapter) listView.getAdapter()).getItem(position);
				handleName(groupMap.get(((PopAdapter) listView.getAdapter()).getItem(position)));
			}
		});
		// The dialog content is 500 pixels wide and as tall as the list.
		dialog = new Dialog(this, R.style.Theme_Light_FullScreenDialogAct);
		dialog.setContentView(view, new ViewGroup.LayoutParams(500,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Lists group names. The selected row gets a rounded top background when first, a rounded
	 * bottom background when last, and a flat highlight otherwise; every other row is transparent.
	 */
	private class PopAdapter extends BaseAdapter {

		private List<String> gIds;
		private LayoutInflater mInflater;
		private int selectPos = 0;

		class Holder {
			TextView text;
		}

		public PopAdapter(Context context, List<String> gIds) {
			this.gIds = gIds;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return gIds.size();
		}

		@Override
		public Object getItem(int pos) {
			return gIds.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}


		public void setSelectPos(int pos){
			selectPos = pos;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			Holder holder;

			if (view == null) {
				view = mInflater.inflate(R.layout.item_choose_group_pop, null);

				holder = new Holder();

				holder.text = (TextView) view
						.findViewById(R.id.choose_group_pop_tv);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			holder.text.setText(groupNames.get(gIds.get(index)));
			// 当前选中的显示效果
			if(index == selectPos) {
				if(index == 0) {
					view.setBackgroundResource(R.drawable.choose_top_bg_corner);
				} else if(index == getCount() - 1) {
					view.setBackgroundResource(R.drawable.choose_bottom_bg_corner);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.choose_group_list_select_color));
				}
			} else {
				view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
			

			return view;
		}

	}

	/**
	 * 发送指令
	 * 
	 * @param index
	 */
	private void sendOrder(int order, String index) {
		// Does nothing without a service. Otherwise it serializes a CommandData with Gson, adding
		// a SendGroupId payload only for a non-empty index, and sends the JSON bytes.
		if (TeacherControllerActivity.mService != null) {
			Gson gson = new Gson();
			String data = gson.toJson(new CommandData(order,
					!TextUtils.isEmpty(index) ? new SendGroupId(index) : null));
			TeacherControllerActivity.mService.sendData(data.getBytes());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable keeps it from touching views after destroy. Unregistering
		// matches the EventBus registration in onCreate.
		mLoadBgIv.clearAnimation();
		mHandler.removeCallbacks(runnable);
		EventBus.getDefault().unregister(this);
	}

}
