/*
 * Checks that the manifest routes the Firebase instance-ID event action, limited to this app's
 * package, to exactly one service, MyFirebaseInstanceIDService. Starting that service with the
 * same intent must make it stop itself.
 */
package mx.selrilio.njambre.fcm;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import mx.selrilio.njambre.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseInstanceIDServiceTest extends AppTest {

    @Test
    public void aTokenRefreshEventReachesTheAppsService() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, found.size());
        assertEquals(MyFirebaseInstanceIDService.class.getName(), found.get(0).serviceInfo.name);

        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class, event)
                .create().startCommand(0, 1).get();
        // startCommand with flags 0 and start id 1 delivers one command, after which the service
        // must have stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
