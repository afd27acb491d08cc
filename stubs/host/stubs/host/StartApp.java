// Host stand-in: starts the app the way its host would, under Robolectric (not a test of the app).
package stubs.host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on 127.0.0.1, points the app at it (setting "tik.endpoint"), then
 * launches the manifest's launcher activity and follows the screens it opens. Each screen reached
 * is printed (activity and visible texts) and saved as target/screens/NN-Activity.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.port=8080]
 * [-Dstart.phone=09120000000]: on the login screen, types that phone and then the code the stand-in issued,
 * and on the main screen also shows its last (profile) tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static BackendServer backend;
    private int screens;

    // before the application is created, so that App reads the setting
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("tik.endpoint", backend.baseUrl());
        System.out.println("backend stand-in: " + backend.baseUrl());
    }

    @Test
    public void start() throws Exception {
        installProviders();
        // a device has an ANDROID_ID (the login sends it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-app");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        while (next != null && screens < 10) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity, "");
            String phone = System.getProperty("start.phone");
            if (phone != null && name(activity).equals("LoginActivity")) {
                type(activity, "txt_phone", phone);
                type(activity, "txt_code", backend.lastOtp(phone));
            } else if (phone != null && name(activity).equals("MainActivity")) {
                activity.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(id(activity, "navigation"))
                        .setSelectedItemId(id(activity, "navigation_profile"));
                settle();
                show(activity, "-profile");
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        backend.stop();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    // Types text into a field of the screen and presses its "btn_login" button (the login screen's one button).
    private static void type(Activity activity, String field, String text) throws InterruptedException {
        System.out.println("typing " + field + ": " + text);
        activity.<TextView>findViewById(id(activity, field)).setText(text);
        activity.findViewById(id(activity, "btn_login")).performClick();
        settle();
    }

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    public static void installProviders() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    // Lets the app's network calls come back and their results reach the main thread.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the screen's clock goes on too
        }
    }

    private void show(Activity activity, String suffix) throws Exception {
        screens++;
        String name = name(activity) + suffix;
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("screen " + screens + ": " + name + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas); // this first pass runs pending scrolls (a pager's page change)
            root.draw(canvas);
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format(java.util.Locale.ROOT, "%02d-%s.png", screens, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
