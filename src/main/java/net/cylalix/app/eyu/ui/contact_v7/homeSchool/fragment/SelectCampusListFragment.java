/*
 * First level of the class picker. It loads the child organisations of the logged-in user's last
 * top organisation. It posts enter_select_school_section with the tapped row's id and name, and
 * leaves navigation to the listener.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.module.api.HttpApi;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/** 选班级的第一层：登录用户所在学校（顶级机构）的校区；选了进入它的学段。 */
public class SelectCampusListFragment extends SelectOrgListFragment {

    public static SelectCampusListFragment newInstance() {
        return new SelectCampusListFragment();
    }

    @Override
    protected Flowable<ResponseBody> load() {
        // The user is read from the application on each load, so a refresh follows the current
        // login.
        return HttpApi.Instanse().getContactService().getChildOrgs(EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_id());
    }

    @Override
    protected void onPick(Row row) {
        EventBus.getDefault().post(new EventMessage("enter_select_school_section", row.id, row.name));
    }
}
