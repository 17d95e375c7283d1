/*
 * Shows viewing or speaking statistics as a sectioned list, where section headers carry a title
 * and a remind button and each entry shows a person's avatar, name and status icon. uiType, fixed
 * at construction, picks the mode and its texts and icons, while the public isAdmin flag gates the
 * remind buttons.
 */
package net.cylalix.app.eyu.tim.timApp.ui.discuss.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.SpeechSectionEntity;
import net.cylalix.app.eyu.tim.timApp.model.SpeechStatisticsBean;
import net.cylalix.app.eyu.tim.timApp.utils.DataBindingAdapter;

/***
 * 发言明细继承BaseSectionQuickAdapter<SpeechSectionEntity, BaseViewHolder>
 *
 */
public class SpeechDetialAdapter extends BaseSectionQuickAdapter<SpeechSectionEntity, BaseViewHolder> {
    public static final int VIEW = 0;
    public static final int COMMENT = 1;

    public boolean isAdmin;
    int uiType;//0阅览统计，1发言统计

    public SpeechDetialAdapter(List<SpeechSectionEntity> data, int type, boolean admin) {
        super(R.layout.discuss_speech_comment_item, R.layout.discuss_speech_comment_item_title, data);
        uiType = type;
        isAdmin = admin;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SpeechSectionEntity item) {
        // The remind button shows only for admins on sections whose showBtn is set (setGone shows
        // the view when passed true); the count text is always cleared.
        helper.setText(R.id.section_title_tv, item.header)
                .setText(R.id.section_num_tv, "")
                .setGone(R.id.remind_btn, isAdmin && item.showBtn)
                .setText(R.id.remind_btn, uiType == 0 ? "提醒查看" : "提醒发言")
                .addOnClickListener(R.id.remind_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeechSectionEntity item) {
        SpeechStatisticsBean bean = item.t;
        ImageView icon = (ImageView) helper.getView(R.id.icon);
        // Family entries get a fixed icon instead of a loaded head image.
        if (bean.isFamily()) {
            icon.setImageResource(R.drawable.ic_speech_family);
        } else {
            DataBindingAdapter.loadHeadImage(icon, bean.getPersonId());
        }
        // Mode 0 uses eye icons and any other mode message icons; isView picks variant 2 over
        // variant 1.
        helper.setImageResource(R.id.iv_view_eye, uiType == 0 ? (bean.isView() ? R.drawable.discuss_eye_icon_2 : R.drawable.discuss_eye_icon_1) : (bean.isView() ? R.drawable.discuss_mes_icon_2 : R.drawable.discuss_mes_icon_1))
                .setText(R.id.icon_name, bean.getPersonName())
                .setGone(R.id.item_expnd_iv, bean.getLinkInfos() != null && bean.getLinkInfos().size() > 0)
                .addOnClickListener(R.id.item_expnd_iv)
                .setGone(R.id.item_line1, item.isFirst)
                .setGone(R.id.item_line2, !item.isFirst)
                .addOnClickListener(R.id.root)
                .setGone(R.id.icon_link, item.isStudentLink);
        // Rotation is set on every bind because views are recycled; 180 degrees marks an expanded
        // entry.
        helper.getView(R.id.item_expnd_iv).setRotation(item.expand ? 180 : 0);
    }
}
