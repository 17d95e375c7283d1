/*
 * Reads a new password twice, checks it on the device and only then sends it through
 * ChangePasswordManager. The request carries the stored account and session id, the old password
 * from the launching intent and the new password. The listener shows a progress dialog on start
 * and dismisses it on error or end. On the success code it signs the user out so they log in
 * again; otherwise it shows the server's desc or a default message.
 */
package net.cylalix.app.eyu.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ChangePasswordManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 设新密码：extra pwd 是已核对过的旧密码（资料页核对后打开）。新密码输两遍，一样时提交；
 * 改好后退出登录，用新密码重新登录。
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etNew;
    private EditText etConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etNew = (EditText) findViewById(R.id.et_new_pwd);
        etConfirm = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The checks run in order, empty first and then mismatch, and no request is made unless both
     * pass.
     */
    private void submit() {
        String pwd = etNew.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("请输入新密码");
            return;
        }
        if (!pwd.equals(etConfirm.getText().toString())) {
            ToastUtil.showToast("两次输入的密码不一致");
            return;
        }
        ChangePasswordManager manager = new ChangePasswordManager();
        // The listener is attached before change() is called, so it is in place when the request
        // reports back.
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<JSONObject>() {
            @Override
            public void OnStart() {
                showDialog();
            }

            @Override
            public void OnError(String error) {
                dismissdialog();
                ToastUtil.showToast(error);
            }

            @Override
            public void OnEnd(JSONObject result) {
                dismissdialog();
                // Only a result of "000000" takes the success path. Any other value, including a
                // missing key (optString then returns ""), shows the failure toast.
                if ("000000".equals(result.optString("result"))) {
                    ToastUtil.showToast("密码已修改，请重新登录");
                    LoginNewActivity.signOut(ChangePasswordActivity.this);
                } else {
                    // The default failure text is shown when the reply has no desc key.
                    ToastUtil.showToast(result.optString("desc", "修改失败"));
                }
            }
        });
        EyuPreference pref = EyuPreference.I();
        // The old password is the "pwd" extra from the opening screen; the session id falls back
        // to "" when none is stored.
        manager.change(pref.getAccount(), pref.getString("usessionid", ""), getIntent().getStringExtra("pwd"), pwd);
    }
}
