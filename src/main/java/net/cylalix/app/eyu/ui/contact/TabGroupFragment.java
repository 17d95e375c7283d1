/*
 * Loads the user's groups from the local greenDAO database and shows them in a pinned-section
 * list, with a header row for each section. GroupTask does the loading. When it gets a number of
 * seconds, it first asks MsgGroupTask to post a group request and sleeps that long, then reads the
 * database. setupUI turns each Group into a Contact row, groups the rows under headers and records
 * the header positions for GroupHeaderAdapter. Tapping a group row opens ChatActivity in group
 * mode.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Group;
import net.cylalix.app.eyu.db.GroupDao;
import net.cylalix.app.eyu.entity.Contact;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.im.task.MsgGroupTask;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.contact.adapter.GroupHeaderAdapter;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.utils.HanziConver;
import net.cylalix.app.eyu.widget.EmptyView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class TabGroupFragment extends BaseFragment {

	/**
	 * Shared by newInstance, so callers get the same fragment until onDestroyView sets it back to
	 * null.
	 */
	private static TabGroupFragment fragment;

	private PinnedSectionListView sectionlistview;
	private GroupHeaderAdapter contactAdapter;
	private EmptyView empty_view;

	public static TabGroupFragment newInstance() {
		if (null == fragment) {
			fragment = new TabGroupFragment();
			Bundle b = new Bundle();
			b.putString("title", "群组");
			fragment.setArguments(b);
		}
		return fragment;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_contact_view, null);
	}
	
	
	@Override
	public void onDestroyView() {
		// Clearing the shared instance makes the next newInstance call build a new fragment with
		// fresh arguments.
		fragment = null;
		super.onDestroyView();
	}

	private void initUI(){	
		// Runs from onActivityCreated, after onCreateView has returned the inflated layout, so
		// getView() is non-null here.
		sectionlistview = (PinnedSectionListView)getView().findViewById(R.id.sectionlistview);
		sectionlistview.setShadowVisible(false);
		sectionlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Contact contact = (Contact)parent.getAdapter().getItem(position);
				String personId = contact.getPersonId();
				// Header rows built by setupUI have no person id, so tapping a header returns
				// here. A row whose id equals the signed-in user's id is skipped too.
				if(TextUtils.isEmpty(personId) || personId.equals(EyuPreference.I().getPersonId())){
					return;
				}
				
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatId", personId);
				String realName = contact.getName();
				intent.putExtra("chatName", realName);
				intent.putExtra("chatUserType", "");
				intent.putExtra("isOpen", contact.isOpen());
				intent.putExtra("isGroup", 1);
				startActivity(intent);
			}
		});
		empty_view = (EmptyView)getView().findViewById(R.id.empty_view);
		// A reload from the empty view passes 8, so GroupTask posts a server request and waits 8
		// seconds before it reads the database.
		empty_view.setOnLoadListener(new EmptyView.OnLoadListener() {
			@Override
			public void onLoad() {
				//给 执行请求 8秒时间
				new GroupTask().execute(8L);
			}
		});
		// The first load passes no argument, so it only reads groups already stored locally and
		// sends no request.
		new GroupTask().execute();
	}
    
	
	/**
	 * Builds a flat row list of the form [header, its groups..., header, its groups...] and the
	 * index of each header. For example, three open groups and two closed ones give seven rows,
	 * with headers at 0 and 4. A section with no groups gets no header.
	 */
	private void setupUI(List<Group> groups){
		List<Integer> sectionPos = new ArrayList<Integer>();
		List<Contact> newContact = new ArrayList<Contact>();
		List<Contact> gList = new ArrayList<Contact>();
		List<Contact> dList = new ArrayList<Contact>();
		HanziConver inst = HanziConver.getInst(EyuApplication.I);
		for (Group g : groups) {
			Contact item = new Contact();	
			String name = g.getGroupName();
			String personId = g.getGroupId();
			int isGroup = 1;
			boolean isOpen = g.getIsOpen();
			String sectionName;
			if(isOpen){
				sectionName = "我的群";
			}else{
				sectionName = "讨论组";
			}
			// The pinyin comes from the section title, not from the group name, so every row in
			// one section shares the same pinYin and zimu.
			String pinYin = inst.getPinYinFromFile(sectionName)[0].toUpperCase(Locale.getDefault());
			String zimu;
			if(pinYin.length()>0){
				zimu = pinYin.substring(0, 1);
			}else{
				zimu = pinYin;
			}
			String photo = g.getPhoto();
			String state = g.getState();
			item.setName(name);
			item.setPinYin(pinYin);
			item.setZimu(zimu);
			item.setPersonId(personId);
			item.setIsGroup(isGroup);
			item.setOpen(isOpen);
			item.setPhoto(photo);
			item.setState(state);
			if(isOpen){
				gList.add(item);
			}else{
				dList.add(item);
			}
		}
		
		sectionPos.clear();
		newContact.clear();
		if(gList.size() > 0){
			Contact contact = new Contact();
			contact.setZimu("g");
			contact.setName("我的群");
			newContact.add(contact);
			// indexOf finds the header just added, because each header is a new object and Contact
			// rows are matched through equals; this records the header's position in the flat
			// list.
			sectionPos.add(newContact.indexOf(contact));
			newContact.addAll(gList);
		}
		if(dList.size() > 0){
			Contact contact = new Contact();
			contact.setZimu("d");
			contact.setName("讨论组");
			newContact.add(contact);
			sectionPos.add(newContact.indexOf(contact));
			newContact.addAll(dList);
		}
	
		// Building the adapter needs a live activity. This skips the update if the user left
		// before the task finished.
		if(null != this.getActivity() && !this.isDetached()){    //如果没加载完就跳到别的地方，该防范抛异常
			contactAdapter = new GroupHeaderAdapter(getActivity(), newContact, sectionPos);
			sectionlistview.setAdapter(contactAdapter);
		}
	}
	

	private class GroupTask extends AsyncTask<Long, Integer, List<Group>> {
		@Override
		protected void onPreExecute() {
			if(empty_view!=null){
				empty_view.startAnimation();
			}
		}

		@Override
		protected List<Group> doInBackground(Long... params) {
			// The request-and-wait step runs only when a delay was passed. Otherwise the task goes
			// straight to the query.
			if(null != params && params.length > 0){
				Log.e("开始获取群组列表");
				MsgGroupTask msgGroupTask = new MsgGroupTask(getActivity(),1);
				msgGroupTask.postMsg();
				try {
					TimeUnit.SECONDS.sleep(params[0]);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			DaoSession daoSession = EyuApplication.I.getDaoSession();
			GroupDao groupsDao = daoSession.getGroupDao();
			QueryBuilder<Group> query = groupsDao.queryBuilder();
			// Only groups whose IsOpen flag is true are returned. The descending order is on that
			// same column.
			query.where(GroupDao.Properties.IsOpen.eq(true));
			query.orderDesc(GroupDao.Properties.IsOpen);
			return query.list();
		}

		@Override
		protected void onPostExecute(List<Group> result) {
			if (!isDetached()) {
				if(empty_view!=null && empty_view.getVisibility() == View.VISIBLE){
					empty_view.stopAnimation();
				}
				// An empty or null result leaves the empty view visible, so the user can start a
				// reload through its listener.
				if (result != null && result.size() > 0) {
					setupUI(result);
					empty_view.setVisibility(View.GONE);
				}
			}
		}
	}

}
