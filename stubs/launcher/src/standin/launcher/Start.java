/*
 * Host launcher (stand-in for the Android device that starts the app): runs under Robolectric,
 * starts the API stand-in, starts the activity that the manifest names as launcher, runs the main
 * looper until the first answers have arrived, prints the screen (the text of each visible view,
 * top to bottom) and saves a screenshot as target/start-screen.png.
 */
package standin.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Device {

        @Test
        public void start() throws Exception {
            ApiServer api = ApiServer.start();
            try {
                android.content.Context context = RuntimeEnvironment.getApplication();
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Class<? extends Activity> launcher =
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
                View root = activity.getWindow().getDecorView();

                // idle the main looper until the screen stops changing (answers arrive on other threads)
                String screen = "";
                long stable = System.currentTimeMillis();
                long end = stable + 20000;
                // Unlike a real device, where the app keeps running, the run ends once the screen
                // text has stayed the same for 2.5 seconds, or after 20 seconds at most, checking
                // every 100 ms.
                while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 2500) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                    String now = screenText(root);
                    if (!now.equals(screen)) {
                        screen = now;
                        stable = System.currentTimeMillis();
                    }
                }
                System.out.println("== " + launcher.getName());
                System.out.print(screen);

                int width = root.getWidth() > 0 ? root.getWidth() : 480;
                int height = root.getHeight() > 0 ? root.getHeight() : 800;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                String png = System.getProperty("user.dir") + "/target/start-screen.png";
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screenshot: " + png);
            } finally {
                api.stop();
            }
        }

        /** The text of each visible TextView (buttons and fields included), top to bottom. */
        private static String screenText(View root) {
            List<Object[]> rows = new ArrayList<>();
            collect(root, rows);
            rows.sort((a, b) -> (int) a[0] != (int) b[0] ? Integer.compare((int) a[0], (int) b[0])
                    : Integer.compare((int) a[1], (int) b[1]));
            StringBuilder out = new StringBuilder();
            for (Object[] row : rows) {
                out.append(row[2]).append('\n');
            }
            return out.toString();
        }

        private static void collect(View view, List<Object[]> rows) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.toString().trim().length() > 0) {
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    rows.add(new Object[]{at[1], at[0], shown.toString().trim().replace('\n', ' ')});
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), rows);
                }
            }
        }
    }
}
