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
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity0;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片：列出相册图片，最多勾选limit张。确定后若是startActivityForResult打开的则以"paths"返回，
 * 否则带"paths"打开ShowPicActivity。
 * 响应action com.cylalix.eschoolbag.teachercontroller.ACTION_MULTIPLE_PICK_NEW
 */
public class MultiplePickActivity extends BaseActivity0 {
	private static final int PERMISSION_REQUESTCODE_STORAGE = 0x67;

	private int limit;
	private List<String> allPaths = new ArrayList<String>();
	private List<String> selectedPaths = new ArrayList<String>();
	private PickAdapter mAdapter;
	private TextView mOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiple_pick);
		limit = getIntent().getIntExtra("limit", 6);

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setText(R.string.tc_pick_title);
		findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOk = (TextView) findViewById(R.id.tv_refresh);
		mOk.setVisibility(View.VISIBLE);
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		updateOk();

		GridView gridView = (GridView) findViewById(R.id.pick_grid);
		mAdapter = new PickAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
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
		});

		checkPermissions(PERMISSION_REQUESTCODE_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
	}

	@Override
	protected void onRequestPermissionsSuccess(boolean permEnable, int requestCode) {
		loadImages();
	}

	@Override
	protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
		toast("没有读取存储权限，无法选择图片");
		finish();
	}

	/**
	 * 按添加时间倒序读取相册中的图片路径
	 */
	private void loadImages() {
		allPaths.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	private void updateOk() {
		mOk.setText(getString(R.string.tc_pick_ok, selectedPaths.size(), limit));
	}

	private void confirm() {
		if (selectedPaths.isEmpty()) {
			toast("请选择图片");
			return;
		}
		String[] paths = selectedPaths.toArray(new String[selectedPaths.size()]);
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
				convertView = LayoutInflater.from(MultiplePickActivity.this).inflate(R.layout.item_multiple_pick, parent, false);
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(R.id.pick_item_image);
				holder.check = (CheckBox) convertView.findViewById(R.id.pick_item_check);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// 正方形格子
			int size = ((GridView) parent).getColumnWidth();
			if (size > 0) {
				holder.image.getLayoutParams().height = size;
			}
			String path = allPaths.get(position);
			Glide.with(MultiplePickActivity.this).load(path).centerCrop().into(holder.image);
			holder.check.setChecked(selectedPaths.contains(path));
			return convertView;
		}
	}

	class Holder {
		ImageView image;
		CheckBox check;
	}
}
