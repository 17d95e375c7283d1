/*
 * Shows a group's QR code screen. onCreate reads a serialized GroupQrBean from the launching
 * intent into the id, name and member fields, then initView draws the group name, a group icon and
 * a QR bitmap that encodes a join-group URL built from the group id and the signed-in user's
 * platform code. The icon is a composite of member portrait keys when members were passed in, and
 * a single group image otherwise. The screen stays registered on the event bus from onCreate to
 * onDestroy, so member-change events for this group redraw the icon. The save button posts a
 * runnable that saves the QR layout view as an image.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import edu.whty.net.article.event.EventBusWrapper;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.GroupQrBean;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.utils.GroupImageUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.QrCodeUtils;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.edu.common.util.EmptyUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupQrCodeInfoActivity extends BaseActivity {
    private RoundedImageView mGroupIcon;
    private TextView mGroupName,mTitle;
    private String mGroupId;
    private String mName;
    private String mGroupManagerName;
    private Bitmap mQrBitmap;
    private ImageButton mLeftBtn;
    private JyUser mUser;
    /**
     * Member list copied from the bean; when it is null or empty, initView takes the single-image
     * icon branch instead of the member composite.
     */
    public ArrayList<Contact> mGroupPerson;
    private ImageView qr_img;
    private View mQrCodeName;
    private TextView mSaveQrImg;
    public GroupQrBean mGroupQrBean;



    /**
     * Puts the bean under the "groupQrBean" extra, the same key onCreate reads back with
     * getSerializableExtra, so GroupQrBean must be Serializable and the two keys must stay in
     * step.
     */
    public static void enterIn(Context mContext, GroupQrBean groupQrBean) {
        Intent intent = new Intent(mContext, GroupQrCodeInfoActivity.class);
        intent.putExtra("groupQrBean", groupQrBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_qrcode_view);
        // Paired with the unregister in onDestroy, so onGroupMemberChange is only delivered while
        // this screen exists.
        EventBusWrapper.register(this);
        if(null!=getIntent()){
            mGroupQrBean=(GroupQrBean) getIntent().getSerializableExtra("groupQrBean");
            // Without a bean all group fields stay null and the member list is null, so initView
            // falls to the single-image icon branch.
            if(null!=mGroupQrBean){
                mGroupId=mGroupQrBean.getGroupId();
                mName=mGroupQrBean.getName();
                mGroupManagerName=mGroupQrBean.getGroupManagerName();
                mGroupPerson=mGroupQrBean.getMemberList();
            }
        }
        // Must run after the fields above are filled, because it reads mName, mGroupId and
        // mGroupPerson.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The signed-in user supplies the fallback platform code for portrait keys and the
        // platform code placed in the QR URL.
        mUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        mTitle = (TextView)findViewById(R.id.title);
        mTitle.setText("群二维码");
        mGroupName = (TextView)findViewById(R.id.group_name);
        mGroupName.setText(mName);
        mGroupIcon = (RoundedImageView)findViewById(R.id.group_icon);
        // Icon width, height and border in pixels, converted from 50dp and 2dp so they scale with
        // screen density.
        int size = DensityUtil.dp2px(this, 50);
        int border = DensityUtil.dp2px(this, 2);
        if(mGroupPerson!=null&&mGroupPerson.size()>0){
            List<String> PortralList = new ArrayList<String>();
            Contact contact=null;
            for (int i = 0; i < mGroupPerson.size(); i++) {
                contact = mGroupPerson.get(i);
                String mPortral;
                // Each portrait key is a platform code followed by the person id; a contact
                // without its own code borrows the current user's, so user code "A1" and person id
                // "42" give "A142".
                if(EmptyUtils.isEmpty(contact.getLoginPlatformCode())){
                    mPortral = mUser.getLoginPlatformCode()+contact.getPersonId();
                }else{
                    mPortral = contact.getLoginPlatformCode()+contact.getPersonId();
                }

                PortralList.add(mPortral);
            }
            if(PortralList.size()>0){
                CommonGroupBeanDao commonGroupBeanDao=DbManager.getDaoSession(this).getCommonGroupBeanDao();
                // Draws the composite icon from the member keys, passing the group DAO and id
                // along with ico_group as the default drawable.
                GroupImageUtils.loadMultiImage(this,commonGroupBeanDao,mGroupId,PortralList,mGroupIcon,size,size,border, R.drawable.ico_group, Color.parseColor("#00000000"));
            }
        }else{
            // With no members only the group id identifies the icon, and null stands where the
            // other branch passes the DAO.
            GroupImageUtils.getGroupImageResource(this,null,mGroupId,mGroupIcon,size,size,border,R.drawable.ico_group,Color.parseColor("#00000000"));
        }

        qr_img = (ImageView)findViewById(R.id.qr_img);

        // A failure while encoding the QR bitmap is only logged, so the image stays blank while
        // the back and save buttons below are still wired.
        try {
            mQrBitmap = QrCodeUtils.Create2DCode(getQrString());
            qr_img.setImageBitmap(mQrBitmap);
        } catch (Exception e) {
            Log.d("T9"," e = "+e.toString());
        }
        mLeftBtn = (ImageButton)findViewById(R.id.leftBtn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the screen first, then the analytics helper records the click.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mQrCodeName = findViewById(R.id.qr_img_layout);
        mSaveQrImg = (TextView) findViewById(R.id.save_qr);
        mSaveQrImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The Handler is created on the main thread inside the click, so the save runs on
                // a later pass of the main loop rather than inside the click callback.
                new Handler().post(runnable);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //保存二维码图片
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Captures the qr_img_layout view rather than mQrBitmap, so the saved picture is
            // whatever that view currently shows.
            MiscUtils.viewSaveToImage(mQrCodeName);
        }
    };

    /**
     * 获取显示图像的配置
     */
    public static DisplayImageOptions displayOptions() {
        // Uses the small default user icon for loading, empty URI and failure alike;
        // resetViewBeforeLoading clears a reused view's old image first, and RGB_565 stores 2
        // bytes per pixel with no alpha, half the memory of ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(true);
        builder.showImageOnLoading(R.drawable.ico_user_default_small);
        builder.showImageForEmptyUri(R.drawable.ico_user_default_small);
        builder.showImageOnFail(R.drawable.ico_user_default_small);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * Joins the EDU_MESSAGER base, the addgroup path, the group id and the user's platform code
     * into the URL that the QR image encodes, and logs it.
     */
    private String getQrString() {
        String qrString = HttpActions.EDU_MESSAGER + "loadpage/addgroup?headCode=jiaxiaobang&groupId=" + mGroupId +"&loginPlatformCode=" +
                mUser.getLoginPlatformCode();
        Log.d("T9","group qr url = " +qrString);
        return qrString;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberChange(EventMsg msg) {
        // Reacts only to "group_member_change" events whose value is this screen's group id; the
        // icon is redrawn through the single-image path even when members were passed in, since
        // the event carries no member list.
        if("group_member_change".equals(msg.msg)&&mGroupId.equals(msg.value)){
            int size = DensityUtil.dp2px(this, 50);
            int border = DensityUtil.dp2px(this, 2);
            GroupImageUtils.getGroupImageResource(this,null,mGroupId,mGroupIcon,size,size,border,R.drawable.ico_group,Color.parseColor("#00000000"));
        }
    }
}
