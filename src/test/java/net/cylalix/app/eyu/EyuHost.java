package net.cylalix.app.eyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.cylalix.app.eyu.recast.db.DbManager;
import com.czt.mp3recorder.MP3Recorder;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.BackendHost;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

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
import standin.imserver.ImServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android and the network do for EYU under Robolectric: the backend and IM stand-ins running on
 * this machine with the app's backendUrl and imHost settings pointed at them, activities built when the app starts
 * them, and the main looper run while requests are out.
 */
public class EyuHost {

    public final EyuBackend backend = new EyuBackend("127.0.0.1");
    /** The old IM socket server, where the app's imHost setting points. */
    public final ImServer im = new ImServer();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** EventBus bundles posted while the test runs. */
    public final List<Bundle> events = new ArrayList<>();

    public void start() throws Exception {
        // a new process: no database open yet (DbManager keeps its sessions in a static map, which
        // would otherwise hand this test the previous test's database)
        Field sessions = DbManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
        backend.start(0);
        EyuPreference.I().putString(BackendHost.KEY, backend.baseUrl());
        im.start(0);
        EyuPreference.I().putString("imHost", im.address());
        // the device: permissions granted, on Wi-Fi, media files decoded by their length
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(durationOf(source), 0);
            }
        });
        de.greenrobot.event.EventBus.getDefault().register(this);
        // each test has its own data folder: FileProvider must not keep the last test's paths
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        net.cylalix.app.eyu.utils.FileUtil.BASEPATH = app().getExternalFilesDir(null).getAbsolutePath();
    }

    public void onEventMainThread(Bundle bundle) {
        events.add(bundle);
    }

    /** A media file's length: MP3 frames of the recorder, other files one second per 64 KB. */
    private static int durationOf(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            File file = new File(((String) f.get(source)).replace("file://", ""));
            if (file.getName().endsWith(".mp3")) {
                return (int) (file.length() / MP3Recorder.FRAME_BYTES * MP3Recorder.FRAME_MS);
            }
            return (int) (file.length() * 1000 / 65536);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in on the login screen and waits for the home. */
    public MainActivity signIn(String account) throws Exception {
        signIn(open(LoginNewActivity.class, null), account, "123456");
        return startedActivity(MainActivity.class);
    }

    /** Runs a manager's request and waits for its result (fails on OnError). */
    public <T> T load(AbstractWebLoadManager<T> manager, Runnable request) throws Exception {
        final Object[] result = new Object[2];
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<T>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                result[1] = error;
            }

            @Override
            public void OnEnd(T t) {
                result[0] = t;
                result[1] = "";
            }
        });
        request.run();
        waitFor("the answer", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[1] != null;
            }
        });
        if (!"".equals(result[1])) {
            throw new AssertionError("OnError: " + result[1]);
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** The window system creates the surface of a SurfaceView. */
    public void surfaceCreated(Activity activity, int id) {
        SurfaceView view = activity.findViewById(id);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        idle();
    }

    /** Taps the view showing text in the latest dialog. */
    public void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a toast with the text. */
    public void toast(final String text) throws Exception {
        waitFor("toast " + text, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the backend has received a request at the path, and gives its parameters. */
    public com.google.gson.JsonObject received(final String path) throws Exception {
        waitFor(path, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.received(path).isEmpty();
            }
        });
        List<com.google.gson.JsonObject> list = backend.received(path);
        return list.get(list.size() - 1);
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

    /** Builds the activity anew from its saved state, as Android does when the screen turns, and gives the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T turn(T activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not opened here: " + activity);
    }

    /** The window manager shows the activity's window (its views see it visible: a chronometer ticks). */
    public void show(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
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

    private final Map<Activity, Object[]> resultCallers = new java.util.HashMap<>();

    /**
     * Waits for the caller to start a screen for a result and builds it, resolved as on a device (an
     * action only reaches an activity the manifest declares for it); answer(screen) hands back its result.
     */
    public Activity resultScreen(Activity caller) throws Exception {
        return resultScreen(caller, Activity.class, -1);
    }

    /** As resultScreen(caller); the screen must be of the type, started with the request code (-1: any). */
    public <T extends Activity> T resultScreen(final Activity caller, Class<T> type, int requestCode) throws Exception {
        // every start is stacked there, a plain one (the caller's own, say) with request -1
        waitFor(type.getSimpleName() + " started for a result", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                org.robolectric.shadows.ShadowActivity.IntentForResult top = shadowOf(caller).peekNextStartedActivityForResult();
                return top != null && top.requestCode >= 0;
            }
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (requestCode >= 0 && started.requestCode != requestCode) {
            throw new AssertionError("started for request " + started.requestCode + ": " + started.intent);
        }
        if (started.intent == shadowOf(app()).peekNextStartedActivity()) {
            shadowOf(app()).getNextStartedActivity();
        }
        android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(started.intent,
                android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            throw new AssertionError("no activity answers " + started.intent);
        }
        Activity screen = open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), new Intent(started.intent));
        if (!type.isInstance(screen)) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + started.intent);
        }
        shadowOf(screen).setCallingActivity(caller.getComponentName());
        resultCallers.put(screen, new Object[]{caller, started.intent});
        return type.cast(screen);
    }

    /** The screen opened by resultScreen has finished: its result goes to its caller, as Android does. */
    public void answer(Activity screen) {
        if (!screen.isFinishing()) {
            throw new AssertionError(screen + " has not finished");
        }
        Object[] caller = resultCallers.remove(screen);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /** Files on the device as its media store lists them (videos: .mp4), the last one the newest; the gallery may be read. */
    public void inMediaStore(File... files) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(com.cylalix.eschoolbag.teachercontroller.UploadAndStatisticsTest.DeviceMedia.class,
                android.provider.MediaStore.AUTHORITY);
        for (int i = 0; i < files.length; i++) {
            boolean video = files[i].getName().endsWith(".mp4");
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.MediaColumns.DATA, files[i].getPath());
            row.put(android.provider.MediaStore.MediaColumns.TITLE, files[i].getName());
            row.put(android.provider.MediaStore.MediaColumns.DATE_ADDED, 1700000000L + i);
            row.put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L + i);
            row.put(android.provider.MediaStore.Video.VideoColumns.DURATION, 1000L);
            app().getContentResolver().insert(video ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    /** Taps cell i of a picture picker's grid (once the device's pictures are listed). */
    public void tapCell(Activity picker, final int i) throws Exception {
        final android.widget.GridView grid = picker.findViewById(R.id.pick_grid);
        waitFor("the gallery", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > i;
            }
        });
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle();
    }

    /** Taps the picker's cells and its 确定; once it has finished (uploads done), its answer goes back to the caller. */
    public void pick(final Activity picker, int... cells) throws Exception {
        for (int i : cells) {
            tapCell(picker, i);
        }
        click(picker.findViewById(R.id.tv_refresh));
        waitFor("the picker to finish", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        answer(picker);
    }

    /**
     * The device's camera app, started by the screen for a result: it saves a photo (a video for
     * ACTION_VIDEO_CAPTURE, 2 seconds by the media lengths here) where it was asked to and answers OK.
     */
    public void cameraApp(Activity screen) throws Exception {
        cameraApp(screen, android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /** As cameraApp(screen), the photo showing shot. */
    public void cameraApp(Activity screen, android.graphics.Bitmap shot) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(
                (android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            if (android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(camera.getAction())) {
                out.write(new byte[2 * 65536]);
            } else {
                shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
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

    /** Lets time pass on the device's clock, running what falls due. */
    public void passes(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The last bundle posted with the key. */
    public Bundle event(final String key) throws Exception {
        waitFor("event " + key, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(key) != null;
            }
        });
        return last(key);
    }

    private Bundle last(String key) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).containsKey(key)) {
                return events.get(i);
            }
        }
        return null;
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
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        backend.stop();
        try {
            im.stop();
        } catch (java.io.IOException e) {
            // already closed
        }
    }
}
