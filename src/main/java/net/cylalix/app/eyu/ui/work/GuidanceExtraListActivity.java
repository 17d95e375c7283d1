/*
 * Lists the guidance materials passed in as a serialized list under "extra_list" and opens each
 * item, on tap, according to its file extension. launch is the entry point; it sets
 * FLAG_ACTIVITY_NEW_TASK so the screen can be started from a non-Activity context. When the extra
 * is missing, initView is skipped, leaving the screen without a title, back handler or list. Taps
 * go to WorkExtraUtil viewers, the browser or GuidancePreviewActivity, depending on the extension
 * and on which URLs the bean carries.
 */
package net.cylalix.app.eyu.ui.work;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.entity.NewWorkExtraBean;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.work.adapter.GuidanceListAdapter;

public class GuidanceExtraListActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mLeftbButton;
	private TextView mTitTextView;
	private ListView mListView;
	private static final String EXTRA_LIST = "extra_list";
	private GuidanceListAdapter mGuidanceListAdapter;
	private List<NewWorkExtraBean> mExtraList;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.guidance_extra_list);
		// The cast is unchecked; the extra is expected to be the list that launch put in.
		mExtraList = (List<NewWorkExtraBean>) getIntent().getSerializableExtra(EXTRA_LIST);
		if(mExtraList != null )
		initView();
	}
	
	private void initView() {
		mTitTextView = (TextView) findViewById(R.id.title);
		mTitTextView.setText("导学素材");
		mLeftbButton = (ImageButton) findViewById(R.id.leftBtn);
		mLeftbButton.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.extra_list);
		mGuidanceListAdapter = new GuidanceListAdapter(this, mExtraList);
		mListView.setAdapter(mGuidanceListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewWorkExtraBean extraBean = mExtraList.get(position);
				String extName =  extraBean.getResourceExt();// 文件扩展名
				String resourceUrl = extraBean.getFileUrl2();//下载文件路径
				Log.d("T9", "extName = "+ extName + " resourceUrl  = "+ resourceUrl);
				// Extension checks are exact and case-sensitive, so "JPG" falls through to the
				// non-image branch. An image opens as a one-URL package at index 0, using the
				// resource path rather than the download URL.
				if("jpg".equals(extName)||"png".equals(extName)){
					String photo_url = extraBean.getResourcePath();
					ImagePackage imagePackage = new ImagePackage();   
					List<String>urls = new ArrayList<String>();
					urls.add(photo_url);
					imagePackage.setUrls(urls);
					WorkExtraUtil.openPic(GuidanceExtraListActivity.this,imagePackage,0);
				}else{
					// Without a download URL, the preview URL opens in a browser; if there is no
					// preview URL either, only a toast is shown.
					if (TextUtils.isEmpty(resourceUrl)) {
						String preview_url = extraBean.getFileUrl();//预览文件路径
						if (TextUtils.isEmpty(preview_url)) {
							Toast.makeText(GuidanceExtraListActivity.this, "暂无预览", Toast.LENGTH_SHORT).show();
						} else {//文档预览
							openBrowser(preview_url);
						}
						return;
					}
					
					if("mp3".equals(extName)){
						WorkExtraUtil.openAudio(GuidanceExtraListActivity.this, resourceUrl);
					} else if("mp4".equals(extName)) {
						WorkExtraUtil.openVideo(GuidanceExtraListActivity.this, resourceUrl);
					} else {
						String preview_url = extraBean.getFileUrl();//预览文件路径
						Log.d("T9", " preview_url  = "+ preview_url);
						GuidancePreviewActivity.launch(GuidanceExtraListActivity.this, preview_url);
					}
				}
				}
		});
	}	
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	private void openBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;

		default:
			break;
		}
	}
	
	public static void launch(Context context, List<NewWorkExtraBean> extraList) {
		Intent intent = new Intent(context, GuidanceExtraListActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires the list's runtime class to be Serializable, as ArrayList is.
		bundle.putSerializable(EXTRA_LIST, (Serializable)extraList);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
