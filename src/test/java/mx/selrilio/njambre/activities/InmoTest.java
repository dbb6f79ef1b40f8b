/*
 * Reaches an agency page through agency(), as a user does (the state's directory, then a tap on a
 * row), and checks what the screen shows and starts. Listing rows are read from the RecyclerView's
 * attached children, so most checks wait for loading and layout before reading them. The "jobs"
 * tests follow user actions such as contact taps, sorting, pulls, filtering, search and the like
 * item. The "rules" tests check which items, labels and blocks appear for different agencies and
 * stored settings. The data comes from the API that AppTest starts, and login() seeds the session
 * when a test needs one.
 */
package mx.selrilio.njambre.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.dialogs.FiltersDialog;
import mx.selrilio.njambre.fragments.About;
import mx.selrilio.njambre.v2.presentation.adapters.PropertyAdapter;
import mx.selrilio.njambre.v2.presentation.views.AssociateRealEstateTutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agency page (Inmo): its header, its listings with their menu, search and map, and the associate item. */
public class InmoTest extends AppTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void pageShowsTheAgencyAndItsContacts() {
        // agency() returns only after the phone line is filled in, so every header field is
        // already bound here.
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        assertEquals("Inmobiliaria Sol", inmo.getSupportActionBar().getTitle());
        // The loading dialog is the latest dialog created; it must be dismissed once the agency
        // has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // "Cargando información ..."
        assertEquals("Teléfono:4448120000", text(inmo, R.id.textViewPhone));
        assertEquals("Email: ventas@inmobiliariasol.example", text(inmo, R.id.textViewEmail));
        // The whole address is shown as one line assembled from its parts.
        assertEquals("Ubicación: Av. Venustiano Carranza, 1200 3, Tequisquiapan, San Luis Potosí, San Luis Potosí, C.P.78250",
                text(inmo, R.id.textViewLocation));
        assertTrue(text(inmo, R.id.textViewDescription).startsWith("Descripción: Venta y renta de casas"));
        // Shown for this agency; otherPhonesBlockHidesOnlyWhenThereAreNone checks that it is
        // hidden for another agency.
        assertEquals(View.VISIBLE, inmo.findViewById(R.id.imageViewLogoAmpi).getVisibility());

        inmo.findViewById(R.id.textViewPhone).performClick();
        Intent dial = shadowOf(inmo).getNextStartedActivity();
        // The phone tap goes through ACTION_DIAL with a tel: URI, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4448120000", dial.getDataString());

        inmo.findViewById(R.id.textViewEmail).performClick();
        Intent chooser = shadowOf(inmo).getNextStartedActivity();
        // The e-mail tap wraps a mailto SENDTO intent in a chooser. The mailto URI's
        // scheme-specific part is the address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ventas@inmobiliariasol.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Contacto - Android APP", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Other phones: the WhatsApp one in its own layout, without its marker; each dials.
        ViewGroup phones = inmo.findViewById(R.id.linearLayoutPhoneContainer);
        // The agency's other phones are listed here as one child view each, in this order.
        assertEquals(2, phones.getChildCount());
        assertEquals("4441234567", ((TextView) phones.getChildAt(0)).getText().toString());
        assertEquals("4448120001", ((TextView) phones.getChildAt(1)).getText().toString());
        phones.getChildAt(0).performClick();
        // Tapping an extra phone dials it exactly like the main phone line.
        assertEquals("tel:4441234567", shadowOf(inmo).getNextStartedActivity().getDataString());

        inmo.findViewById(R.id.textViewFacebook).performClick();
        // The social links start an activity whose data is the profile URL.
        assertEquals("https://facebook.example/inmobiliariasol", shadowOf(inmo).getNextStartedActivity().getDataString());
        inmo.findViewById(R.id.textViewTwitter).performClick();
        assertEquals("https://twitter.example/inmosol", shadowOf(inmo).getNextStartedActivity().getDataString());
    }

    @Test
    public void listingsShowTheirRowsAndOpenTheListingAndTheMap() throws Exception {
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        // Rows appear only after the listings answer and a layout pass, so the test waits for all
        // three codes.
        waitFor(() -> codes(inmo).size() == 3);
        // The arrival order is the same as the order that action_reciente produces later.
        assertEquals(List.of("SOL-102", "SOL-101", "SOL-103"), codes(inmo));

        View row = rows(inmo).get(0);
        assertEquals("Departamento amueblado en renta cerca de Carranza", text(row, R.id.text_prop_item_prop));
        assertEquals("Renta Amueblado", text(row, R.id.text_tipo_item_prop));
        assertEquals("$12,500.00", text(row, R.id.text_precio_item_prop));
        assertTrue(text(row, R.id.text_desc_item_prop).startsWith("Departamento amueblado en piso 4"));
        assertEquals("Inmobiliaria Sol", text(row, R.id.text_inmo_item_prop));
        // The first two rows differ in background: the first has none, the second has a colour
        // fill.
        assertNull(row.findViewById(R.id.linear_back_item_prop).getBackground());
        assertTrue(rows(inmo).get(1).findViewById(R.id.linear_back_item_prop).getBackground() instanceof ColorDrawable);

        rows(inmo).get(1).performClick();
        Intent prop = shadowOf(inmo).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        // Prop receives the tapped listing's JSON, which includes its id.
        assertTrue(prop.getStringExtra("Prop").contains("\"id_publicacion\":\"101\""));

        // idleFor advances the looper clock by 500 ms so that a delayed show of the button has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View fab = inmo.findViewById(R.id.floatingActionButton);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent map = shadowOf(inmo).getNextStartedActivity();
        assertEquals(SearchMap.class.getName(), map.getComponent().getClassName());
        // The map gets every loaded listing as a JSON array under PROPS_SEARCH.
        assertEquals(3, new JSONArray(map.getStringExtra(SearchMap.PROPS_SEARCH)).length());
    }

    @Test
    public void sortItemsReloadInTheirOrderAndPullsReloadAndLoadTheNextPage() {
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        waitFor(() -> codes(inmo).size() == 3);

        // Each sort item triggers a reload, and assertSorted waits for the exact order that
        // follows.
        assertSorted(inmo, R.id.action_mema, "SOL-102", "SOL-103", "SOL-101");
        assertSorted(inmo, R.id.action_mame, "SOL-101", "SOL-103", "SOL-102");
        assertSorted(inmo, R.id.action_antiguo, "SOL-103", "SOL-101", "SOL-102");
        assertSorted(inmo, R.id.action_reciente, "SOL-102", "SOL-101", "SOL-103");

        // The next page (501 on) is empty: the rows stay, neither doubled nor dropped.
        MaterialRefreshLayout refresh = inmo.findViewById(R.id.materialRefreshLayout);
        // A negative dy drags upward: pull starts at y = 100 - (-300) = 400 and ends at 100, which
        // starts a load of the next page.
        pull(refresh, -300);
        assertTrue(refresh.isLoadingMore());
        waitFor(() -> !refresh.isLoadingMore());
        // The empty next page adds nothing, and the three rows already loaded stay.
        assertEquals(List.of("SOL-102", "SOL-101", "SOL-103"), codes(inmo));

        // A pull-up without an answer leaves its page (3) to be asked again.
        offline(() -> {
            pull(refresh, -300);
            // The pull advances the page counter from 2 to 3 before any answer comes back.
            assertEquals(3, inmo.getCurrentPage());
            // The failed request moves the counter back to 2, so the same page is requested again
            // on the next pull-up.
            waitFor(() -> inmo.getCurrentPage() == 2);
        });
        // Once the API is back, the rows are unchanged by the failed page.
        assertEquals(List.of("SOL-102", "SOL-101", "SOL-103"), codes(inmo));
    }

    @Test
    public void aRowViewReusedForAnotherListingShowsItsAgencyLineAgain() {
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        waitFor(() -> codes(inmo).size() == 3);
        RecyclerView list = inmo.findViewById(R.id.recyclerProperties);
        PropertyAdapter adapter = (PropertyAdapter) list.getAdapter();
        // A listing without the agency flag hides the line.
        adapter.getList().get(1).setRealEstateProperty(null);
        // One holder bound first to listing 1 and then to listing 0 simulates a recycled view. The
        // second bind must set the line back to VISIBLE, not leave it GONE from the first.
        PropertyAdapter.PropertyHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.text_inmo_item_prop).getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.text_inmo_item_prop).getVisibility());
    }

    @Test
    public void filterOffersTypesAndTheAgencysAgentsAndNarrowsTheList() {
        login("8", "llave-laura-2024");
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        waitFor(() -> codes(inmo).size() == 3);

        // onOptionsItemSelected returns true for an item the screen handles.
        assertTrue(inmo.onOptionsItemSelected(new RoboMenuItem(R.id.action_filtre)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FiltersDialog);
        Spinner types = dialog.findViewById(R.id.spinner_tipos);
        assertEquals(7, types.getCount());
        // Position 1 holds the first type; the spinner holds seven entries in all.
        assertEquals("Casa", types.getItemAtPosition(1));
        Spinner agents = dialog.findViewById(R.id.spinner_agentes);
        // The agents of the agency load asynchronously after the dialog opens.
        waitFor(() -> agents.getCount() == 3);
        assertEquals("Carlos Ramírez Torres", agents.getItemAtPosition(1));

        // Choosing the agent at index 1 and tapping search closes the dialog and reloads only that
        // agent's listings.
        agents.setSelection(1);
        dialog.findViewById(R.id.text_search_dialog).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> codes(inmo).equals(List.of("SOL-101")));

        // Pulling down drops these filters and shows every listing again.
        MaterialRefreshLayout refresh = inmo.findViewById(R.id.materialRefreshLayout);
        // A positive dy drags downward from y = 100 to 400, which starts a refresh rather than a
        // page load.
        pull(refresh, 300);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> codes(inmo).size() == 3 && !refresh.isRefreshing());
    }

    @Test
    public void searchFieldNarrowsTheLoadedRowsByTitleCodeOrPrice() {
        Inmo inmo = agency("24", "Inmobiliaria Sol", false);
        waitFor(() -> codes(inmo).size() == 3);
        // Tapping the search area expands the SearchView instead of opening a new screen.
        inmo.findViewById(R.id.linearActionSearch).performClick();
        SearchView search = inmo.findViewById(R.id.searchView);
        assertFalse(search.isIconified());

        // The rows on screen change at the next layout pass.
        search.setQuery("TERRENO", false);
        waitFor(() -> codes(inmo).equals(List.of("SOL-103")));
        search.setQuery("sol-101", false);
        waitFor(() -> codes(inmo).equals(List.of("SOL-101")));
        search.setQuery("12500", false);
        waitFor(() -> codes(inmo).equals(List.of("SOL-102")));
        search.setQuery("bodega", false);
        // A query that matches nothing leaves no rows, and the empty query below restores all
        // three.
        waitFor(() -> codes(inmo).isEmpty());
        search.setQuery("", false);
        waitFor(() -> codes(inmo).size() == 3);

        // Back closes the search first.
        inmo.onBackPressed();
        assertTrue(search.isIconified());
        assertFalse(inmo.isFinishing());
    }

    @Test
    public void likeItemAssociatesTheAgencyShownAsDoneOnTheAccountTabAndAgainUnlikes() {
        // Reached through the tutorial, so the like item is offered.
        Inmo inmo = agency("24", "Casas del Potosí", true);
        assertTrue(likeItem(inmo).isVisible());

        inmo.onOptionsItemSelected(new RoboMenuItem(R.id.action_like));
        SharedPreferences settings = settings();
        // The stored id is the agency's own id, which differs from the state id 24 used to reach
        // the page.
        assertEquals("4", settings.getString("ASSOCIATE_REALESTATE_ID", null));
        assertEquals("Casas del Potosí", settings.getString("ASSOCIATE_REALESTATE_NAME", null));
        assertEquals("img/logo-potosi.png", settings.getString("ASSOCIATE_REALESTATE_LOGO_URL", null));
        // The account tab reads the stored association and changes its label.
        assertEquals("Mi inmobiliaria", associateLabel());

        inmo.onOptionsItemSelected(new RoboMenuItem(R.id.action_like));
        // Unliking writes an empty string rather than removing the key.
        assertEquals("", settings.getString("ASSOCIATE_REALESTATE_ID", null));
        assertEquals("Asociar inmobiliaria", associateLabel());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void likeItemShowsOnlyWithTheOptionAndNoneOrThisAgencyStored() {
        // Without the associate option the item is hidden, even when no agency is stored.
        assertFalse(likeItem(agency("24", "Inmobiliaria Sol", false)).isVisible());
        assertTrue(likeItem(agency("24", "Inmobiliaria Sol", true)).isVisible());

        settings().edit().putString("ASSOCIATE_REALESTATE_ID", "4").commit();
        // With id 4 stored, the item is hidden for other agencies and shown for the agency whose
        // id is 4.
        assertFalse(likeItem(agency("24", "Inmobiliaria Sol", true)).isVisible());
        assertTrue(likeItem(agency("24", "Casas del Potosí", true)).isVisible());
    }

    @Test
    public void operationLabelFollowsTheListingsSaleRentAndFurnishedCodes() {
        Inmo sol = agency("24", "Inmobiliaria Sol", false);
        waitFor(() -> codes(sol).size() == 3);
        // The first listing's codes make it a furnished rental; the other two are sales.
        assertEquals(List.of("Renta Amueblado", "Venta", "Venta"), texts(sol, R.id.text_tipo_item_prop));

        // A second agency in the same state with two listings checks the plain rental label.
        Inmo potosi = agency("24", "Casas del Potosí", false);
        waitFor(() -> codes(potosi).size() == 2);
        assertEquals(List.of("POT-105", "POT-106"), codes(potosi));
        assertEquals(List.of("Renta", "Venta"), texts(potosi, R.id.text_tipo_item_prop));
    }

    @Test
    public void otherPhonesBlockHidesOnlyWhenThereAreNone() {
        Inmo none = agency("24", "Casas del Potosí", false);
        // With no extra phones the whole block is hidden, not left empty; the logo is hidden for
        // this agency too.
        assertEquals(View.GONE, none.findViewById(R.id.linearLayoutPhones).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.imageViewLogoAmpi).getVisibility());

        Inmo all = agency("14", "Tapatía Bienes Raíces", false);
        assertEquals(View.VISIBLE, all.findViewById(R.id.linearLayoutPhones).getVisibility());
        // Each extra phone of this agency gets its own child view.
        assertEquals(3, ((ViewGroup) all.findViewById(R.id.linearLayoutPhoneContainer)).getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Opens the agency as a user does: the directory of the stored state, from the account tab
     * (no associate option) or from the associate tutorial (with it), then a tap on its row.
     */
    private static Inmo agency(String state, String name, boolean withAssociateOption) {
        // The directory lists the agencies of the state whose id is stored here.
        settings().edit().putString("edo_selected_id", state).commit();
        Intent inmosIntent;
        if (withAssociateOption) {
            // The tutorial's associate tap starts the directory with the associate option, and the
            // test captures that started intent.
            AssociateRealEstateTutorialActivity tutorial = Robolectric.buildActivity(
                    AssociateRealEstateTutorialActivity.class,
                    new Intent(context(), AssociateRealEstateTutorialActivity.class)).setup().get();
            tutorial.findViewById(R.id.linearLyAssociate).performClick();
            inmosIntent = shadowOf(tutorial).getNextStartedActivity();
        } else {
            inmosIntent = InmosTest.fromAccountTab(R.id.text_inmos_about);
        }
        Inmos inmos = InmosTest.open(inmosIntent);
        // The row position is found by the agency's display name in the directory's list.
        int position = InmosTest.names(inmos).indexOf(name);
        ((ListView) inmos.findViewById(R.id.list_inmos)).performItemClick(null, position, position);
        // The page is built from the intent the directory started, so it receives exactly the
        // extras the directory passes.
        Inmo inmo = Robolectric.buildActivity(Inmo.class, shadowOf(inmos).getNextStartedActivity()).setup().get();
        // The phone line is filled only after the agency answer arrives, so it serves as the
        // signal that loading is done.
        waitFor(() -> !text(inmo, R.id.textViewPhone).isEmpty());
        return inmo;
    }

    /** A seeded user's session, stored as the login stores it. */
    private static void login(String id, String key) {
        // The id and key must match a user seeded in the API, or requests made with this session
        // fail.
        session().edit().putBoolean("userLogged", true).putString("id", id).putString("apiKey", key)
                .putString("name", "Laura Méndez").putString("inmobiliaria", "0").putString("nom_inmob", "")
                .putString("logo", "").putBoolean("premium", false).putString("perfil", "1")
                .putString("dominio", "").commit();
    }

    /** The like item of the menu the screen builds. */
    private static android.view.MenuItem likeItem(Inmo inmo) {
        // A PopupMenu supplies a real Menu for the screen to inflate into, without needing an
        // action bar.
        Menu menu = new PopupMenu(inmo, inmo.findViewById(R.id.searchView)).getMenu();
        inmo.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_like);
    }

    /** The label of the associate item on the account tab. */
    private static String associateLabel() {
        // A fresh Home rereads the settings, so the label reflects what the like item just stored.
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        home.findViewById(R.id.linear_button_2).performClick();
        // Running the pending transactions at once means the About fragment is in the container
        // before its label is read.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof About);
        return text(home.findViewById(R.id.container_home), R.id.text_associate_real_estate);
    }

    private static void assertSorted(Inmo inmo, int item, String... codes) {
        assertTrue(inmo.onOptionsItemSelected(new RoboMenuItem(item)));
        // Sorting reloads asynchronously, so the test waits for the expected order instead of
        // reading it at once.
        waitFor(() -> codes(inmo).equals(List.of(codes)));
    }

    /** The listing rows on screen, top to bottom. */
    private static List<View> rows(Inmo inmo) {
        // Only attached children are read, which means rows that have been laid out; the three
        // listings all fit on screen.
        RecyclerView list = inmo.findViewById(R.id.recyclerProperties);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static List<String> texts(Inmo inmo, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(inmo)) out.add(text(row, id));
        return out;
    }

    private static List<String> codes(Inmo inmo) {
        // The listing code identifies each row, so comparing codes checks both which rows are
        // shown and their order.
        return texts(inmo, R.id.text_codigo_item_prop);
    }

    private static String text(Inmo inmo, int id) {
        return ((TextView) inmo.findViewById(id)).getText().toString();
    }
}
