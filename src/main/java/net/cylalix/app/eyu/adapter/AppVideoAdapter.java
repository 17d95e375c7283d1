/*
 * Binds each resource entity to a list row whose controls depend on the logged-in user's type. The
 * constructor reads the stored user once and keeps its type. For type "1", getView wires a send
 * button that pushes the resource over the plan's date range; for type "2", it shows an unviewed
 * marker. A push runs through PushResourceManager, and its listener callbacks drive one shared
 * progress dialog and the toasts.
 */
package net.cylalix.app.eyu.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.ResourceEntity;
import net.cylalix.app.eyu.entity.TeachPlan;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.PushResourceManager;

public class AppVideoAdapter extends ArrayAdapter<ResourceEntity>{
	
	private LayoutInflater mInflater;
	private String type;
	private Context context;
	private JyUser jyUser;
	private ProgressDialog dialog;
	private TeachPlan mTeachPlan;
	
	public AppVideoAdapter(Context context,TeachPlan mTeachPlan,List<ResourceEntity> objects) {
		// Resource id 0 is passed because getView inflates its own row layout instead of relying
		// on ArrayAdapter's default view creation.
		super(context, 0, objects);
		this.context = context;
		jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		mInflater = LayoutInflater.from(context);
		this.mTeachPlan = mTeachPlan;
		type = jyUser.getUsertype();
	}

	/**
	 * The dialog is created lazily and reused for every push from this adapter; the isShowing
	 * check keeps a second push from showing it twice.
	 */
	protected void showDialog() {
		if (null == dialog) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage("加载中...");
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dismissdialog() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ResourceEntity resourceEntity = getItem(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.app_video_item, null);
		}
		
		TextView tv_name = (TextView) convertView.findViewById(R.id.textView1);
		final ImageButton ib_send = (ImageButton) convertView.findViewById(R.id.Button1);
		final TextView tv_flag = (TextView) convertView.findViewById(R.id.textView2); 
		// Both controls are reset to hidden first because rows are recycled; a user type other
		// than "1" or "2" leaves them hidden.
		ib_send.setVisibility(View.GONE);
		tv_flag.setVisibility(View.GONE);
		if(type.equals("1")){
			if(resourceEntity.getStatus()==1){
				ib_send.setVisibility(View.GONE);
			}else{
				ib_send.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind, so it captures the entity now shown in this row
			// rather than one from an earlier binding.
			ib_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					PushResourceManager manager = new PushResourceManager();
					manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {

						@Override
						public void OnStart() {
							showDialog();
						}

						@Override
						public void OnError(String error) {
							// An empty error string leaves the dialog up and shows no toast.
							if(!TextUtils.isEmpty(error)){
								dismissdialog();
								Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void OnEnd(String result) {
							dismissdialog();
							// Only a result of exactly "1" counts as published and hides the
							// button; anything else, including null, shows the failure toast.
							if("1".equals(result)){
								ib_send.setVisibility(View.GONE);
								Toast.makeText(context, R.string.app_publish_success, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, R.string.app_publish_failed, Toast.LENGTH_SHORT).show();
							}
						}
					});
					String account = EyuPreference.I().getAccount();
					String password = EyuPreference.I().getPwd();
					manager.push(resourceEntity.getId(), mTeachPlan.getBeginDate(), mTeachPlan.getEndDate(), account, password);
				}
			});
		}else if(type.equals("2")){
			if(resourceEntity.getIsView() == 1){
				tv_flag.setVisibility(View.GONE);
			}else{
				tv_flag.setVisibility(View.VISIBLE);
			}
		}
		tv_name.setText(resourceEntity.getResourceName());
		return convertView;
	}

}
