package net.cylalix.app.eyu;

import android.widget.TextView;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.eyubackend.EyuBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EYU's start: sign-in on the backend stand-in, the home, the refusals, and the next start. */
@RunWith(RobolectricTestRunner.class)
public class EyuStartTest {

    private final EyuHost host = new EyuHost();

    @Before
    public void setUp() throws Exception {
        // start must run before any activity opens, since it points the app's backend and IM
        // settings at servers it has just started.
        host.start();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void aTeacherSignsInAndTheHomeShowsTheName() throws Exception {
        LoginNewActivity login = host.open(LoginNewActivity.class, null);
        host.signIn(login, "wanglaoshi", "123456");

        // Waits up to 10 s for the app to start an activity and fails unless it is MainActivity,
        // then builds it.
        MainActivity home = host.startedActivity(MainActivity.class);
        assertEquals("王丽", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertTrue(login.isFinishing());
        // The backend's record is read directly, without EyuHost.received's wait; get(0) is the
        // first login request it recorded.
        JsonObject sent = host.backend.received(EyuBackend.LOGIN).get(0);
        assertEquals("wanglaoshi", sent.get("username").getAsString());
        assertEquals("123456", sent.get("password").getAsString());
        // the Retrofit stack's header interceptor is in the way
        assertEquals("jiaxiaobang", sent.get("headCode").getAsString());
        assertEquals("t-1001", EyuPreference.I().getPersonId());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheLoginStays() throws Exception {
        LoginNewActivity login = host.open(LoginNewActivity.class, null);
        host.signIn(login, "wanglaoshi", "654321");

        // Runs the main looper in 50 ms steps until the latest toast equals the backend's
        // wrong-password text, failing after 10 s.
        host.waitFor("the refusal", 10000, toast(EyuBackend.WRONG_PASSWORD));
        assertNull(shadowOf(host.app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(EyuPreference.I().getBoolean("ifhaslogin", false));
    }

    @Test
    public void anEmptyAccountIsAskedForAndNothingIsSent() throws Exception {
        LoginNewActivity login = host.open(LoginNewActivity.class, null);
        host.signIn(login, "", "123456");
        // One idle pass runs what the tap posted to the main looper; nothing from the backend is
        // awaited here.
        host.idle();

        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // This checks every path the backend recorded, not only the login path.
        assertTrue(host.backend.received.isEmpty());
        assertNull(shadowOf(host.app()).getNextStartedActivity());
    }

    @Test
    public void theNextStartWithTheSavedUserGoesStraightHome() throws Exception {
        LoginNewActivity login = host.open(LoginNewActivity.class, null);
        host.signIn(login, "lijiazhang", "123456");
        host.startedActivity(MainActivity.class);
        // a new process: the user is only in the cache
        Field user = EyuApplication.class.getDeclaredField("jyUser");
        user.setAccessible(true);
        // Clears the user on the EyuApplication.I instance by reflection, leaving only the saved
        // login data.
        user.set(EyuApplication.I, null);

        LoginNewActivity again = host.open(LoginNewActivity.class, null);
        MainActivity home = host.startedActivity(MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals("李建国", ((TextView) home.findViewById(R.id.title)).getText().toString());
        // Still 1: the second start reached home without another login request.
        assertEquals(1, host.backend.received(EyuBackend.LOGIN).size());
    }

    /**
     * Unlike host.toast, which accepts a toast shown at any time, this matches only the latest
     * toast.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
