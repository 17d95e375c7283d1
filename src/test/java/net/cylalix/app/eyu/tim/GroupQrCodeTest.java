/*
 * Tests that the group QR screen encodes the group's join URL, stores the member keys for the
 * group avatar, and saves a picture that decodes to the same URL. NATIVE graphics mode and a fixed
 * 360x640 mdpi screen make the drawn bitmaps real pixels that the ZXing reader can scan.
 */
package net.cylalix.app.eyu.tim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cylalix.eschoolbag.teachercontroller.TcHost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.cylalix.app.eyu.EyuHost;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.GroupQrBean;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.timApp.ui.GroupQrCodeInfoActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** A group's QR code: it carries the group's join page, and the picture is saved with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GroupQrCodeTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        host.start();
        host.signedIn("wanglaoshi");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels row by row, with the stride equal to the width, then binarizes
        // them and reads a single QR code. QRCodeReader throws when it finds none, and that fails
        // the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void theCodeLeadsToTheGroupsJoinPageAndIsSavedAsAPicture() throws Exception {
        // The teacher contact has no platform code and the parent contact has one, which covers
        // both cases of the member-key rule checked below.
        Contact teacher = new Contact(null, "t-1001", "cls-301", "王丽", "1", null, null);
        Contact parent = new Contact(null, "p-2001", "cls-301", "李建国", "2", null, "330200");
        GroupQrCodeInfoActivity page = host.open(GroupQrCodeInfoActivity.class, new Intent().putExtra("groupQrBean",
                new GroupQrBean("@TGS#g301", "三年级(1)班家长群", "王丽", new ArrayList<>(Arrays.asList(teacher, parent)))));
        assertEquals("群二维码\n三年级(1)班家长群\n保存二维码\n", TcHost.texts(page.getWindow().getDecorView()));
        // loginPlatformCode is the signed-in user's code, the same prefix the teacher's member key
        // takes because the teacher contact has none.
        String join = HttpActions.EDU_MESSAGER + "loadpage/addgroup?headCode=jiaxiaobang&groupId=@TGS#g301&loginPlatformCode=330100";
        assertEquals(join, decode(((BitmapDrawable) ((ImageView) page.findViewById(R.id.qr_img)).getDrawable()).getBitmap()));
        // the group avatar is made of the members' pictures (a member without a platform code takes the user's)
        assertEquals("330100t-1001,330200p-2001",
                DbManager.getDaoSession(page).getCommonGroupBeanDao().queryBuilder().unique().getMemberKeys());

        host.click(page.getWindow().getDecorView(), "保存二维码");
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast ends with the saved file's path after a full-width colon. If the colon were
        // missing, indexOf gives -1 and the substring becomes the whole toast, which makes
        // decodeFile fail.
        String saved = toast.substring(toast.indexOf('：') + 1);
        assertEquals(join, decode(BitmapFactory.decodeFile(saved)));
    }
}
