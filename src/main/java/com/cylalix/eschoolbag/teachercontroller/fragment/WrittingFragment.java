/*
 * Shows the students of one question in groups: a ListView with one row per group, each row
 * holding a grid of student cells. newInstance stores the question index in the arguments.
 * onViewCreated finds the ListView, and onActivityCreated, which runs after it, reads the index,
 * fetches that question's WorkQuestionModel from the host WrittingGetActivity and attaches a
 * StudentWorksAdapter. Each grid's WrittingItemAdapter is recorded in mAdaptersMap so that
 * notifyChange can switch comparison mode and clear selections across grids. Tapping a student
 * either toggles the comparison checkbox or asks the service to enlarge that student's work and
 * opens a viewer.
 */
package com.cylalix.eschoolbag.teachercontroller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.teachercontroller.adapter.WrittingItemAdapter;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendStudentId;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SortStudents;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.WorkQuestionModel;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.ToastUtil;
import com.cylalix.eschoolbag.teachercontroller.view.MyGridView;
import com.cylalix.eschoolbag.teachercontroller.view.WorksOfAmplificationActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class WrittingFragment extends Fragment {
	int questIndex;
	/**
	 * Keyed by the row position at which each grid adapter was created. A row view reused at
	 * another position keeps its adapter and is only refreshed through updateData, so the map is
	 * not re-keyed.
	 */
	private HashMap<Integer, WrittingItemAdapter> mAdaptersMap = new HashMap<Integer, WrittingItemAdapter>();
	private WorkQuestionModel mWorkDataModel;
	private StudentWorksAdapter mWrittingItemAdapter;

	private ListView groupsLv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The fragment must be created here, because onActivityCreated reads questIndex from the
	 * arguments and would fail on a null bundle.
	 */
	public static WrittingFragment newInstance(int questIndex) {
		WrittingFragment fragment = new WrittingFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("questIndex", questIndex);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_writting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		questIndex = (getArguments().getInt("questIndex"));
		// The host must be a WrittingGetActivity, or this cast throws.
		mWorkDataModel =  ((WrittingGetActivity)getActivity()).getWorkDataModel(questIndex);

		mWrittingItemAdapter = new StudentWorksAdapter(this.getActivity(), mWorkDataModel.getmSortStudents());
		// groupsLv is already set, because onViewCreated runs before onActivityCreated.
		groupsLv.setAdapter(mWrittingItemAdapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		groupsLv = (ListView) view.findViewById(R.id.group_listview);
	}

	@Override
	public void onPause() {
		Log.v("tqs", "onPause");

		super.onPause();
	}

	@Override
	public void onResume() {
		Log.v("tqs", "onResume");

		super.onResume();
	}

	@Override
	public void onStart() {
		Log.v("tqs", "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.v("tqs", "onStop");
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Flag 1 sets every grid adapter's flag to true and redraws. Flag 2 unchecks all students and
	 * sets the flag false. Flag 3 only redraws, and flag 4 unchecks without touching the flag. Any
	 * other value does nothing. The outer adapter is touched only once onActivityCreated has built
	 * it.
	 */
	public void notifyChange(int flag) {
		Log.v("tqs", "notifyChange() questIndex = " + questIndex);
		if (flag == 1) {
			Collection<WrittingItemAdapter> collection = mAdaptersMap.values();
			for (WrittingItemAdapter writtingItemAdapter : collection) {
				writtingItemAdapter.setVisibility(true);
			}
			if (mWrittingItemAdapter != null) {
				mWrittingItemAdapter.notifyDataSetChanged();
			}
		} else if (flag == 2) {
			Collection<WrittingItemAdapter> collection = mAdaptersMap.values();
			for (WrittingItemAdapter writtingItemAdapter : collection) {
				writtingItemAdapter.clear();
				writtingItemAdapter.setVisibility(false);
			}
			if (mWrittingItemAdapter != null) {
				// Reaches every group, including rows whose grids were never created, because it
				// walks the data rather than mAdaptersMap.
				mWrittingItemAdapter.clearCheck();
			}
		} else if (flag == 3) {
			LogUtil.lsw("fragment刷新数据");
			Collection<WrittingItemAdapter> collection = mAdaptersMap.values();
			for (WrittingItemAdapter writtingItemAdapter : collection) {
				writtingItemAdapter.notifyDataSetChanged();
			}
			if (mWrittingItemAdapter != null) {
				mWrittingItemAdapter.notifyDataSetChanged();
			}
		} else if (flag == 4) {
			LogUtil.lsw("清空对比容器数据");
			Collection<WrittingItemAdapter> collection = mAdaptersMap.values();
			for (WrittingItemAdapter writtingItemAdapter : collection) {
				writtingItemAdapter.clear();
			}
			if (mWrittingItemAdapter != null) {
				mWrittingItemAdapter.clearCheck();
			}
		}
	}

	public class StudentWorksAdapter extends BaseAdapter {
		private List<SortStudents> sortStudents = new ArrayList<>();
		private LayoutInflater mInflater;
		private Context mContext;

		public StudentWorksAdapter(Context context, List<SortStudents> sortStudents) {
			this.mContext = context;
			this.sortStudents = sortStudents;
			mInflater = LayoutInflater.from(context);

		}
		
		/**
		 * Unchecks every student in every group, skipping null groups and null students, then
		 * redraws so the grids rebind and each checkbox picks up the cleared bean state.
		 */
		public void clearCheck() {
			for(SortStudents students : sortStudents){
				if(students != null){
					for(studentList student : students.getStudents()){
						if(student != null){
							student.setCheck(false);
						}
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sortStudents.size();
		}

		@Override
		public Object getItem(int position) {
			return sortStudents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int positionOut, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_writting_item, null);
				holder = new Holder();
				holder.groupName = (TextView) convertView.findViewById(R.id.name_tv);
				holder.gridView = (MyGridView) convertView.findViewById(R.id.grid_view);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.groupName.setText(sortStudents.get(positionOut).getgName());
			// A fresh row view gets a new grid adapter; a reused one already has an adapter, which
			// is refilled with this group's students and the current comparison flag.
			if (holder.gridView.getAdapter() == null) {
				WrittingItemAdapter mWrittingItemAdapter = new WrittingItemAdapter(sortStudents.get(positionOut)
						.getStudents(), mContext, WrittingGetActivity.isCompared);
				holder.gridView.setAdapter(mWrittingItemAdapter);
				mAdaptersMap.put(positionOut, mWrittingItemAdapter);
			} else {
				WrittingItemAdapter mWrittingItemAdapter = (WrittingItemAdapter) holder.gridView.getAdapter();
				mWrittingItemAdapter.updateData(sortStudents.get(positionOut).getStudents(),
						WrittingGetActivity.isCompared);
			}
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int positionIn, long id) {
					Log.v("tqs", "onItemClick");
					LogUtil.lsw(positionIn + "Item的点击事件触发了");
					// Indexes the group's list directly; this matches the grid's rows because the
					// grid adapter holds a copy of the same list in the same order.
					studentList student = sortStudents.get(positionOut).getStudents().get(positionIn);
					if(!student.isIsSubmit()) {
						ToastUtil.showMessage(mContext, "该学生还未提交作品");
					}else {
					    if (WrittingGetActivity.isCompared) {
	                        LogUtil.lsw("正在作品对比");

	                        // Toggling fires the checkbox listener set in
	                        // WrittingItemAdapter.getView, which updates the bean and calls
	                        // addCompare or removeComare.
	                        if (view.getTag() instanceof WrittingItemAdapter.WrittingViewHolder) {
	                            WrittingItemAdapter.WrittingViewHolder mHolder = (WrittingItemAdapter.WrittingViewHolder) view.getTag();
	                            if (mHolder.mCheckBox.isChecked()) {
	                                mHolder.mCheckBox.toggle();
	                            } else {
	                                // A student can be checked only while fewer than six are
	                                // selected, so at six a click on an unchecked student shows a
	                                // toast. Unchecking is always allowed.
	                                if (((WrittingGetActivity) mContext).getSelectedStudents() < 6) {
	                                    mHolder.mCheckBox.toggle();
	                                } else {
	                                    ToastUtil.showMessage(mContext, "最多选择6个学生进行作品对比");
	                                }
	                            }
	                        }
					    } else {
					        LogUtil.lsw("没有作品对比");
					        String studentID = student.getsId();
					        String studentName = student.getsName();
					        student.getgName();
					        Gson gosn = new Gson();
					        boolean isSend = false;
					        // The viewer opens only when sendData returns true; otherwise the tap
					        // has no visible effect.
					        isSend = TeacherControllerActivity.mService.sendData(gosn.toJson(new CommandData(CommandProtocol.ZoomInWriting, new SendStudentId(studentID))).getBytes());
					        if(isSend) {
					        LogUtil.lsw("放大学生作品"+ studentID + "学生姓名"+ studentName);
					        Intent mIntent = new Intent(getActivity(), WorksOfAmplificationActivity.class);
					        int len = sortStudents.size();
					        // The break leaves only the inner loop, so each later group can still
					        // add one more. With 1, 3 and 0 submitted students per group the total
					        // is 2; with 2 and 2 it is 3.
					        int studentsNum = 0;
					        // 统计已提交作品的学生数，每组超过1个即停止该组的统计
					        for(int i = 0;i < len;i++){
					            int len1 = sortStudents.get(i).getStudents().size();
					            for(int j = 0;j < len1;j++){
					                if(sortStudents.get(i).getStudents().get(j).isIsSubmit()) {
					                    studentsNum++;
					                    if(studentsNum > 1){
					                        break;
					                    }
					                }
					            }
					        }
				            // Passes the tapped student's name, its group name and the count
				            // computed above to the viewer.
				            mIntent.putExtra("stuName", studentName);
					        mIntent.putExtra("groupName", sortStudents.get(positionOut).getgName());
					        mIntent.putExtra("stuNum", studentsNum);
                            startActivity(mIntent);
					        }

					    }
					}
				}
			});
			return convertView;
		}

		class Holder {
			TextView groupName;
			MyGridView gridView;
		}
	}
}
