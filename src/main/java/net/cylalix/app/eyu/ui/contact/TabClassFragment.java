/*
 * Shows the class contact list as a pinned-section list with an alphabet index bar, and opens a
 * one-to-one chat when a contact other than the current user is tapped. Data comes first from a
 * cached ContactClass. A POST to the user-data endpoint follows when that cache is missing, has no
 * parents or is older than three hours, and both paths end in setupUI. setupUI flattens teachers
 * and parents into one list plus the positions of its section headers, which the adapter and the
 * index bar share. One instance lives in a static field from newInstance until onDestroyView
 * clears it.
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
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.Contact;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.contact.adapter.PinnedHeaderAdapter;
import net.cylalix.app.eyu.ui.message.ChatActivity;
import net.cylalix.app.eyu.widget.EmptyView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class TabClassFragment extends BaseFragment {

    private PinnedHeaderAdapter contactAdapter;
    private PinnedSectionListView sectionlistview;
    private EmptyView empty_view;

    /**
     * Shared instance returned by newInstance; it is reset in onDestroyView so the next call
     * builds a fresh fragment with new arguments.
     */
    private static TabClassFragment fragment;

    public static TabClassFragment newInstance() {
        if (fragment == null) {
            fragment = new TabClassFragment();
            Bundle bundle = new Bundle();
            String userType = EyuPreference.I().getUserType();
            // Parents get a title naming class members and every other user type a title naming
            // parents, which matches setupUI adding the teacher section only for parents.
            if (userType.equals(UserType.PARENT.toString())) {
                bundle.putString("title", "班成员");
            } else {
                bundle.putString("title", "家长");
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here because it finds views through getView(), which returns the layout only
        // after onCreateView has returned it.
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_contact_view, null);
    }

    @Override
    public void onDestroyView() {
        fragment = null;
        super.onDestroyView();
    }

    private void initUI() {
        sectionlistview = (PinnedSectionListView) getView().findViewById(R.id.sectionlistview);
        sectionlistview.setShadowVisible(false);
        sectionlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header entries are the same Contact objects as rows, so any tap resolves to a
                // Contact; an empty personId or the user's own id does nothing.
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
        empty_view = (EmptyView) getView().findViewById(R.id.empty_view);
        empty_view.setOnLoadListener(new EmptyView.OnLoadListener() {
            
            @Override
            public void onLoad() {
                loadNetContact();
            }
        });
        // The loading animation runs until setupUI or a failed request stops it.
        empty_view.startAnimation();
        loadContact();
    }
    
    private void loadContact() {
		// 3 × 60 × 60 × 1000 = 10,800,000 ms, which fits in int before widening to long.
		long cacheEffectTime = 3 * 60 * 60 * 1000; // 3小时
		ContactClass contact = (ContactClass) EyuApplication.I
				.readObject("eyu.contact.class");
		// A cached object whose parent list is empty counts as no cache and triggers a network
		// load instead of an empty screen.
		if (contact != null && contact.getmParentList().size() > 0) {
			setupUI(contact);
			if (!EyuApplication.I.isExistDataCache(
					"eyu.contact.class", cacheEffectTime)) {
				loadNetContact();
			}
		} else {
			loadNetContact();
		}
	}
    
    private void loadNetContact() {
		AjaxParams params = new AjaxParams();
		params.put("personId", EyuPreference.I().getPersonId());
		// This tab sends type "2" and the educator tab sends "3" to the same endpoint; userType is
		// added only when a user object is cached.
		params.put("type", "2");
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
				ContactClass cp = null;
				// An empty body, or one that parseJson cannot turn into a ContactClass, only stops
				// the animation and shows no error text.
				if (!TextUtils.isEmpty(t)) {
					cp = ContactClass.parseJson(t);
					if (cp != null) {
					    setupUI(cp);
					} else {
						empty_view.stopAnimation();
					}
				} else {
					empty_view.stopAnimation();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The callback can arrive after the fragment is detached, so the empty view is
				// touched only while attached.
				if (!isDetached()) {
					empty_view.stopAnimation("加载失败，请稍后再试\n点击刷新");
				}
			}
		});
	}
    
    private void setupUI(ContactClass cp) {
        List<Contact> teacher = cp.getmTeacherList();
        List<Contact> parent = cp.getmParentList();
        List<Integer> sectionPos = new ArrayList<Integer>();
        List<Contact> newContact = new ArrayList<Contact>();
        // pre tracks the last section key; for non-parents it stays a blank Contact with a null
        // zimu, so the first parent always starts a new section.
        Contact pre = new Contact();
        String userType = EyuPreference.I().getUserType();
        if (userType.equals(UserType.PARENT.toString())) {
            pre.setZimu("#");
            pre.setName("教师");
            newContact.add(pre);
            sectionPos.add(newContact.indexOf(pre));
            newContact.addAll(teacher);
        }
        // Parents sharing a zimu must be adjacent here. Each change of zimu adds the contact
        // twice, once as the section header whose index goes into sectionPos and once as a row.
        // For example, with teacher entries at 0..2, parents with zimu A, A, B take indices 3 (A
        // header), 4, 5, 6 (B header) and 7, and sectionPos becomes 0, 3, 6.
        for (Contact p : parent) {
            if (pre != null && pre.getZimu() != null && pre.getZimu().equals(p.getZimu())) {
                newContact.add(p);
            } else {
                newContact.add(p);
                sectionPos.add(newContact.indexOf(p));// 标题索引值集合
                newContact.add(p);
                pre = p;
            }
        }
        // The request may finish after the view is gone, so the adapter is built only while the
        // fragment still has an activity and a view.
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
