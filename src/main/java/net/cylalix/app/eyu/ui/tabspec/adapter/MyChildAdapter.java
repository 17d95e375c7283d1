/*
 * Binds each ApplyInfo row to a list item: the name with an optional account in parentheses, the
 * class name, an avatar loaded from a URL ending in the person id, and a divider on every row but
 * the last. For contact7 users the account comes from accountMap, which the activity fills after
 * its privacy lookups; otherwise the row's own account is shown.
 */
package net.cylalix.app.eyu.ui.tabspec.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.register.model.ApplyInfo;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.edu.common.imageloader.GlideLoader;
import net.cylalix.edu.common.util.EmptyUtils;

public class MyChildAdapter extends BaseQuickAdapter<ApplyInfo, BaseViewHolder> {
    /**
     * 如果使用的是contact7接口，那么存储account对应的原account，
     * 因为account已经被隐藏
     */
    public Map<String, String> accountMap = new HashMap<>();
    private Context context;

    public MyChildAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyInfo item) {
        // account stays null for a contact7 row with no mapped entry, so the parentheses are left
        // out; name "A" with account "123" shows "A(123)".
        String account = null;
        if (EyuApplication.I.getJyUser().isUseContact7()) {
            if (accountMap.containsKey(item.account))
                account = accountMap.get(item.account);
        } else {
            account = item.account;
        }
        helper.setText(R.id.tv_name, item.name + (EmptyUtils.isEmpty(account) ? "" : ("(" + account + ")")))
                .setText(R.id.tv_school, item.className);

        GlideLoader.with(context).load(HttpActions.QUERYHEADBYID + item.personid)
                .placeholder(R.drawable.ic_user_default_avatar)
                .skipMemoryCache(true)
                .into(helper.getView(R.id.iv_icon));
        // The divider is hidden only when this row's position equals the last index,
        // getItemCount() - 1.
        helper.setVisible(R.id.v_line, helper.getAdapterPosition() != getItemCount() - 1);
    }
}
