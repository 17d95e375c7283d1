/*
 * Checks the home screen's settings tab for the signed-in teacher: the header fields, the screen
 * each row starts, and the version check. The version check either offers an update and downloads
 * the package, or reports that the app is current. settingsTab() switches to the tab and returns
 * the root view that every lookup goes through.
 */
package net.cylalix.app.eyu.settings;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.settings.AboutActivity;
import net.cylalix.app.eyu.ui.settings.BindPhoneActivity;
import net.cylalix.app.eyu.ui.settings.CommonSettingActivity;
import net.cylalix.app.eyu.ui.settings.FeedbackActivity;
import net.cylalix.app.eyu.ui.settings.ModifyPwdActivity;
import net.cylalix.app.eyu.ui.settings.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.eyubackend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home's 设置 tab: the user, each row's screen, the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Returns the root view of settings_user, so that every row of the tab can be found from that
     * one view.
     */
    private View settingsTab() throws Exception {
        MainActivity home = host.signedIn("wanglaoshi");
        ((RadioButton) EyuHost.findText(home.findViewById(R.id.main_tabs), "设置")).setChecked(true);
        // the fragment transaction runs with the next frames
        host.passes(100);
        return home.findViewById(R.id.settings_user).getRootView();
    }

    @Test
    public void theTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        View tab = settingsTab();
        // The header's name, account, role, phone and current version name 2.2.0 are joined with
        // "|", so one assertion covers all five.
        assertEquals("王丽|账号：wanglaoshi|老师|13800001111|2.2.0", text(tab, R.id.name) + "|" + text(tab, R.id.account) + "|"
                + text(tab, R.id.profession) + "|" + text(tab, R.id.s_phone) + "|" + text(tab, R.id.s_update));
        int[] rows = {R.id.settings_user, R.id.settings_phone, R.id.settings_modify_pwd, R.id.settings_comm,
                R.id.settings_feedback, R.id.settings_about};
        Class<?>[] screens = {UserInfoActivity.class, BindPhoneActivity.class, ModifyPwdActivity.class,
                CommonSettingActivity.class, FeedbackActivity.class, AboutActivity.class};
        // rows and screens are parallel arrays, so each click must start the screen at the same
        // index. getNextStartedActivity consumes the intent, so each pass of the loop sees only
        // its own.
        for (int i = 0; i < rows.length; i++) {
            host.click(tab.findViewById(rows[i]));
            Intent started = shadowOf(host.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        View tab = settingsTab();
        host.click(tab.findViewById(R.id.settings_update));
        host.received(SettingsEndpoints.VERSION_UPDATE);
        host.waitFor("update dialog", 10000, () -> EyuHost.find(EyuHost.dialog(), "立即更新") != null);
        // The app sends versionCode 220, and the backend's answer is a newer version whose notes
        // appear in the dialog's content view.
        assertEquals("220", host.backend.received(SettingsEndpoints.VERSION_UPDATE).get(0).get("versionCode").getAsString());
        assertEquals("1. 班级设置可以换班徽\n2. 修复了已知问题", ((TextView) EyuHost.dialog().findViewById(R.id.content)).getText().toString());

        host.tapInDialog("立即更新");
        host.received(SettingsEndpoints.APK);
        // After 立即更新 the package is requested, and the size label must reach 8.00B/8.00B, with the
        // downloaded and total sizes equal.
        host.waitFor("progress", 10000, () -> "8.00B/8.00B".equals(((TextView) EyuHost.dialog().findViewById(R.id.size)).getText().toString()));
    }

    @Test
    public void theSameVersionIsToldUpToDate() throws Exception {
        // The backend's latest version is set to 220, the same versionCode the app sends, so the
        // check ends in the up-to-date toast and no dialog.
        host.backend.settings.latestVersion = 220;
        View tab = settingsTab();
        host.click(tab.findViewById(R.id.settings_update));
        host.toast("已是最新版本");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
