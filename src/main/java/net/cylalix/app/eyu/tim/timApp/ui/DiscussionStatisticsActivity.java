/*
 * Shows a two-page pager of discussion statistics for one ClassMessageBean, with two radio buttons
 * acting as tabs, and offers two static helpers that send discussion reminder texts. launch packs
 * the bean and a start tab into the Intent, and onCreate reads them back, builds both pages from
 * the same bean and selects the start tab by clicking its button. Tab buttons and pager stay in
 * step both ways: a checked button moves the pager, and a selected page checks its button. The
 * static senders need no instance and report their outcome only through toasts.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.SecurityTokenInfo;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.recast.http2.ApiRequest;
import net.cylalix.app.eyu.recast.http2.ApiResponse;
import net.cylalix.app.eyu.recast.module.api.converter.HeaderInterceptor;
import net.cylalix.app.eyu.recast.module.api.converter.RSAUtil;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.fragment.SpeechDetialFragment;
import net.cylalix.app.eyu.tim.timApp.ui.discuss.fragment.SpeechViewFragment;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.register_new.moudle.EncryptModel;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.edu.common.base.BaseFragmentStatePagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionStatisticsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;
    @BindView(R.id.harvest)
    RadioButton harvest;
    @BindView(R.id.resource)
    RadioButton resource;
    @BindView(R.id.action_bar)
    RelativeLayout actionBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Set in onCreate from the Intent extra; both page fragments are built from it.
     */
    public ClassMessageBean mClassMessageBean;
    /**
     * 0 opens on the first page (harvest button), any other value opens on the second page
     * (resource button).
     */
    private int tabIndex = 0;
    /**
     * Overwritten in onCreate, where it becomes true only when the bean's publisher id equals the
     * logged-in user's person id.
     */
    public boolean isAdmin = true;

    /**
     * The extra keys used here must match the ones onCreate reads back; index chooses the start
     * tab.
     */
    public static void launch(Context context, ClassMessageBean classMessageBean,int index) {
        Intent intent = new Intent(context, DiscussionStatisticsActivity.class);
        intent.putExtra("ClassMessageBean", classMessageBean);
        intent.putExtra("tabIndex", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discuss_statistics_activity);
        ButterKnife.bind(this);

        mClassMessageBean = (ClassMessageBean) getIntent().getSerializableExtra(
                "ClassMessageBean");

        // getPublishId() must not be null here, because equals is called on it.
        isAdmin =  mClassMessageBean.getPublishId().equals(getJyUser().getPersonid());
        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        // Page order fixes the tab mapping: position 0 is the view fragment tied to harvest, and
        // position 1 is the detail fragment tied to resource.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(SpeechViewFragment.instance(mClassMessageBean));
        mFragments.add(SpeechDetialFragment.instance(mClassMessageBean));

        viewPager.setAdapter(new BaseFragmentStatePagerAdapter(getSupportFragmentManager(),mFragments));
        viewPager.addOnPageChangeListener(this);

        // performClick checks the chosen button, which runs onViewCheckedChange and moves the
        // pager; for example, launching with index 1 clicks resource and opens on the detail page.
        if (tabIndex == 0) {
            harvest.performClick();
        } else {
            resource.performClick();
        }
    }

    /**
     * Keeps the two buttons mutually exclusive by hand and moves the pager. Unchecking the other
     * button re-enters this method with checked false, which is ignored, so the calls do not loop.
     */
    @OnCheckedChanged({R.id.harvest, R.id.resource})
    public void onViewCheckedChange(CompoundButton v, boolean checked) {
        int vId = v.getId();

        if (checked) {
            harvest.setChecked(vId == R.id.harvest);
            resource.setChecked(vId == R.id.resource);

            if (vId == R.id.harvest) viewPager.setCurrentItem(0);
            else viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A swipe checks the matching button; that button's listener then points the pager at the page
     * already shown. Positions other than 0 and 1 change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                harvest.setChecked(true);
                break;
            case 1:
                resource.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both leftBtn and the action bar are routed here, but only leftBtn acts, by closing the
     * screen; the action bar id falls through to default.
     */
    @OnClick({R.id.leftBtn, R.id.action_bar})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON payload of recipients, text, name, session and platform fields, RSA-encrypts
     * it with the cached security token key, and posts it with the token placed in a second map
     * under "s". The reply is decrypted with the same key. On the "000000" result code it shows a
     * success toast and, if saveKey is non-empty, stores the send time in preferences under that
     * key.
     */
    public static void smsDiscussRemind(final Activity activity,
                                 List<String> personIds, String content, String name,
                                 final String saveKey) throws Exception {

        final JyUser jyUser = EyuApplication.I.getJyUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("personIds", personIds);
        map.put("content", content);
        map.put("name", name);
        map.put("type", "1");
        map.put("usessionid", jyUser.getUsessionid());
        map.put("timestamp",System.currentTimeMillis());
        map.put("loginPlatformCode",jyUser.getLoginPlatformCode());
        map.put("platformCode",jyUser.getPlatformCode());

        EncryptModel encryptModel = new EncryptModel();
        Gson gson = new Gson();
        String tempencypty = gson.toJson(map);
        // This tokenInfo is captured by the callback, so the reply is decrypted with the same key
        // that encrypted the request.
        final SecurityTokenInfo tokenInfo = HeaderInterceptor.getSecurityTokenInfo();
        encryptModel.encrypt = RSAUtil.encryptString(tokenInfo.getKey(), tempencypty);

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("s", tokenInfo.getToken());

        ApiRequest.build()
                .url(HttpActions.SAFE_LOGIN, "/msscy/note/discussnote")
                .postJson(encryptModel, hashMap)
                .listener(new ApiRequest.CallBack<String>() {
                    @Override
                    public void onResult(ApiResponse<String> response) {
                        try {
                            String result = RSAUtil.decryptString(tokenInfo.getKey(), response.data);
                            JSONObject jsonObject = new JSONObject(result);

                            String resultCode = jsonObject.optString("result");
                            String desc = jsonObject.optString("desc");

                            if ("000000".equals(resultCode)) {
                                ToastUtil.showToast("短信发送成功!");
                                if (!TextUtils.isEmpty(saveKey))
                                    EyuPreference.I().putLong(saveKey, System.currentTimeMillis());

                            } else if ("100200".equals(resultCode) || "100201".equals(resultCode)) {
                                HeaderInterceptor.securityTokenInfo = null;
                                ToastUtil.showToast("短信发送失败!"+desc);
                            }else {
                                ToastUtil.showToast("短信发送失败!"+desc);
                            }

                        } catch (Exception e) {
                            ToastUtil.showToast("短信发送失败!");
                        }
                    }
                }).request(activity);
    }

    /**
     * Second sender that passes phone numbers to AamAttenManager together with a fixed code and
     * toasts the server result; unlike smsDiscussRemind, it stores nothing in preferences.
     */
    public static void smsDiscussRemind2(List<String> phoneList, String content, String name) {

        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String error) {
                ToastUtil.showToast(error);
            }

            @Override
            public void OnEnd(String result) {
                try {
                    // An empty result shows no toast at all; a result other than "000000" shows
                    // the server's desc.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsStr = new JSONObject(result);
                        String state = jsStr.optString("result");
                        if (state != null && state.equals("000000")) {
                            ToastUtil.showToast("短信发送成功!");
                        } else {
                            ToastUtil.showToast(jsStr.optString("desc"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        aamFamsManager.sendDiscussRemind(phoneList, content, name, "330000");
    }

}
