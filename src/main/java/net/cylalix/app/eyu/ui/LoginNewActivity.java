/*
 * Logs a user in with account and password through the HTTP login call. On success it saves the
 * returned user in preferences and in the local class table, logs into IM and opens MainActivity.
 * onCreate takes one of three paths: go straight to the main screen when a saved login exists,
 * submit the credentials passed in the intent at once, or wait for the button with the last
 * account filled in. The platform codes come from the intent, or else from the per-account
 * preference keys that saveLogin writes. signOut clears the saved-login flag and brings every
 * screen back to this one.
 */
package net.cylalix.app.eyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.imsdk.TIMManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.im.common.Constant;
import net.cylalix.app.eyu.im.utils.IMHelper;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.GroupInfoDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * EYU 的入口：账号密码登录，成功后存下用户、手机号和教学班，登录 IM 进首页（带上 tab_index）。
 * 登录过（ifhaslogin 且有缓存的用户）时直接进首页；网页的 launchApp 带着 h5_login、账号、密码和平台代码来时直接用它们登录。
 */
public class LoginNewActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;
    /** 网页带来的平台代码；自己输入账号时用该账号上次登录存下的 */
    private String loginPlatformCode;
    /**
     * Follows the same rule as the field above: it is set only from the intent and stays null
     * otherwise.
     */
    private String platformCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean h5Login = intent.getBooleanExtra("h5_login", false);
        // An intent login always runs, even when already logged in; the saved flag alone is not
        // enough, because a cached user is also required.
        if (!h5Login && EyuPreference.I().getBoolean("ifhaslogin", false)
                && EyuApplication.I.getJyUser() != null) {
            toMain();
            return;
        }
        // The layout is inflated only on the login path; the early return above skips it.
        setContentView(R.layout.activity_login_new);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        if (h5Login) {
            etAccount.setText(intent.getStringExtra("account"));
            etPassword.setText(intent.getStringExtra("password"));
            loginPlatformCode = intent.getStringExtra("loginPlatformCode");
            platformCode = intent.getStringExtra("platformCode");
            // The form is submitted at once, so any validation or network failure appears as a
            // toast over the filled-in form.
            login();
        } else {
            // The last saved account is filled in and the password is left empty.
            etAccount.setText(EyuPreference.I().getAccount());
        }
    }

    private void login() {
        // The account is trimmed but the password is sent exactly as typed, spaces included.
        final String account = etAccount.getText().toString().trim();
        final String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("studentCanLogin", "true");
        map.put("username", account);
        map.put("password", pwd);
        // For example, account "a1" with no code in the intent reads the key
        // "a1_loginPlatformCode", which defaults to an empty string.
        map.put("loginPlatformCode", loginPlatformCode != null ? loginPlatformCode
                : EyuPreference.I().getString(account + "_loginPlatformCode", ""));
        map.put("platformCode", platformCode != null ? platformCode
                : EyuPreference.I().getString(account + "_platformCode", ""));
        // The call is bound to DESTROY, so a response that arrives after the screen closes does
        // not reach the subscriber.
        HttpApi.Instanse()
                .getRegisterService(HttpActions.EDU_MESSAGER)
                .mocklogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>(this, "正在登录...") {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        JyUser user = null;
                        try {
                            // If the body cannot be read, user stays null and the code falls
                            // through to the failure toast.
                            user = JyUser.parseJSON(result.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only the result code "000000" counts as success; any other code shows
                        // the server's desc, or a generic failure message when desc is empty.
                        if (user != null && "000000".equals(user.getResult())) {
                            saveLogin(user, account, pwd);
                            toMain();
                        } else {
                            ToastUtil.showToast(user == null || TextUtils.isEmpty(user.getDesc()) ? "登录失败" : user.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any network error shows a generic toast after the base subscriber's own
                        // handling.
                        ToastUtil.showToast("当前网络异常，请稍后再试");
                    }
                });
    }

    /** 存下登录的账号、密码、用户，下次启动直接进首页 */
    private void saveLogin(JyUser user, String account, String pwd) {
        EyuPreference pref = EyuPreference.I();
        pref.putString("account", account);
        pref.putString("pwd", pwd);
        pref.putString("personId", user.getPersonid());
        pref.putString("userType", user.getUsertype());
        // The codes are stored under keys prefixed with the account, so login() reuses each
        // account's own codes.
        pref.putString(account + "_platformCode", user.getPlatformCode());
        pref.putString(account + "_loginPlatformCode", user.getLoginPlatformCode());
        pref.putString("usessionid", user.getUsessionid());
        pref.putString("mobile", user.getMobnum());
        // The identifier is the login platform code followed by the person id; toMain uses it as
        // the IM user id, and ChooseContactActivity builds peer ids the same way.
        pref.putString("identifier", user.getLoginPlatformCode() + user.getPersonid());
        pref.putBoolean("ifhaslogin", true);
        // The user is kept in memory so other screens can read it without parsing again.
        EyuApplication.I.setJyUser(user);
        // 教学班存入表 GROUP_INFO，班级设置读、改它
        GroupInfoDao groups = DbManager.getDaoSession(this).getGroupInfoDao();
        // The table is cleared first so classes from a previous account do not remain, and the
        // insert runs in a single transaction.
        groups.deleteAll();
        groups.insertOrReplaceInTx(user.getGroupInfos());
    }

    /** 退出登录：IM 登出，断开消息服务，关掉各页回到登录页 */
    public static void signOut(Context context) {
        // The account stays saved for the next fill-in; only the login flag and the password are
        // cleared.
        EyuPreference.I().putBoolean("ifhaslogin", false);
        EyuPreference.I().putString("pwd", "");
        // No callback is given, so the result of the IM logout is ignored.
        TIMManager.getInstance().logout(null);
        IMHelper.send(context, null, Constant.RequestKey.CLIENT_STOP);
        EyuApplication.I.finishAllActivity();
        // NEW_TASK is added because the context passed in need not be an activity.
        context.startActivity(new Intent(context, LoginNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Used both by the saved-login shortcut and after a successful login. The IM login below gets
     * no callback, so the main screen opens without waiting for it, and this screen finishes so
     * back does not return to it.
     */
    private void toMain() {
        // 以 identifier（平台代码加用户编号）登录 IM，连上消息服务
        TIMManager.getInstance().login(EyuPreference.I().getString("identifier", ""), "", null);
        IMHelper.connect(this);
        Intent intent = new Intent(this, MainActivity.class);
        // The tab_index extra from this screen's intent is passed on, defaulting to 0.
        intent.putExtra("tab_index", getIntent().getIntExtra("tab_index", 0));
        startActivity(intent);
        finish();
    }
}
