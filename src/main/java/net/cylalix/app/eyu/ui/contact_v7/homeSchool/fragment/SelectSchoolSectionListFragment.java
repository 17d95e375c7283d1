/*
 * Second level of the class picker. It lists the children of the campus id in the schoolId
 * argument. It posts enter_select_grade with the picked row's id and name so a listener can open
 * the grade level.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import android.os.Bundle;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.module.api.HttpApi;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/** 选班级的第二层：校区 schoolId 的学段（小学、初中……）；选了进入它的年级。 */
public class SelectSchoolSectionListFragment extends SelectOrgListFragment {

    /**
     * The campus id is stored in the arguments, so load() can still read it after the fragment is
     * recreated.
     */
    public static SelectSchoolSectionListFragment newInstance(String schoolId) {
        SelectSchoolSectionListFragment fragment = new SelectSchoolSectionListFragment();
        Bundle args = new Bundle();
        args.putString("schoolId", schoolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Flowable<ResponseBody> load() {
        return HttpApi.Instanse().getContactService().getChildOrgs(getArguments().getString("schoolId"));
    }

    @Override
    protected void onPick(Row row) {
        EventBus.getDefault().post(new EventMessage("enter_select_grade", row.id, row.name));
    }
}
