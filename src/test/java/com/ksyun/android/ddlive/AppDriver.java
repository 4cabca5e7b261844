package com.ksyun.android.ddlive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.net.core.KsvcHttpClient;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.karumi.dexter.Dexter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Plays the phone for the app under Robolectric: points the app at a backend, grants what the user
 * would grant, starts each activity and service the app asks for and lets the main thread run while
 * the network answers.
 */
public class AppDriver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private Activity current;

    public AppDriver(Backend backend) {
        this(AppDriver.hostOf(backend.server()));
    }

    public AppDriver(String hostAddress) {
        if (System.getProperty("app.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("HOST_ADDRESS", hostAddress).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        resetStatics();
    }

    /**
     * Robolectric keeps static fields from one test to the next: the app's session cache, its
     * database handle and the permission library, bound to the last test's files and context, are
     * dropped.
     */
    private void resetStatics() {
        UserInfoManager.clearUserInfo();
        setStatic(OrmPersistManager.class, "sInstance", null);
        resetPermissions();
    }

    /**
     * Forgets a permission request that a screen left open, as a new start of the app would.
     */
    public void resetPermissions() {
        setStatic(Dexter.class, "instance", null);
        Dexter.initialize(app);
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A field of a screen part or of the stand-in server (its own or a superclass's), the way the
     * tests reach a popup the part keeps.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    /**
     * Destroys the screens this driver started, so that none of them hears the next test's events.
     */
    public void close() {
        cancelRequests();
        // A popup left open (the room's shared user card) would stay the app's for the next test.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app itself
            }
        }
        controllers.clear();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }

    public static String hostOf(BackendServer server) {
        return "http://127.0.0.1:" + server.getPort() + "/v2.0";
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // Services the app asked for (the worker, at the application's start) come up first, as
        // on a phone.
        for (Intent service = shadowOf(app).getNextStartedService(); service != null;
             service = shadowOf(app).getNextStartedService()) {
            startService(service);
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return controller.get();
    }

    /** Recreates a screen this driver started, as turning the phone does, and returns the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                current = controller.recreate().get();
                return (T) current;
            }
        }
        throw new IllegalStateException("not started by this driver: " + activity);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (ServiceController<? extends Service> running : services) {
                if (type.isInstance(running.get())) {
                    running.withIntent(intent).startCommand(0, services.size());
                    return;
                }
            }
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the requests still under way, whose answers would otherwise reach the next test's
     * screens after these are gone.
     */
    private static void cancelRequests() {
        requestQueue().cancelAll(request -> true);
    }

    private static RequestQueue requestQueue() {
        try {
            Object provider = KsvcHttpClient.getInstance().getHttpProvider();
            Field queue = provider.getClass().getDeclaredField("mQueue");
            queue.setAccessible(true);
            return (RequestQueue) queue.get(provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs until every request the app has sent is answered and its answer handled (a screen's
     * first queries, whose late answers would otherwise overwrite what a tap shows). An earlier
     * test's cancelled request may stay listed, its end having been posted to that test's looper.
     */
    public boolean runUntilAnswered(long timeoutMs) {
        Set<Request<?>> current = field(requestQueue(), "mCurrentRequests");
        return runUntil(() -> {
            synchronized (current) {
                return current.stream().allMatch(Request::isCanceled);
            }
        }, timeoutMs);
    }

    public Activity current() {
        return current;
    }

    /**
     * Runs the main thread and starts the activities the app asks for, until the condition holds
     * or the time is up.
     */
    @SuppressWarnings("unchecked")
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs until the activity has asked for a result (a picker, the camera, the cropper), and
     * returns what it asked for.
     */
    public Intent awaitForResult(Activity activity) {
        Intent[] found = new Intent[1];
        if (!runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            found[0] = next == null ? null : next.intent;
            return found[0] != null;
        }, 10000)) {
            throw new AssertionError("no activity for result was asked for");
        }
        return found[0];
    }

    /** A small red JPEG in the app's cache, as a picked photo. */
    public static File writeImage(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Runs until an activity of this class is the newest one started.
     */
    public boolean runUntilScreen(Class<? extends Activity> screen, long timeoutMs) {
        return runUntil(() -> screen.isInstance(current), timeoutMs);
    }

    /**
     * Runs until an activity of this class is the newest one started, or fails naming the screen
     * the app is on.
     */
    public <T extends Activity> T awaitScreen(Class<T> screen) {
        if (!runUntilScreen(screen, 20000)) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but the app is on "
                    + (current == null ? "no screen" : current.getClass().getSimpleName() + " " + texts(current)));
        }
        return screen.cast(current);
    }

    /**
     * @return the texts of the visible text views of the screen, in layout order
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    /**
     * @return the texts of the visible text views under root, in layout order, without hints
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, false);
        return out;
    }

    private static void collect(View view, List<String> out, boolean hints) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hints && hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, hints);
            }
        }
    }

    /**
     * @return the first visible text view under view that shows exactly this text, or null
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
}
