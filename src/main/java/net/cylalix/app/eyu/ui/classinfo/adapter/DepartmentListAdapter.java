/*
 * Binds each row to one department path, joining the names in list order into the tv_dept text.
 */
package net.cylalix.app.eyu.ui.classinfo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.classinfo.bean.DeptTreeInfo;

import java.util.List;

/**
 * 用户所在的部门：每行一条从顶级到所在部门的路径，如"城南实验小学 > 教务处"。
 */
public class DepartmentListAdapter extends BaseQuickAdapter<List<DeptTreeInfo.DataBean>, BaseViewHolder> {

    public DepartmentListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DeptTreeInfo.DataBean> item) {
        StringBuilder path = new StringBuilder();
        for (DeptTreeInfo.DataBean dept : item) {
            // The separator only goes between names, so a one-item path shows just that name and
            // an empty list gives an empty row.
            if (path.length() > 0) {
                path.append(" > ");
            }
            path.append(dept.getName());
        }
        helper.setText(R.id.tv_dept, path.toString());
    }
}
