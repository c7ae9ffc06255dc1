package com.meldavel.gravidaedition;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import stubserver.StubServerRule;

/**
 * The start command: runs the program in Robolectric, its host (not part of the test suite).
 *
 *     mvn -B -q test -Dtest=StartApp [-Dstart.png=file.png] [-Dstart.seconds=3]
 *
 * Starts the server stand-in (stubserver) on a free port and points the app at it, lets Robolectric
 * create the Application the manifest names, sends the launcher's start intent, answers the
 * permission prompts with "allow", lets the app run, writes a PNG of the screen (native graphics
 * draw real pixels) and prints the activity and the fragments shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final Properties SERVER = new Properties();

    /**
     * Native graphics make Robolectric load this class in a sandbox of its own, with its own server
     * stand-in: it takes free ports, so the other tests' server keeps the reserved ones, and the
     * server settings are given back afterwards.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        for (String key : new String[] {"server.host", "server.port", "server.push.port"}) {
            if (System.getProperty(key) != null) {
                SERVER.setProperty(key, System.clearProperty(key));
            }
        }
        StubServerRule.startNow();
    }

    @AfterClass
    public static void restoreServerSettings() {
        for (String key : new String[] {"server.host", "server.port", "server.push.port"}) {
            System.clearProperty(key);
        }
        System.getProperties().putAll(SERVER);
    }

    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        runner.start(runner.launcherIntent());
        runner.run(Duration.ofSeconds(Long.getLong("start.seconds", 3)));

        Activity activity = runner.top();
        // default: start.png in the build folder, the one holding the resources Robolectric loads
        Properties config = new Properties();
        try (InputStream in = StartApp.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File buildDir = new File(config.getProperty("android_resource_apk")).getParentFile();
        File png = new File(System.getProperty("start.png", new File(buildDir, "start.png").getPath())).getAbsoluteFile();
        png.getParentFile().mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("activity: " + activity.getClass().getName());
        for (Fragment fragment : AppRunner.shownFragments(activity)) {
            System.out.println("fragment: " + (fragment.getParentFragment() != null ? "  " : "")
                    + fragment.getClass().getName()
                    + (fragment.getTag() != null && !fragment.getTag().equals(fragment.getClass().getName()) ? " (" + fragment.getTag() + ")" : ""));
        }
        System.out.println("screen: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
