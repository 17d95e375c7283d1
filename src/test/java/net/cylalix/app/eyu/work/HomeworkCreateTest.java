/*
 * Runs the homework-creation screen through receivers, content length, deadline, attachments,
 * draft and sending, for a signed-in teacher. `open` builds the screen for picture homework, and
 * `text` reads a TextView's text. The first test loads the default receivers and caps the content.
 * It then sets a deadline, adds a camera photo and two album photos, saves a draft and reopens it.
 * Finally it sends the homework and shows that a send with no receivers reaches no backend. The
 * second test checks that five album photos lay out as four tiles plus one.
 */
package net.cylalix.app.eyu.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.app.AppChooseMembersActivity;
import net.cylalix.app.eyu.ui.work.HomeworkCreateActivity;
import net.cylalix.app.eyu.ui.work.ImagePreviewActivity;
import net.cylalix.app.eyu.utils.LocalFileControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.eyubackend.WorkEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a homework: receivers, content rule, deadline, a photo, the draft, sending. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkCreateTest {

    /**
     * Fresh host per test; setUp signs in before each test, so every screen opens as this teacher.
     */
    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
        host.signIn("wanglaoshi");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void aPhotoHomeworkIsDraftedRestoredAndSentToTheTeachersClasses() throws Exception {
        final HomeworkCreateActivity create = open();
        // The receivers default to the teacher's classes, loaded asynchronously, so the field is
        // polled until both class names appear comma-joined.
        host.waitFor("the classes", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "三年级(1)班,三年级(2)班".equals(text(create, R.id.tv_members));
            }
        });
        EditText content = create.findViewById(R.id.et_content);
        // 700 copies of one character are typed; the field keeps 600 of them, and a length toast
        // is raised.
        content.setText(new String(new char[700]).replace('\0', '字'));
        assertEquals(600, content.length());
        host.toast("长度超过300个字");
        content.setText("用纸做一个钟面，拍照上传");

        create.findViewById(R.id.tv_date).performClick();
        // The date field opens an alert dialog; the latest dialog is the one it just showed.
        AlertDialog date = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.new_act_date_picker)).updateDate(2030, 0, 15);
        // The month index 0 means January, because DatePicker months start at zero; the checks
        // below compare the shown text against that date followed by two spaces.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's posted work update the date label before it is read.
        host.idle();
        assertTrue(text(create, R.id.tv_date).startsWith("2030-01-15  "));

        // the photo: camera sheet, the camera app's shot, its preview uploads it
        create.findViewById(R.id.btn_camera).performClick();
        // The attachment sheet offers camera and album; choosing camera starts a screen for
        // result, which resultScreen returns.
        host.tapInDialog("拍照");
        Activity camera = host.resultScreen(create);
        // cameraApp plays the camera app writing its shot, and answer returns the result to the
        // create screen.
        host.cameraApp(camera);
        host.answer(camera);
        ImagePreviewActivity preview = host.startedActivity(ImagePreviewActivity.class);
        // The preview's upload button is found by its text, not by an id.
        EyuHost.find(preview.getWindow().getDecorView(), "上传").performClick();
        final ViewGroup extras = create.findViewById(R.id.layout_extra);
        // The tile appears only after the upload finishes, hence the wait; one child of
        // layout_extra means one row of tiles.
        host.waitFor("the photo tile", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return extras.getChildCount() == 1;
            }
        });
        // The last upload body names a .jpg file, so the camera shot was sent as JPEG.
        assertTrue(host.received(WorkEndpoints.UPLOAD).getAsJsonObject("file").get("fileName").getAsString().endsWith(".jpg"));

        // two more from the album (8 places left): each uploaded and added
        File[] album = {new File(LocalFileControl.getInstance(create).getIMGPath(), "a.jpg"),
                new File(LocalFileControl.getInstance(create).getIMGPath(), "b.jpg")};
        // The album files get 2048 zero bytes each so they are non-empty images on disk for the
        // media store listing.
        for (File f : album) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[2048]);
            }
        }
        host.inMediaStore(album);
        create.findViewById(R.id.btn_camera).performClick();
        host.tapInDialog("从相册选取");
        Activity picker = host.resultScreen(create);
        // With one tile taken the picker is asked for at most 8 more, so nine attachments in all.
        assertEquals(8, picker.getIntent().getIntExtra("limit", 0));
        // Items 1 and 2 of the media store listing are picked, the two files registered above.
        host.pick(picker, 1, 2);
        host.waitFor("the album tiles", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three tiles sit in the first row; a fourth would still fit, and a fifth
                // starts a new row, as the second test shows.
                return ((ViewGroup) extras.getChildAt(0)).getChildCount() == 3;
            }
        });
        // Three uploads in total: the camera shot and the two album photos, each sent once.
        assertEquals(3, host.backend.work.uploads.size());

        // back keeps a draft; the next opening restores it, and it is sent from there
        create.onBackPressed();
        // Saving on back keeps the draft and finishes the screen, which the next open restores.
        host.tapInDialog("保存");
        assertTrue(create.isFinishing());
        HomeworkCreateActivity again = open();
        assertEquals("用纸做一个钟面，拍照上传", text(again, R.id.et_content));
        assertEquals("三年级(1)班,三年级(2)班", text(again, R.id.tv_members));
        assertTrue(text(again, R.id.tv_date).startsWith("2030-01-15  "));
        // The restored draft keeps the three uploaded tiles in its first row, not only the text
        // fields.
        assertEquals(3, ((ViewGroup) ((ViewGroup) again.findViewById(R.id.layout_extra)).getChildAt(0)).getChildCount());

        again.findViewById(R.id.btn_send).performClick();
        host.tapInDialog("确认");
        host.toast("作业发布成功");
        JsonObject sent = host.received(WorkEndpoints.CREATE_HOMEWORK);
        // Picture homework is sent with type t1 to both default classes, and its first resource
        // carries the fid of the first upload.
        assertEquals("t1", sent.get("hwType").getAsString());
        assertEquals(2, sent.getAsJsonArray("classList").size());
        assertEquals(host.backend.work.uploads.get(0).get("fid"),
                sent.getAsJsonArray("resourceList").get(0).getAsJsonObject().get("fid"));
        // Only one create request reaches the backend (see the last check), so the second stored
        // homework was there before this send.
        assertEquals(2, host.backend.work.homeworks.size());
        assertTrue(again.isFinishing());
        HomeworkCreateActivity last = open();
        // After a successful send the draft is gone, so a new screen opens empty.
        assertEquals("", text(last, R.id.et_content));

        // both classes unticked: sending asks for receivers and sends nothing
        last.findViewById(R.id.tv_members).performClick();
        // peek leaves the chooser intent in place, so startedActivity can still build the chooser
        // and the same intent can carry the result back.
        Intent choose = shadowOf(host.app()).peekNextStartedActivity();
        AppChooseMembersActivity members = host.startedActivity(AppChooseMembersActivity.class);
        host.click(members.getWindow().getDecorView(), "三年级(1)班");
        host.click(members.getWindow().getDecorView(), "三年级(2)班");
        host.click(members.getWindow().getDecorView(), "确定");
        // The chooser's result is delivered by hand, since the test plays both screens; unticking
        // both classes leaves the receivers empty.
        shadowOf(last).receiveResult(choose, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        assertEquals("", text(last, R.id.tv_members));
        ((EditText) last.findViewById(R.id.et_content)).setText("读一读课文");
        last.findViewById(R.id.btn_send).performClick();
        host.toast("请选择接收对象");
        // The send without receivers only shows a toast; the count of create requests stays at the
        // one from the earlier send.
        assertEquals(1, host.backend.received(WorkEndpoints.CREATE_HOMEWORK).size());
    }

    @Test
    public void aFifthAttachmentStartsASecondRowOfTiles() throws Exception {
        HomeworkCreateActivity create = open();
        File[] album = new File[5];
        for (int i = 0; i < album.length; i++) {
            album[i] = new File(LocalFileControl.getInstance(create).getIMGPath(), i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(album[i])) {
                out.write(new byte[2048]);
            }
        }
        host.inMediaStore(album);
        create.findViewById(R.id.btn_camera).performClick();
        host.tapInDialog("从相册选取");
        host.pick(host.resultScreen(create), 1, 2, 3, 4, 5);
        final ViewGroup extras = create.findViewById(R.id.layout_extra);
        // Five picks wrap into two rows, four tiles and then one.
        host.waitFor("two rows of tiles", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return extras.getChildCount() == 2;
            }
        });
        assertEquals(4, ((ViewGroup) extras.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) extras.getChildAt(1)).getChildCount());
    }

    /**
     * Every test opens the screen in picture-homework mode, which the draft is tied to.
     */
    private HomeworkCreateActivity open() {
        return host.open(HomeworkCreateActivity.class, new Intent().putExtra("type", HomeworkCreateActivity.HOMEWORK_TYPE_FOR_PIC));
    }

    /**
     * Package-visible so other tests in this package can read a view's text the same way.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
