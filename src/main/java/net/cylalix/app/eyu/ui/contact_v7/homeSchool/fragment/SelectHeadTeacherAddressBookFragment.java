/*
 * One level of the head-teacher picker. It loads the address book of deptId inside topId and lists
 * the sub-departments first, then the members. Row.type records which kind a row is, and onPick
 * branches on it: a department is entered by event, and a member finishes the activity with that
 * teacher.
 */
package net.cylalix.app.eyu.ui.contact_v7.homeSchool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.module.api.HttpApi;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选班主任的一层：顶级机构 topId 里部门 deptId 的下级部门和老师。点部门进入它（事件
 * enter_department_address_book），点老师就选了他：页面带着他的 personId、name 结果关掉。
 */
public class SelectHeadTeacherAddressBookFragment extends SelectOrgListFragment {

    public static SelectHeadTeacherAddressBookFragment newInstance(String topId, String deptId) {
        SelectHeadTeacherAddressBookFragment fragment = new SelectHeadTeacherAddressBookFragment();
        Bundle args = new Bundle();
        args.putString("topId", topId);
        args.putString("deptId", deptId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Flowable<ResponseBody> load() {
        return HttpApi.Instanse().getContactService()
                .getDeptAddressBook(getArguments().getString("topId"), getArguments().getString("deptId"));
    }

    /**
     * Overrides the default parse because this reply's result is an object holding departments and
     * members arrays, not an array of organisations; a missing result or array adds nothing, so
     * the list may come back empty.
     */
    @Override
    protected List<Row> parse(JSONObject reply) {
        List<Row> list = new ArrayList<>();
        JSONObject book = reply.optJSONObject("result");
        JSONArray depts = book == null ? null : book.optJSONArray("departments");
        for (int i = 0; depts != null && i < depts.length(); i++) {
            JSONObject d = depts.optJSONObject(i);
            // Departments are added before members, so they appear at the top of the list.
            list.add(new Row(d.optString("dept_id"), d.optString("dept_name"), "department"));
        }
        JSONArray members = book == null ? null : book.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            list.add(new Row(m.optString("person_id"), m.optString("name"), "person"));
        }
        return list;
    }

    @Override
    protected void onPick(Row row) {
        if ("department".equals(row.type)) {
            // topId is passed along so the next level stays inside the same top organisation.
            EventBus.getDefault().post(new EventMessage("enter_department_address_book",
                    getArguments().getString("topId"), row.id, row.name));
        } else {
            Activity activity = getActivity();
            Intent result = new Intent();
            result.putExtra("personId", row.id);
            result.putExtra("name", row.name);
            // The result is set on the hosting activity, which then closes at once, carrying
            // personId and name back to whoever started it for a result.
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
