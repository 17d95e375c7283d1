/*
 * Third level of the class picker. It lists the children of the section in the schoolId argument
 * and posts enter_select_class with the picked grade's id and name. Unlike the class level, it
 * sets no title.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import android.os.Bundle;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.module.api.HttpApi;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/** 选班级的第三层：学段 schoolId 的年级；选了进入它的班级。 */
public class SelectGradeListFragment extends SelectOrgListFragment {

    /**
     * The id travels in the arguments Bundle, so it is still there after the fragment is
     * recreated.
     */
    public static SelectGradeListFragment newInstance(String schoolId) {
        SelectGradeListFragment fragment = new SelectGradeListFragment();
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
        EventBus.getDefault().post(new EventMessage("enter_select_class", row.id, row.name));
    }
}
