package net.cylalix.app.eyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.BackendHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.eyubackend.EyuBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android and the network do for EYU under Robolectric: the backend stand-in running on this
 * machine with the app's backendUrl setting pointed at it, activities built when the app starts
 * them, and the main looper run while requests are out.
 */
public class EyuHost {

    public final EyuBackend backend = new EyuBackend("127.0.0.1");
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public void start() throws Exception {
        // a new process: no database open yet (DbManager keeps its sessions in a static map, which
        // would otherwise hand this test the previous test's database)
        Field sessions = DbManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
        backend.start(0);
        EyuPreference.I().putString(BackendHost.KEY, backend.baseUrl());
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and shows an activity, as Android does when it is started; shutdown() destroys it. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Closes an activity opened here, as Android does when it finishes. */
    public void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                idle();
                return;
            }
        }
    }

    /** Waits for the app to start an activity, and builds it: it must be of the given class. */
    public <T extends Activity> T startedActivity(Class<T> type) throws Exception {
        waitFor(type.getSimpleName() + " started", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return open(type, intent);
    }

    /** Types the account and password on the login screen and taps 登录. */
    public void signIn(LoginNewActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in at EYU's start as account (password 123456) and returns the home. */
    public MainActivity signedIn(String account) throws Exception {
        LoginNewActivity login = open(LoginNewActivity.class, null);
        signIn(login, account, "123456");
        return startedActivity(MainActivity.class);
    }

    /** The visible text view under root showing text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text under root (the view or the nearest clickable parent). */
    public void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps a view and lets the main looper run (ButterKnife's click debouncing resets there). */
    public void click(android.view.View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a tap on " + view);
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public void shutdown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        backend.stop();
    }
}
