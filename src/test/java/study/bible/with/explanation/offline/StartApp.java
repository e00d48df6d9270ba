package study.bible.with.explanation.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import server.ConfigServer;

/**
 * The start command (mvn -q -Dtest=StartApp test): plays the host's part. Robolectric makes the
 * manifest's Application; this starts the launcher activity and each screen the app starts, lets
 * the app run for ten seconds of its time, then prints the texts of the screen on top and writes its
 * picture to target/screen.png, drawn by Robolectric's native graphics. The config server runs
 * meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come as the app's time passes, as on a device: the splash holds its first frame
        // (setKeepOnScreenCondition) until it goes on, which Robolectric would otherwise redraw at once, forever.
        ShadowChoreographer.setPaused(true);
        // The finally below stops this server, so a failed run does not leave it holding its port.
        HttpServer server = ConfigServer.start(app.getString(R.string.jathachMyhfd));
        // The top (peek) is the screen being shown. The launcher at the bottom is never popped,
        // because the loop below keeps at least one screen.
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        try {
            screens.push(open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
            // 100 steps of 100 ms looper time give ten seconds of app time. The 20 ms real sleep
            // lets background threads move on between steps.
            for (int step = 0; step < 100; step++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Drains every start the app asked for during this step, in order. Each one covers
                // the screen before it.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    // Screens of other apps and of the system (a permission prompt) are not shown.
                    if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                        // As on a device, the covered screen is paused and stopped before the new
                        // one is set up.
                        screens.peek().pause().stop();
                        screens.push(open(next));
                    }
                }
                // Finished screens go; the one a finished top screen uncovers comes back.
                boolean uncovered = false;
                // Pops only from the top. The last screen stays even when finishing, so peek()
                // below never returns null.
                while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                    screens.pop().pause().stop().destroy();
                    uncovered = true;
                }
                // Finished screens lower down are destroyed without ever being resumed. The top
                // screen is skipped because the loop above already dealt with it.
                for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                    ActivityController<? extends Activity> screen = it.next();
                    if (screen != screens.peek() && screen.get().isFinishing()) {
                        screen.destroy();
                        it.remove();
                    }
                }
                // Only the screen uncovered last is restarted, and only once, however many screens
                // above it went.
                if (uncovered) {
                    screens.peek().restart().resume();
                }
            }
            Activity top = screens.peek().get();
            System.out.println("Screen: " + top.getClass().getName());
            View root = top.getWindow().getDecorView();
            printTexts(root);
            // Sized from the decor view's laid-out size; a zero width or height makes createBitmap
            // throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Relative to the working directory, which Maven sets to the project's base directory.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the launcher intent and the filtered starts
        // above do.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so that only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
