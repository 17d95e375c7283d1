/*
 * Shows each textbook entry as one row that displays only its name in tv_material, using the row
 * layout id passed to the constructor.
 */
package net.cylalix.app.eyu.ui.settings.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.settings.bean.TextbookListInfo;

/**
 * 资料页的教材：每行一本教材的名称。
 */
public class MaterialAdapter extends BaseQuickAdapter<TextbookListInfo.DataBean, BaseViewHolder> {

    public MaterialAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextbookListInfo.DataBean item) {
        // Only the name is bound; no other field of the entry is shown.
        helper.setText(R.id.tv_material, item.getTextbookName());
    }
}
