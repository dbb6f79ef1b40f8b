package mx.selrilio.njambre;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh API stand-in for each test class, and a bounded wait for
 * answers that arrive on background threads and are delivered on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer api;

    @BeforeClass
    public static void startApi() {
        api = ApiServer.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    /** Runs the steps with the API stand-in down, as without network; it then starts again, seeded anew. */
    protected static void offline(Runnable steps) {
        api.stop();
        try {
            steps.run();
            // Requests still being retried fail too, before the stand-in is back.
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            api = ApiServer.start();
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent Android starts the app with: the manifest's launcher activity. */
    protected static Intent launchIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** The app's session file, as the login writes it. */
    protected static SharedPreferences session() {
        return context().getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);
    }

    /** The app's settings file: favourites, the search form's choices, the associated agency. */
    protected static SharedPreferences settings() {
        return context().getSharedPreferences("C4tInm081L", Context.MODE_PRIVATE);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A vertical drag of dy pixels over a refresh layout: down (dy > 0) or up. */
    protected static void pull(View refresh, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 100 - dy;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
