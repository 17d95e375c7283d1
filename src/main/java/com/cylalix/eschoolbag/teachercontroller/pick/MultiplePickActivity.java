/*
 * Lets the user tick gallery images up to a limit and passes the chosen paths on. onCreate sets up
 * the layout first and then checks the storage permission. Only the success callback fills
 * allPaths from MediaStore and refreshes the grid, and a failure closes the screen. A grid tap
 * goes to takePhoto for the CAMERA cell and to onCell for any other cell, which adds or removes
 * the path in selectedPaths and updates the counter button. The OK button passes the selection to
 * onPicked in the order the images were tapped.
 */
package com.cylalix.eschoolbag.teachercontroller.pick;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.ShowPicActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片：列出相册图片，最多勾选limit张。确定后若是startActivityForResult打开的则以"paths"返回，
 * 否则带"paths"打开ShowPicActivity。
 * 响应action com.cylalix.eschoolbag.teachercontroller.ACTION_MULTIPLE_PICK_NEW
 * 子类（EYU 的选图页）改张数（pickLimit）、列表（loadImages，可在最前放拍照格 CAMERA）、点格子（onCell）和选好后的去处（onPicked）。
 */
public class MultiplePickActivity extends BaseFragmentActivity {
	/**
	 * BaseFragmentActivity compares this code with the last requested code before it routes the
	 * result to the callbacks below.
	 */
	private static final int PERMISSION_REQUESTCODE_STORAGE = 0x67;
	/** 拍照格在列表里的“路径”：点它调用 takePhoto() */
	protected static final String CAMERA = "camera:";

	/**
	 * Read once in onCreate through pickLimit. Both onCell and the counter text use it.
	 */
	protected int limit;
	/**
	 * Holds the grid cells in display order and may contain the CAMERA marker. Taps on that marker
	 * go to takePhoto, so it never enters selectedPaths.
	 */
	protected List<String> allPaths = new ArrayList<String>();
	/**
	 * Kept in tap order, so confirm passes the paths in the order they were ticked.
	 */
	protected List<String> selectedPaths = new ArrayList<String>();
	private PickAdapter mAdapter;
	private TextView mOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_pick);
		// Must be set before updateOk below, because the counter text reads limit.
		limit = pickLimit();

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.tc_pick_title);
		findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar's tv_refresh view is made visible and used as the OK and counter button.
		mOk = (TextView) findViewById(R.id.tv_refresh);
		mOk.setVisibility(View.VISIBLE);
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		// Safe only after mOk is assigned above, because updateOk writes its text.
		updateOk();

		GridView gridView = (GridView) findViewById(R.id.pick_grid);
		mAdapter = new PickAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes allPaths directly because the adapter's cells come from the
				// same list.
				String path = allPaths.get(position);
				if (CAMERA.equals(path)) {
					takePhoto();
				} else {
					onCell(path);
				}
			}
		});

		// Images load only after this reports success, either at once when the permission is
		// already granted or after the prompt.
		checkPermissions(PERMISSION_REQUESTCODE_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
	}

	protected int pickLimit() {
		// Defaults to 6 when the starter passes no limit extra. A limit of 0 or less makes every
		// new pick show the limit toast, because the size check 0 >= 0 already passes.
		return getIntent().getIntExtra("limit", 6);
	}

	/** 点了一张：选上或取消，最多 limit 张 */
	protected void onCell(String path) {
		// The contains check runs first, so deselecting works even at the limit. For example, with
		// limit 6 and 6 chosen, tapping a chosen image drops the count to 5, while tapping a new
		// one only shows the toast.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() >= limit) {
			toast("最多只能选择" + limit + "张图片");
			return;
		} else {
			selectedPaths.add(path);
		}
		updateOk();
		mAdapter.notifyDataSetChanged();
	}

	protected void takePhoto() {
	}

	@Override
	protected void onRequestPermissionsSuccess(boolean permEnable, int requestCode) {
		// Refills allPaths and refreshes the grid, whether the permission was already held or was
		// granted after a prompt.
		loadImages();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
		toast("没有读取存储权限，无法选择图片");
		finish();
	}

	/**
	 * 按添加时间倒序读取相册中的图片路径
	 */
	protected void loadImages() {
		// Clearing first keeps a repeated call from duplicating entries.
		allPaths.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only projected column, which holds the file path that
				// Glide loads.
				allPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private void updateOk() {
		// Fills tc_pick_ok with the selected count and then the limit, e.g. 2 and 6.
		mOk.setText(getString(R.string.tc_pick_ok, selectedPaths.size(), limit));
	}

	private void confirm() {
		// An empty selection never reaches onPicked.
		if (selectedPaths.isEmpty()) {
			toast("请选择图片");
			return;
		}
		onPicked(selectedPaths.toArray(new String[selectedPaths.size()]));
	}

	protected void onPicked(String[] paths) {
		Bundle bundle = new Bundle();
		bundle.putStringArray("paths", paths);
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		} else {
			Intent intent = new Intent(this, ShowPicActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Both branches finish here. After setResult this delivers the result to the caller, and
		// after startActivity it takes the picker off the back stack.
		finish();
	}

	private class PickAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return allPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				// The Holder is stored in the view tag, so findViewById runs only when a cell is
				// first inflated and a recycled cell reuses it.
				convertView = LayoutInflater.from(MultiplePickActivity.this).inflate(R.layout.item_multiple_pick, parent, false);
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(R.id.pick_item_image);
				holder.check = (CheckBox) convertView.findViewById(R.id.pick_item_check);
				holder.text = convertView.findViewById(R.id.pick_item_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// 正方形格子
			int size = ((GridView) parent).getColumnWidth();
			// The column width can be 0 before the grid has been laid out, and then the image
			// keeps the height from its layout.
			if (size > 0) {
				holder.image.getLayoutParams().height = size;
			}
			String path = allPaths.get(position);
			boolean camera = CAMERA.equals(path);
			holder.text.setVisibility(camera ? View.VISIBLE : View.GONE);
			holder.check.setVisibility(camera ? View.GONE : View.VISIBLE);
			if (camera) {
				// Clearing cancels any Glide load still pending on a recycled cell, so an earlier
				// photo cannot land in the camera cell.
				Glide.clear(holder.image);
				holder.image.setImageDrawable(null);
			} else {
				Glide.with(MultiplePickActivity.this).load(path).centerCrop().into(holder.image);
			}
			// The checked state is set on every bind, because a recycled view keeps the state of
			// its previous position.
			holder.check.setChecked(selectedPaths.contains(path));
			return convertView;
		}
	}

	class Holder {
		ImageView image;
		CheckBox check;
		View text;
	}
}
