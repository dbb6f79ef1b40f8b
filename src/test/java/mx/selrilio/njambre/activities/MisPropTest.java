/*
 * Exercises My listings with Robolectric and real HTTPS calls; Conscrypt mode is off. open writes
 * a logged-in session the way login stores it, builds MisProp, and polls until rows arrive or the
 * screen finishes. codes reads the listing codes from the adapter's JSON items. row scrolls a row
 * into sight and returns its laid-out view, which the text, colour and notes assertions need. The
 * tests cover the tabs, search, the agent filter dialog, paging by pull, row details and a
 * rejected key. post changes data outside the app so that a reload has something new to show.
 */
package mx.selrilio.njambre.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My listings" (MisProp): the list, its tabs, search, agent filter and a row's details. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MisPropTest extends AppTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void listShowsTheUsersActiveListingsWithTheirFields() {
        // The first tab holds only active listings, so the inactive SOL-104 is absent until the
        // tab switch below.
        MisProp a = open("3", "llave-sol-2024", "5");
        assertEquals(List.of("SOL-102", "SOL-101", "SOL-103"), codes(a));

        View row = row(a, "SOL-101");
        assertEquals("Casa en venta en Lomas del Tecnológico", text(row, R.id.text_prop_item_prop));
        assertEquals("Venta", text(row, R.id.text_tipo_item_prop));
        // The price shows with thousands separators and two decimals.
        assertEquals("$3,450,000.00", text(row, R.id.text_precio_item_prop));
        assertEquals("Inmobiliaria Sol", text(row, R.id.text_inmo_item_prop));
        assertEquals("Código: SOL-101", text(row, R.id.text_codigo_item_prop));
        // Active rows offer to disable the listing on an orange background; inactive rows, checked
        // below, offer to enable it on a green one.
        assertEquals("Inhabilitar", text(row, R.id.text_io_prop));
        assertEquals(color(a, android.R.color.holo_orange_dark), background(row, R.id.text_io_prop));
        assertEquals("Renta Amueblado", text(row(a, "SOL-102"), R.id.text_tipo_item_prop));

        a.findViewById(R.id.text_b3_1_mis_prop).performClick();
        View inactive = row(a, "SOL-104");
        assertEquals("Renta", text(inactive, R.id.text_tipo_item_prop));
        assertEquals("Habilitar", text(inactive, R.id.text_io_prop));
        assertEquals(color(a, android.R.color.holo_green_dark), background(inactive, R.id.text_io_prop));
    }

    /** A tall screen, so that both rows fit and the list can be pulled up at its end. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void pullDownReloadsAndPullUpAsksForTheNextPage() throws Exception {
        MisProp a = open("8", "llave-laura-2024", "1");
        assertEquals(List.of("LM-107"), codes(a));

        // The inactive listing is enabled elsewhere (the web site); pulling down shows it.
        post("https://listings.example/api/v1/habilitaPropiedad/1-1", "id=108", "llave-laura-2024");
        // A positive distance pulls down, which reloads from the first page and so picks up the
        // listing enabled above.
        pull(a.findViewById(R.id.refresh_mis_prop), 600);
        waitFor(() -> codes(a).size() == 2);
        assertEquals(List.of("LM-107", "LM-108"), codes(a));

        // The next page (401 on) is empty, so the rows stay and the indicator ends.
        ListView list = a.findViewById(R.id.list_mis_prop);
        // A pull-up only starts at the list's end, so the test first waits until both rows are
        // laid out and the list cannot scroll further down.
        waitFor(() -> list.getChildCount() == 2 && !list.canScrollVertically(1));
        com.cjj.MaterialRefreshLayout refresh = a.findViewById(R.id.refresh_mis_prop);
        pull(refresh, -600);
        // The load-more indicator is on right after the pull, before any answer arrives.
        assertTrue(refresh.isLoadingMore());
        waitFor(() -> !refresh.isLoadingMore());
        assertEquals(List.of("LM-107", "LM-108"), codes(a));

        // A pull-up without an answer leaves its page (3) to be asked again.
        offline(() -> {
            pull(refresh, -600);
            // The page counter is raised to 3 when the request starts and drops back to 2 once the
            // request fails.
            assertEquals(3, a.page);
            waitFor(() -> a.page == 2);
        });
    }

    @Test
    public void agentFilterReloadsWithTheAgent() {
        MisProp a = open("3", "llave-sol-2024", "5");
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter)));
        // The agents arrive asynchronously, and three entries means the "all agents" entry plus
        // two agents.
        waitFor(() -> agentSpinner(a) != null && agentSpinner(a).getCount() == 3);
        Spinner agents = agentSpinner(a);
        assertEquals("Todos los Agentes", agents.getItemAtPosition(0));
        assertEquals("Carlos Ramírez Torres", agents.getItemAtPosition(1));
        assertEquals("Ana Lucía Gómez Salazar", agents.getItemAtPosition(2));
        agents.setSelection(1);
        filterDialog(a).requireView().findViewById(R.id.applyText).performClick();
        // Applying the first agent reloads the list to that agent's active listing only.
        waitFor(() -> codes(a).equals(List.of("SOL-101")));
        a.findViewById(R.id.text_b3_2_mis_prop).performClick();
        // The b3_2 tab also includes inactive listings, so the agent's SOL-104 now appears beside
        // SOL-101.
        assertEquals(List.of("SOL-101", "SOL-104"), codes(a));
    }

    @Test
    public void agentFilterClosedBeforeTheAgentsArriveOrWithoutAnAnswerKeepsTheScreen() {
        MisProp a = open("3", "llave-sol-2024", "5");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        waitFor(() -> agentSpinner(a) != null && agentSpinner(a).getCount() == 3);
        agentSpinner(a).setSelection(1);
        filterDialog(a).requireView().findViewById(R.id.applyText).performClick();
        waitFor(() -> codes(a).equals(List.of("SOL-101")));

        // Reopened with the agent chosen, and closed before the agents arrive.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        a.getSupportFragmentManager().executePendingTransactions();
        // The spinner is captured before cancelling, so the wait below can see the agent request
        // still fill it after the dialog is gone.
        Spinner agents = agentSpinner(a);
        filterDialog(a).requireView().findViewById(R.id.cancelText).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // Reaching this line shows that the late answer lands in a detached dialog without the
        // screen failing.
        waitFor(() -> agents.getCount() == 3);

        offline(() -> {
            a.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
            waitFor(() -> "No se pudo obtener la lista de agentes, por favor intenta nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
            // When the fetch fails, only the initial "all agents" entry is left.
            assertEquals(1, agentSpinner(a).getCount());
        });
    }

    @Test
    public void rowOpensTheListingAndTheAddressShowsOwnerAndDialsThePhone() throws Exception {
        MisProp a = open("3", "llave-sol-2024", "5");
        ListView list = a.findViewById(R.id.list_mis_prop);
        // The real row view and its adapter position are passed, as a user tap would pass them.
        list.performItemClick(row(a, "SOL-101"), codes(a).indexOf("SOL-101"), 0);
        Intent prop = shadowOf(a).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        assertTrue(prop.getBooleanExtra("MyProp", false));
        // The whole listing goes to Prop as serialised JSON.
        assertEquals("101", new JSONObject(prop.getStringExtra("Prop")).getString("id_publicacion"));

        row(a, "SOL-101").findViewById(R.id.text_direccion_item_prop).performClick();
        // The dialog is shown through a fragment transaction, so the test polls until the tag
        // resolves.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("MorePropertyInformationDialog") != null);
        View info = ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("MorePropertyInformationDialog")).requireView();
        assertEquals("Sierra Leona #415, Lomas del Tecnológico, San Luis Potosí, San Luis Potosí, CP 78215, México.",
                text(info, R.id.addressText));
        assertEquals("Roberto Salinas", text(info, R.id.ownerText));
        TextView phone = info.findViewById(R.id.ownerPhoneText);
        assertEquals("4445556677", phone.getText().toString());
        // At least one compound drawable must be set, so the number is decorated as tappable.
        assertTrue(java.util.Arrays.stream(phone.getCompoundDrawables()).anyMatch(d -> d != null));
        phone.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        assertEquals("tel:4445556677", dial.getDataString());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void tabsFilterByActivoAndAnEmptyTabSaysSo() {
        // This user's listings are all active, which lets the inactive tab come out empty.
        MisProp a = open("4", "llave-potosi-2024", "3");
        TextView none = a.findViewById(R.id.text_no_results_mis_prop);
        assertEquals(List.of("POT-105", "POT-106"), codes(a));
        assertEquals(View.GONE, none.getVisibility());

        a.findViewById(R.id.text_b3_1_mis_prop).performClick();
        assertEquals(List.of(), codes(a));
        assertEquals(View.VISIBLE, none.getVisibility());

        a.findViewById(R.id.text_b3_2_mis_prop).performClick();
        assertEquals(List.of("POT-105", "POT-106"), codes(a));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void searchMatchesTitleCodePriceAndAgentWithinTheTabAndEmptyRestores() {
        MisProp a = open("3", "llave-sol-2024", "5");
        a.findViewById(R.id.linear_action_search_mis_prop).performClick();
        SearchView search = a.findViewById(R.id.search_mis_prop);
        // Each pair is a query and the single code it must leave. The cases show matching on
        // title, code, price digits and agent name, without case.
        String[][] cases = {
                {"TERRENO", "SOL-103"}, {"sol-101", "SOL-101"}, {"12500", "SOL-102"},
                // Carlos is the agent of 101 and of the inactive 104, which stays out.
                {"carlos", "SOL-101"},
        };
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            assertEquals(c[0], List.of(c[1]), codes(a));
            // Clearing between cases makes each query start from the full tab.
            search.setQuery("", false);
        }
        assertEquals(3, codes(a).size());

        // Deleting a character widens the list again, within the tab.
        search.setQuery("sol-101", false);
        // Shortening the query re-filters from the tab's full data instead of the last result, so
        // all three codes share "sol-10".
        search.setQuery("sol-10", false);
        assertEquals(List.of("SOL-102", "SOL-101", "SOL-103"), codes(a));
    }

    @Test
    public void notesBlockShowsOnlyForProfilesThreeAndFive() {
        assertEquals(View.VISIBLE, notes(open("3", "llave-sol-2024", "5"), "SOL-101"));
        assertEquals(View.VISIBLE, notes(open("4", "llave-potosi-2024", "3"), "POT-105"));
        // The same row layout hides the notes block for profile "1".
        assertEquals(View.GONE, notes(open("8", "llave-laura-2024", "1"), "LM-107"));
    }

    @Test
    public void rejectedKeyClearsTheSessionAndClosesTheScreen() {
        MisProp a = open("3", "llave-vencida", "5");
        waitFor(a::isFinishing);
        assertEquals("Session Invalida, inicia session nuevamente por favor.", ShadowToast.getTextOfLatestToast());
        // The whole session store is wiped, not just the key.
        assertTrue(session().getAll().isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in the way the login stores the session, opens My listings as About does, waits for the first load. */
    public static MisProp open(String id, String key, String perfil) {
        // Clearing first stops keys from an earlier login in the same test from leaking in, and
        // commit writes synchronously before the activity reads them.
        session().edit().clear().putBoolean("userLogged", true).putString("id", id)
                .putString("apiKey", key).putString("perfil", perfil).commit();
        MisProp a = Robolectric.buildActivity(MisProp.class, new Intent(context(), MisProp.class)).setup().get();
        // Finishing also ends the wait, so the rejected-key case returns instead of waiting for
        // rows that never come.
        waitFor(() -> a.isFinishing() || !codes(a).isEmpty());
        return a;
    }

    /** The codes of the rows the list shows, in order. */
    public static List<String> codes(MisProp a) {
        ListView list = a.findViewById(R.id.list_mis_prop);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // optString yields "" for an item without "codigo", so such rows still count.
            out.add(((JSONObject) list.getAdapter().getItem(i)).optString("codigo"));
        }
        return out;
    }

    /** The list's view of the row with that code, scrolled into sight. */
    public static View row(MisProp a, String code) {
        ListView list = a.findViewById(R.id.list_mis_prop);
        int i = codes(a).indexOf(code);
        assertTrue("no row " + code, i >= 0);
        // setSelection scrolls the row into sight; the wait then confirms that it is laid out.
        list.setSelection(i);
        waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= i
                && i <= list.getLastVisiblePosition());
        // Children are numbered from the first visible row. For example, with the first visible
        // position at 1 and the code at index 2, child 1 is returned.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static int notes(MisProp a, String code) {
        return row(a, code).findViewById(R.id.linear_notas_item_prop).getVisibility();
    }

    private static int color(MisProp a, int id) {
        return a.getResources().getColor(id);
    }

    private static int background(View row, int id) {
        // The cast assumes that the row sets a plain colour as the background.
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    private static DialogFragment filterDialog(MisProp a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("MyPropertiesFilterDialog");
    }

    private static Spinner agentSpinner(MisProp a) {
        DialogFragment d = filterDialog(a);
        // This returns null until both the dialog and its view exist, so callers can poll with
        // waitFor.
        return d == null || d.getView() == null ? null : d.getView().findViewById(R.id.agentSpinner);
    }

    /** A change made outside the app (another device, the web site), with the user's key. */
    public static void post(String url, String form, String key) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The user's API key goes in the Authorization header, as the app's own requests send it.
        c.setRequestProperty("Authorization", key);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Anything other than 200 fails the test here, before the app is asked to reload.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
