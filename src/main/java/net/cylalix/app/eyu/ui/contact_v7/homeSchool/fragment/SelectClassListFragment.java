/*
 * Last level of the class picker. It lists the children of the grade whose id is in the schoolId
 * argument and titles the list with orgName. It posts select_class_info with the picked class's id
 * and name.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import android.os.Bundle;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.module.api.HttpApi;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/** 选班级的最后一层：年级 schoolId（名字 orgName）的班级；选了一个班（事件 select_class_info 带它的编号和名字），选班级结束。 */
public class SelectClassListFragment extends SelectOrgListFragment {

    /**
     * Both values go in the arguments Bundle so they survive the fragment being recreated; load()
     * and title() read them back.
     */
    public static SelectClassListFragment newInstance(String orgName, String schoolId) {
        SelectClassListFragment fragment = new SelectClassListFragment();
        Bundle args = new Bundle();
        args.putString("orgName", orgName);
        args.putString("schoolId", schoolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Flowable<ResponseBody> load() {
        return HttpApi.Instanse().getContactService().getChildOrgs(getArguments().getString("schoolId"));
    }

    @Override
    protected String title() {
        // Example: orgName 一年级 gives the title 一年级的班级.
        return getArguments().getString("orgName") + "的班级";
    }

    @Override
    protected void onPick(Row row) {
        EventBus.getDefault().post(new EventMessage("select_class_info", row.id, row.name));
    }
}
