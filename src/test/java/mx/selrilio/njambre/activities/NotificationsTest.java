/*
 * Robolectric tests of the notifications screen. Each test stores a signed-in session, builds the
 * screen and waits for its list rows. It taps rows to open their "Acciones" dialog and then taps
 * that dialog's entries. An entry either opens a listing whose id comes from the entry text, or
 * calls the API to extend or enable it; the test then waits until the record read back through api
 * shows the change. Which notifications appear depends on the stored login date and key, and the
 * session's noti_count is checked against the number of rows fetched.
 */
package mx.selrilio.njambre.activities;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.fragments.AboutTest;
import mx.selrilio.njambre.ui.RecyclerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs these tests with Robolectric's Conscrypt security provider turned off.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationsTest extends AppTest {

    @Test
    public void theBellListsTheNotificationsWhoseActionsOpenExtendAndEnableTheListings() {
        AboutTest.storeSession("3", "Inmobiliaria Sol", "llave-sol-2024", "img/logo-sol.png", "Inmobiliaria Sol", "1", "5");
        Home home = AboutTest.openAboutTab();
        // The bell on Home's About tab starts the notifications screen, and the intent it started
        // is what builds the activity on the next line.
        home.findViewById(R.id.relative_noti_about).performClick();
        Notifications a = Robolectric.buildActivity(Notifications.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // since today's login: not the 45-day-old welcome
        RecyclerView list = rows(a, 2);
        // rows(a, 2) has already waited for exactly two rows; the first is the expiry notice.
        assertEquals("Tus propiedades están por expirar", text(list.getChildAt(0), R.id.text_titulo_noti));
        assertEquals("Las siguientes propiedades están por expirar: p_3101, p_3102", text(list.getChildAt(0), R.id.text_noti_noti));
        // Only the start of the date text is compared: today in the dd MMMM yyyy form, whatever
        // follows it.
        assertTrue(text(list.getChildAt(0), R.id.text_fecha_noti).startsWith(new SimpleDateFormat("dd MMMM yyyy").format(new Date())));
        // The screen stores the number of notifications it fetched, here 2, under noti_count.
        assertEquals(2, session().getInt("noti_count", 0));

        RecyclerView entries = actions(list, 0, 2);
        assertEquals("p_3102", text(entries.getChildAt(1), R.id.item_deadline_text));
        assertEquals("Aumentar vigencia", text(entries.getChildAt(1), R.id.item_deadline_action));
        // Entry p_3101 of user 3 opens listing 101, and the Prop extra carries only that id as
        // JSON.
        entries.getChildAt(0).findViewById(R.id.item_deadline_text).performClick();
        assertEquals("{\"id_publicacion\":\"101\"}", shadowOf(a).getNextStartedActivity().getStringExtra("Prop"));

        // The current vigencia is kept so the wait below can tell when the extend request has
        // changed it.
        String before = api.listing("102").get("vigencia").getAsString();
        actions(list, 0, 2).getChildAt(1).findViewById(R.id.item_deadline_increase).performClick();
        waitFor(() -> !before.equals(api.listing("102").get("vigencia").getAsString()));
        // The toast quotes the new vigencia exactly as the record now holds it.
        waitFor(() -> ("La vigencia de tu propiedad se extendió hasta el " + api.listing("102").get("vigencia").getAsString())
                .equals(ShadowToast.getTextOfLatestToast()));

        // The second notification has one entry, whose action enables the listing; its tap sets
        // activo of listing 104 to 1.
        entries = actions(list, 1, 1);
        assertEquals("Habilitar", text(entries.getChildAt(0), R.id.item_deadline_action));
        entries.getChildAt(0).findViewById(R.id.item_deadline_increase).performClick();
        waitFor(() -> api.listing("104").get("activo").getAsString().equals("1"));

        // pulling down fetches them again
        session().edit().putInt("noti_count", 0).commit();
        pull(a.findViewById(R.id.refresh_notificaciones), 600);
        waitFor(() -> session().getInt("noti_count", 0) == 2);
    }

    @Test
    public void routingByTitleAndTheListingOfATwoDigitUserId() {
        // User 12, logged in today, gets three rows.
        signIn("12", "llave-jorge-2024", today());
        Notifications a = Robolectric.buildActivity(Notifications.class).setup().get();
        RecyclerView list = rows(a, 3);

        // "Bienvenido": neither word, no dialog
        Dialog shown = ShadowDialog.getLatestDialog();
        list.getChildAt(2).performClick();
        // No new dialog appears: the latest dialog is still the one seen before the tap.
        assertEquals(shown, ShadowDialog.getLatestDialog());

        // "expirar", entry p_12109: listing 109
        actions(list, 0, 1).getChildAt(0).findViewById(R.id.item_deadline_text).performClick();
        // Removing the p_ prefix and the two-digit user id 12 from p_12109 leaves 109.
        assertEquals("{\"id_publicacion\":\"109\"}", shadowOf(a).getNextStartedActivity().getStringExtra("Prop"));

        // "recordatorio": without an answer its wait ends; then its button enables listing 109
        offline(() -> {
            RecyclerView entries = actions(list, 1, 1);
            Dialog before = ShadowDialog.getLatestDialog();
            entries.getChildAt(0).findViewById(R.id.item_deadline_increase).performClick();
            // The wait ends once a new dialog has appeared and already closed, with no server
            // answer having reached the app.
            waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        });
        // The unanswered request left listing 109 inactive, and the same tap made online then
        // enables it.
        assertEquals("0", api.listing("109").get("activo").getAsString());
        actions(list, 1, 1).getChildAt(0).findViewById(R.id.item_deadline_increase).performClick();
        waitFor(() -> api.listing("109").get("activo").getAsString().equals("1"));
    }

    @Test
    public void nothingNewShowsTheEmptyStateAndAFailedFetchAToast() {
        // A login date one day ahead (86400000 ms) leaves no notification since then, so the empty
        // text shows and the refresh layout is gone.
        signIn("4", "llave-potosi-2024", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)));
        Notifications a = Robolectric.buildActivity(Notifications.class).setup().get();
        waitFor(() -> a.findViewById(R.id.text_no_noti).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.refresh_notificaciones).getVisibility());

        // The key llave-vencida makes the fetch fail, giving a toast, the empty text and a refresh
        // layout that is not on screen.
        signIn("4", "llave-vencida", today());
        Notifications b = Robolectric.buildActivity(Notifications.class).setup().get();
        waitFor(() -> "No se pudo obtener las notificaciones, por favor intenta nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.text_no_noti).getVisibility());
        assertFalse(b.findViewById(R.id.refresh_notificaciones).isShown());
    }

    @Test
    public void theOlderScreenStartedDirectlyShowsTheSameList() {
        signIn("3", "llave-sol-2024", today());
        // Notificaciones, started with no extras, lists the same two rows for user 3.
        Notificaciones a = Robolectric.buildActivity(Notificaciones.class).setup().get();
        RecyclerView list = rows(a, 2);
        assertEquals("Recordatorio de activación", text(list.getChildAt(1), R.id.text_titulo_noti));
        assertEquals("Recuerda habilitar tu propiedad: p_3104", text(list.getChildAt(1), R.id.text_noti_noti));
        assertEquals(2, session().getInt("noti_count", 0));
    }

    // ------------------------------------------------------------------ helpers

    private static void signIn(String id, String key, String fechaLogin) {
        // Clearing first drops whatever an earlier step stored, so only these four values make up
        // the session.
        session().edit().clear().putBoolean("userLogged", true).putString("id", id).putString("apiKey", key)
                .putString("fecha_login", fechaLogin).commit();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static RecyclerView rows(AppCompatActivity a, int count) {
        RecyclerView list = a.findViewById(R.id.recyclerview_notificaciones);
        // Waits until the list holds exactly count children, not merely some.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** Taps a notification and returns the list of its "Acciones" dialog. */
    private static RecyclerView actions(RecyclerView list, int row, int count) {
        list.getChildAt(row).performClick();
        RecyclerDialog d = (RecyclerDialog) ShadowDialog.getLatestDialog();
        // The dialog is checked to be the actions one by its title before its list is read.
        assertEquals("Acciones", text(d.getWindow().getDecorView(), R.id.textViewTitle));
        RecyclerView entries = d.findViewById(R.id.recyclerView);
        waitFor(() -> entries.getChildCount() == count);
        return entries;
    }
}
