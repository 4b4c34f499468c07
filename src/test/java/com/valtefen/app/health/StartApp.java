/*
 * Drives the app end to end rather than checking it. It polls until the splash finishes, takes the
 * intent the splash started and builds MainActivity from that intent, so the main screen gets
 * exactly what the splash passed on. It then walks the three tabs, idling the main looper after
 * each selection, and finally goes back to the first tab to render the whole window into a PNG.
 */
package com.valtefen.app.health;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: Robolectric is the app's host. It launches SplashActivity, lets the
 * splash's own thread open MainActivity, prints what each tab shows and saves the main screen as
 * target/main-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash finishes from a thread of its own, not from the main looper, so only real
        // time passing lets it happen. The loop checks every 50 ms.
        while (!splash.isFinishing())
            Thread.sleep(50);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + intent.getComponent().getClassName());

        // visible() attaches and lays out the window. Without it the decor view has zero size, and
        // createBitmap below throws on a zero width or height.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        for (int i = 0; i < 3; i++) {
            main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(i));
            shadowOf(Looper.getMainLooper()).idle();
            // The page is matched by class against the fragment manager's list. That list can hold
            // null slots and pages whose view isn't created yet, hence the checks.
            Class<?> page = main.getFragment(i).getClass();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getClass() == page && fragment.getView() != null) {
                    System.out.println("Tab " + main.getSupportActionBar().getTabAt(i).getText() + ": " + AppTest.texts(fragment.getView()));
                }
            }
        }

        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}
