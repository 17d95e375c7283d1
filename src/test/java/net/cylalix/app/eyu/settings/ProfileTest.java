/*
 * Exercises the teacher's profile screen, opened from the settings tab. The tests cover the avatar
 * picked from the album, cropped and uploaded; the gender and subject popups and their update
 * requests; the textbook list; the QR code, class and department rows; and the two-step password
 * change that ends in a fresh sign-in. Every test enters through profile(), which also waits for
 * the department tree request. The tests then check both what the screen shows and what the
 * backend received.
 */
package net.cylalix.app.eyu.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.WorkSaveBookManager;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.addressbook.MyQrCodeInfoActivity;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.contact_v6.organize.V6OrganizeActivity;
import net.cylalix.app.eyu.ui.settings.ChangePasswordActivity;
import net.cylalix.app.eyu.ui.settings.ClassSubjectActivity;
import net.cylalix.app.eyu.ui.settings.UserInfoActivity;
import net.cylalix.app.eyu.utils.LocalFileControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.eyubackend.EyuBackend;
import standin.eyubackend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (个人资料, the settings tab's user row): avatar, gender, subject, textbooks, rows, password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a host that setUp starts and
     * tearDown shuts down.
     */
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
     * The home screen is kept so that the avatar test can reopen the profile from it after
     * finishing the first profile screen.
     */
    private MainActivity home;

    /**
     * Signs in and checks the 设置 radio button. It runs host.passes(100) so the tab's views exist,
     * then taps the user row. The department tree request must arrive before the profile is
     * returned, so every test starts after that load.
     */
    private UserInfoActivity profile() throws Exception {
        home = host.signedIn("wanglaoshi");
        ((RadioButton) EyuHost.findText(home.findViewById(R.id.main_tabs), "设置")).setChecked(true);
        host.passes(100);
        host.click(home.findViewById(R.id.settings_user));
        UserInfoActivity profile = host.startedActivity(UserInfoActivity.class);
        host.received("/aamif/rest/dept/tree");
        return profile;
    }

    @Test
    public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        UserInfoActivity profile = profile();
        // Two JPEGs go into DCIM and are registered with the media store. Cell 0 of the album is
        // the camera cell, so b.jpg sits at cell 1 and a.jpg at cell 2.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        host.inMediaStore(jpeg(new File(dcim, "a.jpg")), jpeg(new File(dcim, "b.jpg")));
        // the album's 拍照 cell: the camera app's photo goes to the crop
        host.click(profile.findViewById(R.id.settings_photo));
        host.tapInDialog("从相册选取");
        // The shadow is kept for the whole test because its queue of intents started for a result
        // is read twice, once for each crop.
        ShadowActivity screen = shadowOf(profile);
        Activity picker = host.resultScreen(profile);
        host.tapCell(picker, 0);
        Activity camera = host.resultScreen(picker);
        // After the camera screen gets its photo and is answered, the picker must finish and the
        // profile must have started a crop for the photo.
        host.cameraApp(camera);
        host.answer(camera);
        assertTrue(picker.isFinishing());
        assertEquals("com.android.camera.action.CROP", screen.getNextStartedActivityForResult().intent.getAction());
        host.answer(picker);

        // a picture of the album (b.jpg, the newest, comes first)
        host.click(profile.findViewById(R.id.settings_photo));
        host.tapInDialog("从相册选取");
        host.pick(host.resultScreen(profile), 2);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop asks for an outputX of 300, and its data must be the picked album file, a.jpg.
        assertEquals("com.android.camera.action.CROP 300", crop.intent.getAction() + " " + crop.intent.getIntExtra("outputX", 0));
        assertTrue(crop.intent.getData().getPath().endsWith("/a.jpg"));
        // The crop output file is written as a 40 by 30 JPEG in the user photo path before
        // RESULT_OK is delivered, so tmpCrop.jpg exists when the result comes back.
        jpeg(new File(LocalFileControl.getInstance(profile).getUserPhotoPath(), "tmpCrop.jpg"));
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload sends the teacher's number t-1001 with userType 1. The test then waits until
        // photoUrl is saved in preferences, and both the backend's copy and the local file must be
        // non-empty.
        JsonObject sent = host.received(SettingsEndpoints.UPLOAD_HEAD);
        assertEquals("t-1001 1", sent.get("diandiNo").getAsString() + " " + sent.get("userType").getAsString());
        host.waitFor("avatar saved", 10000, () -> !EyuPreference.I().getString("photoUrl", "").isEmpty());
        assertTrue(host.backend.settings.avatars.get("t-1001").length > 0);
        assertTrue(new File(EyuPreference.I().getString("photoUrl", "")).length() > 0);

        // closed and opened again, the profile shows the new avatar (40 x 30) from the backend
        profile.finish();
        host.click(home.findViewById(R.id.settings_user));
        ImageView photo = host.startedActivity(UserInfoActivity.class).findViewById(R.id.iv_photo);
        host.waitFor("the new avatar", 10000, () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() == 30);
    }

    @Test
    public void genderAndTheSubjectTaughtAreChosenAndSaved() throws Exception {
        UserInfoActivity profile = profile();
        // The starting subject and gender come from the backend's user record, so both are polled
        // before either popup is opened.
        host.waitFor("subject", 10000, () -> "小学  数学".equals(text(profile, R.id.subject_name)));
        host.waitFor("gender", 10000, () -> "女".equals(text(profile, R.id.gender)));

        host.click(profile.findViewById(R.id.settings_gender));
        host.waitFor("gender popup", 10000, () -> shadowOf(host.app()).getLatestPopupWindow() != null);
        View popup = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        // Choosing 男 and confirming must send gender "1" in the update request and show 男 straight
        // away.
        host.click(popup, "男");
        host.click(popup.findViewById(R.id.confirm));
        assertEquals("1", host.received(SettingsEndpoints.UPDATE_USER).get("gender").getAsString());
        assertEquals("男", text(profile, R.id.gender));

        host.click(profile.findViewById(R.id.settings_teach_subject));
        popup = shadowOf(host.app()).getLatestPopupWindow().getContentView();
        // The subject popup has two wheels, one for phase and one for subject. Choosing 初中 and 物理
        // sends studyPhase 1, subjectId sub-physics and subjectName 物理. The label then joins phase
        // and subject with two spaces.
        host.click(popup.findViewById(R.id.wheelview), "初中");
        host.click(popup.findViewById(R.id.wheelview2), "物理");
        host.click(popup.findViewById(R.id.confirm));
        JsonObject sent = host.received(SettingsEndpoints.UPDATE_SUBJECT);
        assertEquals("1 sub-physics 物理", sent.get("studyPhase").getAsString() + " " + sent.get("subjectId").getAsString()
                + " " + sent.get("subjectName").getAsString());
        host.waitFor("new subject", 10000, () -> "初中  物理".equals(text(profile, R.id.subject_name)));
    }

    @Test
    public void textbooksAndTheRowsForQrCodeClassAndDepartment() throws Exception {
        // a textbook added earlier (the work area's textbook picker)
        WorkSaveBookManager books = new WorkSaveBookManager();
        // The textbook is saved through WorkSaveBookManager, by way of host.load, before the
        // profile opens, so the profile's textbook list has an entry to show.
        host.load(books, () -> books.save("t-1001", "王丽", "tb-1",
                "数学 人教版 三年级上册", "pd-1", "小学", "sj-1", "数学", "ed-1", "人教版", "vo-1", "三年级上册"));
        UserInfoActivity profile = profile();
        host.waitFor("textbooks", 10000, () -> EyuHost.findText(profile.findViewById(R.id.material_recyclerView), "数学 人教版 三年级上册") != null);

        host.click(profile.findViewById(R.id.qrcode_layout));
        assertEquals(MyQrCodeInfoActivity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
        host.click(profile.findViewById(R.id.settings_extra));
        Intent classRow = shadowOf(host.app()).getNextStartedActivity();
        // The class row passes the signed-in user as the serializable jyUser extra, and its person
        // id must be t-1001.
        assertEquals(ClassSubjectActivity.class.getName() + " t-1001", classRow.getComponent().getClassName() + " "
                + ((JyUser) classRow.getSerializableExtra("jyUser")).getPersonid());

        host.waitFor("department", 10000, () -> EyuHost.findText(profile.findViewById(R.id.ll_dept), "城南实验小学 > 教务处") != null);
        // The row text joins school and department with " > ". The TabBean extra carries the last
        // name, 教务处, the id dep-11 and a pathLehth of 2.
        host.click(profile.findViewById(R.id.ll_dept), "城南实验小学 > 教务处");
        Intent dept = shadowOf(host.app()).getNextStartedActivity();
        TabBean tab = (TabBean) dept.getSerializableExtra("tab");
        assertEquals(V6OrganizeActivity.class.getName() + " 教务处 dep-11 2", dept.getComponent().getClassName() + " "
                + tab.name + " " + tab.detpId + " " + tab.pathLehth);
    }

    @Test
    public void thePasswordIsChangedOnlyAfterTheOldOneIsRight() throws Exception {
        UserInfoActivity profile = profile();
        host.click(profile.findViewById(R.id.settings_change_pwd));
        // The password row opens a dialog that asks for the old password first. A wrong value,
        // 654321, gives a toast and starts no screen, while 123456 opens ChangePasswordActivity.
        View dialog = EyuHost.dialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
        host.click(dialog.findViewById(R.id.btn_ok));
        host.toast("原密码不正确");
        assertEquals(null, shadowOf(host.app()).peekNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("123456");
        host.click(dialog.findViewById(R.id.btn_ok));
        ChangePasswordActivity change = host.startedActivity(ChangePasswordActivity.class);
        EditText first = change.findViewById(R.id.et_new_pwd);
        EditText again = change.findViewById(R.id.et_confirm_pwd);
        // The new-password screen checks for empty input first and then for a mismatch between the
        // two fields. Neither case sends a request to CHANGE_PASSWORD.
        host.click(change.findViewById(R.id.btn_ok));
        host.toast("请输入新密码");
        first.setText("abc789");
        again.setText("abc788");
        host.click(change.findViewById(R.id.btn_ok));
        host.toast("两次输入的密码不一致");
        assertTrue(host.backend.received(SettingsEndpoints.CHANGE_PASSWORD).isEmpty());

        again.setText("abc789");
        host.click(change.findViewById(R.id.btn_ok));
        // changed, the user is signed out: the old password is refused, the new one signs in
        LoginNewActivity login = host.startedActivity(LoginNewActivity.class);
        // After the change, signing in with the old password must fail with the backend's
        // wrong-password message, and only the new password reaches MainActivity.
        host.signIn(login, "wanglaoshi", "123456");
        host.toast(EyuBackend.WRONG_PASSWORD);
        host.signIn(login, "wanglaoshi", "abc789");
        host.startedActivity(MainActivity.class);
    }

    /**
     * Writes a 40 by 30 single-colour JPEG at quality 90, creating the parent folders first. It
     * returns the file, so calls can be nested inside inMediaStore.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads the text of a view found by id. The view must be a TextView, otherwise the cast throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
