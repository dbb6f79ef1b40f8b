/*
 * Drives the Home activity under Robolectric: launching it from the manifest's launcher intent,
 * switching its three bottom tabs, opening a stored favourite, routing incoming web links, and
 * starting it from a tapped push notification. Each test builds a fresh activity from an intent
 * and reads the results as started intents, the fragment in the home container, or the latest
 * dialog. Favourites are seeded in the settings preferences and the login in the session
 * preferences, both through AppTest's accessors. shown() idles the main looper before each read,
 * so pending fragment transactions and background answers have landed.
 */
package mx.selrilio.njambre.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.fragments.About;
import mx.selrilio.njambre.fragments.Favs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void launcherOpensHomeAndEachTabShowsItsFragmentInYellowBold() {
        // The manifest's launcher entry must resolve to Home, so the following builds start the
        // app the way Android does.
        assertEquals(Home.class.getName(), launchIntent().getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        assertTrue(shown(home) instanceof mx.selrilio.njambre.fragments.Home);

        // The tabs and fragments arrays pair by index, and the order 1, 2, 0 ends the loop back on
        // the home fragment.
        int[] tabs = {R.id.linear_button_1, R.id.linear_button_2, R.id.linear_button_0};
        Class<?>[] fragments = {Favs.class, About.class, mx.selrilio.njambre.fragments.Home.class};
        TextView[] labels = {home.findViewById(R.id.text_button_0), home.findViewById(R.id.text_button_1), home.findViewById(R.id.text_button_2)};
        for (int t = 0; t < 3; t++) {
            home.findViewById(tabs[t]).performClick();
            assertTrue(fragments[t].isInstance(shown(home)));
            // Tab order and label order differ. For example, t = 0 clicks button 1, so label (0 +
            // 1) % 3 = 1 must be highlighted; t = 2 clicks button 0, giving label 0.
            int tapped = (t + 1) % 3;
            for (int i = 0; i < 3; i++) {
                Typeface face = labels[i].getTypeface();
                assertEquals(home.getColor(i == tapped ? R.color.amarillo : android.R.color.white), labels[i].getCurrentTextColor());
                // A null typeface means the default face, which counts as not bold.
                assertEquals(i == tapped, face != null && face.getStyle() == Typeface.BOLD);
            }
        }
    }

    @Test
    public void favouritesTabListsTheStoredListingsAndOpensOne() {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        home.findViewById(R.id.linear_button_1).performClick();
        shown(home);
        // With no FAVS entry stored, the empty placeholder is shown instead of the list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.relative_no_favs).getVisibility());

        // Prop's like stores what it was started with: a full row, or only the id after a link.
        String full = api.listing("101").toString();
        // Two entries: a full listing row taken from the API, and an object carrying only the id.
        settings().edit()
                .putString("FAVS", "[" + full + ",{\"id_publicacion\":\"107\"}]").commit();
        // Leaving the tab and returning rebuilds the favourites fragment, so it rereads the stored
        // list.
        home.findViewById(R.id.linear_button_0).performClick();
        shown(home);
        home.findViewById(R.id.linear_button_1).performClick();
        shown(home);
        assertEquals(View.GONE, home.findViewById(R.id.relative_no_favs).getVisibility());
        ListView list = home.findViewById(R.id.list_favs);
        assertEquals(2, list.getCount());
        assertEquals("Casa en venta en Lomas del Tecnológico", text(list, 0, R.id.text_prop_item_prop));
        assertEquals("$3,450,000.00", text(list, 0, R.id.text_precio_item_prop));
        // The id-only entry has no title, so the row falls back to a label built from the id.
        assertEquals("Publicación 107", text(list, 1, R.id.text_prop_item_prop));

        shadowOf(list).performItemClick(1);
        Intent prop = shadowOf(home).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        // The stored JSON is passed to Prop as it is, without being completed from the API.
        assertEquals("{\"id_publicacion\":\"107\"}", prop.getStringExtra("Prop"));
    }

    @Test
    public void listingLinkOpensPropOnTopAndOtherSiteLinksOpenInACustomTab() {
        // A link whose query names a listing (p=105) opens Prop with an id-only object, and Home
        // stays open underneath it.
        Home home = Robolectric.buildActivity(Home.class, link("https://listings.example/index.html?p=105")).setup().get();
        Intent prop = shadowOf(home).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        assertEquals("{\"id_publicacion\":\"105\"}", prop.getStringExtra("Prop"));
        assertFalse(home.isFinishing());

        // The same host with a path that names no listing goes to a Custom Tab. CustomTabsIntent
        // always adds the session extra, which tells it apart from a plain browser intent.
        Home other = Robolectric.buildActivity(Home.class, link("https://listings.example/hipoteca")).setup().get();
        Intent tab = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://listings.example/hipoteca", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void pushTapShowsItsTitleAndBodyAndALoggedInStartStoresTheTokenAndSubscribesOnce() {
        // The token is read first so it can be compared later, and the topic is dropped so the
        // subscription can be observed.
        FirebaseMessaging fcm = FirebaseMessaging.getInstance();
        String token = fcm.getToken().getResult();
        fcm.unsubscribeFromTopic("general");
        session().edit().putBoolean("userLogged", true).putString("apiKey", "k").commit();
        // google.message_id marks the launch as a tapped notification; its title and body extras
        // become the alert's title and message.
        Intent push = launchIntent().putExtra("google.message_id", "0:17").putExtra("title", "Nueva propiedad").putExtra("body", "Casa en Soledad");
        Robolectric.buildActivity(Home.class, push).setup();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Nueva propiedad", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Casa en Soledad", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The token is stored asynchronously, so the test waits for it rather than reading it at
        // once.
        waitFor(() -> token.equals(session().getString("firebase_device_token", "")));
        assertTrue(fcm.getTopics().contains("general"));

        // A token stored before: it is replaced, with no new subscription.
        fcm.unsubscribeFromTopic("general");
        session().edit().putString("firebase_device_token", "old").commit();
        // The reset makes the null check below prove that a plain launch shows no alert.
        ShadowDialog.reset();
        Robolectric.buildActivity(Home.class, launchIntent()).setup();
        waitFor(() -> token.equals(session().getString("firebase_device_token", "")));
        assertFalse(fcm.getTopics().contains("general"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A link tapped in a browser, resolved through the manifest's intent filters. */
    private static Intent link(String url) {
        // setPackage limits resolution to this app's filters. The resolved activity name is then
        // set explicitly, so the built intent names the activity Android would choose.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context().getPackageName());
        ActivityInfo target = context().getPackageManager().resolveActivity(link, 0).activityInfo;
        return link.setClassName(target.packageName, target.name);
    }

    private static String text(ListView list, int row, int id) {
        // Inflates a row directly from the adapter with no recycled view, so the text can be read
        // without a layout pass.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static Fragment shown(Home home) {
        // A condition that is already true makes waitFor idle the main looper exactly once.
        waitFor(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.container_home);
    }
}
