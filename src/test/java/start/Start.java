/*
 * Sets AppConfig.BASE_API_URL to what StoreBackend.start returns and builds the launcher. It then
 * alternates main-thread work with short sleeps until the launcher starts another activity or
 * fills its splash message. Any started activity is built from its Intent. The final screen's
 * visible texts are printed and its window is drawn to a PNG under native graphics mode, and the
 * backend is stopped in the finally block even when a step fails.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher under Robolectric against the stand-in backend, follows it to the
 * screen it opens, prints the texts that screen shows and saves a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=start.Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppConfig.BASE_API_URL = StoreBackend.start();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivityKt.class).setup().get();
            TextView message = screen.findViewById(R.id.splash_message);
            Intent next = null;
            // The loop runs at most 400 rounds with a 25 ms sleep each, about 10 seconds of
            // sleeping plus the time the tasks take.
            for (int i = 0; i < 400 && next == null && message.getText().length() == 0; i++) {
                // Runs the tasks posted to the main thread; the sleep lets work on other threads
                // progress between rounds.
                ShadowLooper.idleMainLooper();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(25);
            }
            if (next != null) {
                // Robolectric does not launch the started activity, so the class named in the
                // Intent is built here with that Intent.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            View root = screen.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            texts(root, shown);
            System.out.println(screen.getClass().getSimpleName() + " shows:" + shown);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            StoreBackend.stop();
        }
    }

    private static void texts(View view, StringBuilder shown) {
        // A hidden or gone view is skipped along with its whole subtree, since its children are
        // not visible either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
