/*
 * Shows the school staff contact list as a pinned-section list with an index bar, and opens a
 * one-to-one chat when a contact other than the current user is tapped. Principals get a fixed "#"
 * section at the top. Teachers and other staff follow, merged and sorted into letter sections. On
 * first show, ContactTask reads a cached ContactEducator and renders it, then requests fresh data
 * when nothing was cached or the cache is older than three hours; the empty view's reload action
 * calls the same request. As in the class tab, one instance is kept in a static field from
 * newInstance until onDestroyView.
 */
package net.cylalix.app.eyu.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.Contact;
import net.cylalix.app.eyu.entity.ContactEducator;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.contact.adapter.PinnedHeaderAdapter;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.widget.EmptyView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class TabEducatorFragment extends BaseFragment {

    private static TabEducatorFragment fragment;
    private PinnedSectionListView sectionlistview;
    private PinnedHeaderAdapter contactAdapter;
    private EmptyView empty_view;
    
    public static TabEducatorFragment newInstance() {
        if (fragment == null) {
            fragment = new TabEducatorFragment();
            Bundle bundle = new Bundle();
            // The title is the same for every user type, unlike the class tab.
            bundle.putString("title", "教职工");
            fragment.setArguments(bundle);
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
        // Clearing the static field lets the next newInstance create a fresh fragment instead of
        // returning one whose view is gone.
        fragment = null;
        super.onDestroyView();
    }
    
    private void initUI() {
        sectionlistview = (PinnedSectionListView) getView().findViewById(R.id.sectionlistview);
        sectionlistview.setShadowVisible(false);
        sectionlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows and on header entries both resolve to a Contact; nothing happens
                // for an empty personId or the current user's own id.
                Contact contactItem = (Contact) parent.getAdapter().getItem(position);
                String personId = contactItem.getPersonId();
                if (!TextUtils.isEmpty(personId) && !personId.equals(EyuPreference.I().getPersonId())) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatId", personId);
                    String realName = contactItem.getName();
                    intent.putExtra("chatName", realName);
                    intent.putExtra("chatUserType", contactItem.getUserType());
                    intent.putExtra("isGroup", 0);
                    startActivity(intent);
                }
            }
        });
        
        // Cached data loads asynchronously, and ContactTask.onPostExecute decides whether the
        // network is also asked.
        new ContactTask().execute();
        empty_view = (EmptyView) getView().findViewById(R.id.empty_view);
        empty_view.setOnLoadListener(new EmptyView.OnLoadListener() {
            
            @Override
            public void onLoad() {
                loadNetContact();
            }
        });
    }
    
    private void loadNetContact() {
		AjaxParams params = new AjaxParams();
		params.put("personId", EyuPreference.I().getPersonId());
		// Type "3" distinguishes this request from the class tab's "2"; userType is added only
		// when a JyUser is cached.
		params.put("type", "3");
		JyUser user = (JyUser) EyuApplication.I
				.readObject("eyu.user");
		if (user != null) {
			params.put("userType", user.getUsertype());
		}
		FinalHttp http = new FinalHttp();
		http.configTimeout(60000);
		http.post("http://www.app-host.example/edu_messenger/UserData/getUserData.action", params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(t);
				ContactEducator ce = null;
				if (!TextUtils.isEmpty(t)) {
					ce = ContactEducator.parseJson(t);
					if (ce != null) {
					    setupUI(ce);
					} 
				} 
				// This also runs after a successful response. If setupUI left the empty view
				// visible (no contacts, a parse failure or an empty body), the failure text and
				// reload prompt replace the animation.
				if(empty_view != null && empty_view.getVisibility() == View.VISIBLE){
					empty_view.stopAnimation("加载失败，请稍后再试\n点击刷新");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			    dismissdialog();
			    // The failure text appears only while attached and while the empty view is
			    // visible, so a list already shown from cache stays on screen.
			    if (!isDetached() && empty_view != null && empty_view.getVisibility() == View.VISIBLE) {
    				empty_view.stopAnimation("加载失败，请稍后再试\n点击刷新");
    			}
			}
		});
	}
    
    private void setupUI(ContactEducator ce) {
        if (!isDetached()) {
            List<Contact> principalList = ce.getmPrincipalList();
            List<Contact> teacherList = ce.getmTeacherList();
            List<Contact> ohterList = ce.getmOtherList();
            // Merging other staff into the teacher list changes the list held by ce. The
            // comparator then sets the order the section loop walks, and since a section starts at
            // each change of zimu, entries sharing a zimu must end up adjacent to share one
            // section.
            teacherList.addAll(ohterList);
            Collections.sort(teacherList, ContactEducator.comparator);
            List<Integer> sectionPos = new ArrayList<Integer>();
            List<Contact> newContact = new ArrayList<Contact>();
            Contact pre = new Contact();
            // The principal section exists only when there are principals; otherwise pre keeps a
            // null zimu and the first teacher starts a new section.
            if (principalList != null && principalList.size() > 0) {
                pre.setZimu("#");
                pre.setName("校长");
                newContact.add(pre);
                sectionPos.add(newContact.indexOf(pre));
                newContact.addAll(principalList);
            }
            // For example, one principal P1 and teachers with zimu B, B, C give entries 0 "#"
            // header, 1 P1, 2 B header, 3 B1, 4 B2, 5 C header and 6 C1, with sectionPos 0, 2, 5;
            // each header entry is the same object as the row after it.
            for (Contact t : teacherList) {
                if (pre != null && pre.getZimu() != null && pre.getZimu().equals(t.getZimu())) {
                    newContact.add(t);
                } else {
                    newContact.add(t);
                    sectionPos.add(newContact.indexOf(t));// 标题索引值集合
                    newContact.add(t);
                    pre = t;
                }
            }
            // The request may finish after the view is destroyed, so the adapter and index bar are
            // set only while an activity and a view remain.
            if (getActivity() != null && !isDetached() && getView() != null) {
                contactAdapter = new PinnedHeaderAdapter(getActivity(),
                        newContact, sectionPos);
                sectionlistview.setAdapter(contactAdapter);
                if (contactAdapter.getCount() > 0) {
					empty_view.setVisibility(View.GONE);
				} else {
					empty_view.setVisibility(View.VISIBLE);
				}
                empty_view.stopAnimation();
                IndexBarView indexbarView = (IndexBarView) getView().findViewById(R.id.indexbar);
                indexbarView.setData(sectionlistview, newContact, sectionPos);
                sectionlistview.setIndexbarView(indexbarView);
            }
        }
    }

	/**
	 * Reads the cached educator list in doInBackground; onPostExecute renders it and decides
	 * whether a network refresh is needed.
	 */
	private class ContactTask extends AsyncTask<Void, Integer, ContactEducator> {

		@Override
		protected ContactEducator doInBackground(Void... params) {
			return (ContactEducator) EyuApplication.I
					.readObject("eyu.contact.educator");
		}

		@Override
		protected void onPostExecute(ContactEducator result) {
			if (result != null) {
				setupUI(result);
			} 
			// 10,800,000 ms. Expired cached data is still shown first, then replaced when the
			// request's setupUI builds a new adapter; unlike the class tab, a cached object with
			// empty lists still counts as a cache hit.
			long cacheEffectTime = 3 * 60 * 60 * 1000; // 3小时
			if (result == null
					|| !EyuApplication.I.isExistDataCache(
							"eyu.contact.educator", cacheEffectTime)) {
				loadNetContact();
			}
		}
	}
	
}
