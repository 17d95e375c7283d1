/*
 * Binds each comment in the list to a reused row view: the author's head image, name, text and
 * formatted time, plus an optional picture. The picture slot depends on the content type: type 1
 * loads a remote picture URL, any other non-zero type shows a local drawable that ArchivesTemplate
 * picks from the template string, and type 0 leaves it hidden.
 */
package net.cylalix.app.eyu.ui.archives.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ArchivesNewComment;
import net.cylalix.app.eyu.ui.archives.views.ArchivesTemplate;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.ViewHolder;

public class ArchivesNewCommentAdapter extends ArrayAdapter<ArchivesNewComment> {

	private LayoutInflater mInflater;

	public ArchivesNewCommentAdapter(Context context, List<ArchivesNewComment> archivesImgList) {
		// Resource id 0 is passed because getView inflates its own row layout instead of relying
		// on the ArrayAdapter default view.
		super(context, 0, archivesImgList);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArchivesNewComment archivesComment = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.archives_item_new_comment,
					null);
		}
		ImageView iv_user_logo = ViewHolder.get(convertView, R.id.iv_user_logo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_comment = ViewHolder.get(convertView, R.id.tv_comment);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        // The head image URL is the query string with the comment's personId appended; ImageLoader
        // loads it asynchronously with the app's shared display options.
        ImageLoader.getInstance().displayImage("http://www.app-host.example/edu_messenger/usermanage/queryHead.action?diandino="
        		+ archivesComment.getPersonId(),
        		iv_user_logo, EyuApplication.defaultOptions());
        tv_name.setText(archivesComment.getRealName());
        tv_comment.setText(archivesComment.getContent());
        tv_time.setText(DateUtil.getDateStr(getContext(),
				archivesComment.getCreateTime()));
        // 回收的视图可能仍显示上一条的图片
        iv_pic.setVisibility(View.GONE);
        //评论类型（0 文本 1 图片 其他 模板）
        int type = archivesComment.getContentType();
        // The picture is shown only when its field is non-empty, so a type 1 comment with an empty
        // commentPic appears as text only.
        if (type != 0) {
        	if (type == 1) {
        		String url = archivesComment.getCommentPic();
        		if (!TextUtils.isEmpty(url)) {
        			iv_pic.setVisibility(View.VISIBLE);
        			ImageLoader.getInstance().displayImage(url,
        					iv_pic, EyuApplication.defaultOptions());
        		}
        	} else {
        		String template = archivesComment.getJourneyTemplate();
        		if (!TextUtils.isEmpty(template)) {
        			iv_pic.setVisibility(View.VISIBLE);
        			// A recycled row may still have a pending remote load from an earlier type 1
        			// comment, and cancelling it keeps that load from replacing the template
        			// drawable set next.
        			ImageLoader.getInstance().cancelDisplayTask(iv_pic);
        			iv_pic.setImageResource(ArchivesTemplate.getItemTemplate(template));
        		}
        	}
        }
		return convertView;
	}

}
