package com.fenrivio.zai.live;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evrovan.gameworld.download_new.DownLoadTaskManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.bumptech.glide.Glide;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.main.activity.HomeAcitivity;
import com.fenrivio.zai.live.push.PushReceiveService;
import com.nineoldandroids.animation.ValueAnimator;

import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Android would under Robolectric, against the stub server in stubs/server. */
public final class AppRunner {
    /** Resolves the launcher activity from the manifest and starts it. */
    public static Activity launch() throws Exception {
        // An installed APK carries its signing certificate; Robolectric's package has none.
        PackageInfo pkg = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        Signature cert = new Signature("30820122300d06092a864886f70d01010105000382010f00");
        pkg.signatures = new Signature[]{cert};
        pkg.signingInfo = new SigningInfo();
        shadowOf(pkg.signingInfo).setSignatures(pkg.signatures);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Starts the activity the app asked for last, as Android would. */
    public static Activity startNext() throws Exception {
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    /** The same, with the controller that drives the activity's lifecycle (as a rotation does). */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Binds FileDownloader's service (declared in a process of its own) when the library asks, as
     * Android would. Here both processes share one JVM: creating the service hands the library's
     * message flow to the service's side, which a device keeps in the other process; the app's side
     * takes it back, as its first download did when the flow was first used.
     */
    public static void bindDownloadService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    /** Lets the main looper and background threads run for the given time of the app's clock. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds, for at most the given time of the app's clock. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) {
            run(100);
        }
        return condition.getAsBoolean();
    }

    /** Follows the activities the app starts, until one of the given class is running. */
    public static Activity follow(Activity from, Class<? extends Activity> until, long millis) throws Exception {
        Activity current = from;
        for (long t = 0; t < millis && !until.isInstance(current); t += 200) {
            run(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("implicit intent: " + next);
            } else if (next != null) {
                current = start(next);
            }
        }
        return current;
    }

    /** Opens Home from the launcher once the interest tags have been seen. */
    public static Activity home() throws Exception {
        SPUtils.getInstance().put("show_interest_tag", true);
        Activity home = follow(launch(), HomeAcitivity.class, 8000);
        run(1000);
        return home;
    }

    /**
     * Delivers a message as the old push SDK does and returns the screen that the notification it
     * shows opens; the notifications shown before are cleared.
     */
    public static Intent push(String payload) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent message = new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", payload).putExtra("app_id", "a1").putExtra("message_id", "m1");
        Robolectric.buildService(PushReceiveService.class, message).create().startCommand(0, 1);
        await(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        if (shown.size() != 1) {
            throw new AssertionError("notifications shown: " + shown.size());
        }
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    /** Opens the older generation's main screen as a user does: by tapping its home-page push. */
    public static Activity oldMain() throws Exception {
        Activity main = oldMainScreen().get();
        run(1000);
        return main;
    }

    /** The older generation's main screen, opened from its push, with its controller. */
    public static ActivityController<? extends Activity> oldMainScreen() throws Exception {
        run(1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return controller(push("{\"type\":0,\"name\":\"home\",\"content\":\"come and watch\"}"));
    }

    /** Taps the old main screen's Mine tab, then the row given, and opens the screen it asks for. */
    public static Activity oldMineRow(Activity main, int row) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        run(500);
        main.findViewById(row).performClick();
        return startNext();
    }

        /** A finger drawn slowly up the list, from near its bottom to near its top. */
    public static void drag(View list) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            run(100);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        run(100);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        run(300);
    }

    /** The visible views with the given id under the root, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id) {
                found.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(views(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return found;
    }

    /** The next activity the app started, by class name, or null. */
    public static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The body of a GET through the app's proxy setting, as the test's own client (stub hooks). */
    public static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The SMS code the stub server last sent to the phone. */
    public static String smsCode(String phone) {
        return get("http://api.example/_stub/sms?phone=" + phone).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    /** Takes the device off the network (or back on): no active network, and no server answers. */
    public static void offline(boolean off) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(off ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HttpURLConnection hook = (HttpURLConnection) new URL("http://api.example/_stub/offline?on=" + (off ? 1 : 0)).openConnection();
        hook.getResponseCode();
        hook.disconnect();
    }

    /** The texts of the visible text views on the activity's screen, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480, h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Robolectric keeps one class loader for the tests of a run, so library statics outlive the
     * application of a test; a device starts each process afresh. Ends the stub server's offline
     * mode and any newer release a test published, and clears those App.onCreate sets, the
     * signed-in user, the file providers' roots (this test's folders), and ButterKnife's click
     * debounce, which a click re-arms through a post the next test drops.
     */
    public static void endProcess() throws Exception {
        offline(false);
        get("http://api.example/_stub/update?versionCode=418"); // the release data.json publishes
        Glide.tearDown();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        Field login = LoginManager.class.getDeclaredField("instance");
        login.setAccessible(true);
        login.set(null, null);
        // Each App registers its local receivers; a kept manager would hand the next test's broadcasts to all of them.
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        for (Class<?> provider : new Class<?>[]{FileProvider.class, androidx.core.content.FileProvider.class}) {
            Field fileRoots = provider.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((Map<?, ?>) fileRoots.get(null)).clear();
        }
        Field preferences = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        preferences.setAccessible(true);
        ((Map<?, ?>) preferences.get(null)).clear();
        // An animation left running keeps nineoldandroids' handler from scheduling frames for the next test's.
        ValueAnimator.clearAllAnimations();
        endDownloadEngine();
    }

    /**
     * The older generation's download engine: its download thread, its queue and its database; and
     * FileDownloader's binding to its service, which would outlive the test's service otherwise.
     */
    private static void endDownloadEngine() throws Exception {
        FileDownloader.getImpl().unBindService();
        Field engine = DownLoadTaskManager.class.getDeclaredField("instance");
        engine.setAccessible(true);
        Object manager = engine.get(null);
        if (manager != null) {
            Field handler = DownLoadTaskManager.class.getDeclaredField("handler");
            handler.setAccessible(true);
            ((Handler) handler.get(manager)).getLooper().quit();
            engine.set(null, null);
        }
        for (String name : new String[]{"com.evrovan.gameworld.download_new.DownloadManager",
                "com.evrovan.gameworld.download_new.DownloadDao$Helper"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private AppRunner() {
    }
}
