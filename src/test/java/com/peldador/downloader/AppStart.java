/*
 * Runs the whole app once under Robolectric with native graphics, so that screens really draw. It
 * starts the local share server and writes the server's base URL into the stored remote-config
 * file. It then launches the splash with a launcher intent and follows the intent that the splash
 * starts on to the home screen. For each screen it prints the view tree and writes a PNG under
 * target/. Time on the main looper moves only through idle, so every delay inside the screens
 * needs an idle call long enough to cover it.
 */
package com.peldador.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldador.downloader.act.HomeActivity;
import com.peldador.downloader.act.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import shareserver.ShareApiServer;

/**
 * The start: `mvn -B -q -Prun test`. Starts the stand-in share server, launches SplashActivity as the
 * launcher does, lets it go on to HomeActivity, prints each screen's view tree and writes a PNG of each
 * screen under target/.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // start returns the base URL that the config file below points the app at.
        String base = ShareApiServer.start(0);
        System.out.println("Stand-in share server: " + base);
        // The share API's base URL is a remote-config value: store it as a fetch would have.
        File fetched = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config_fetched.json");
        try (OutputStream os = new FileOutputStream(fetched)) {
            // The JSON is built by concatenation, so this works only while the base URL contains
            // no quote or backslash.
            os.write(("{\"share_api_base_url\":\"" + base + "\"}").getBytes("UTF-8"));
        }
        // Advances the main looper a second so that work queued by the application runs before any
        // activity exists.
        idle(1000);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the splash through create, start and resume and makes it visible, so its
        // decor view is laid out before show measures it.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        show(splash.get(), "1-splash");
        // 3.5 s covers the splash's default 3 s delay before it starts Home, which SplashTimeTest
        // measures.
        idle(3500);

        // This is the intent the splash passed to startActivity. The same intent is then used to
        // build Home, so Home sees the splash's extras.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("SplashActivity started: " + next);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(2500);
        show(home.get(), "2-home");
        // Page 0 of the view pager is the download tab.
        System.out.println("Download tab selected: " + (home.get().viewpager.getCurrentItem() == 0));

        home.pause().stop().destroy();
        splash.destroy();
        // Lets callbacks posted during teardown run before the server goes away.
        idle(1000);
        ShareApiServer.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        dump(decor, "");
        // createBitmap throws on a zero width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven.
        File out = new File("target", "start-" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // GONE views are skipped together with their whole subtree.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids that are not resource entries, such as generated ones, throw here and are
                // printed as plain numbers instead.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
