/*
 * Drives the agency directory through Robolectric. Each test opens Home, switches to the account
 * tab, clicks an item, and then builds the next activity from the intent that click started.
 * fromAccountTab returns that intent, open builds Inmos and polls until rows exist, and names
 * reads every row's name from the adapter. Because names reads the adapter, the assertions follow
 * the list the adapter holds at that moment, filtered or not. The tests cover the name filter, the
 * extras sent when a row opens Inmo, and the tutorial path that reopens the directory with the
 * associate option.
 */
package mx.selrilio.njambre.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.v2.presentation.views.AssociateRealEstateTutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agency directory (Inmos), reached from the account tab, and the associate tutorial. */
public class InmosTest extends AppTest {

    @Test
    public void directoryListsTheStoredStatesAgenciesFiltersByNameAndOpensOne() {
        // The search form stores the chosen state (Home's state spinner) under this key.
        settings().edit()
                .putString("edo_selected_id", "24").commit();
        Inmos inmos = open(fromAccountTab(R.id.text_inmos_about));
        assertEquals("Inmobiliarias", inmos.getSupportActionBar().getTitle());
        // The order is asserted exactly, so any change to how the agencies are ordered breaks this
        // line.
        assertEquals(List.of("Inmobiliaria Sol", "Casas del Potosí"), names(inmos));

        EditText search = inmos.findViewById(R.id.edit_search_inmos);
        // Lower-case input still finds the capitalised name, which shows that the filter compares
        // without case.
        search.setText("potosí");
        assertEquals(List.of("Casas del Potosí"), names(inmos));
        // An empty query must bring back the whole list rather than keep the last result.
        search.setText("");
        assertEquals(List.of("Inmobiliaria Sol", "Casas del Potosí"), names(inmos));

        ListView list = inmos.findViewById(R.id.list_inmos);
        // A null view is enough here, because the click only has to reach the list's item listener
        // with position 0.
        list.performItemClick(null, 0, 0);
        Intent inmo = shadowOf(inmos).getNextStartedActivity();
        assertEquals(Inmo.class.getName(), inmo.getComponent().getClassName());
        assertEquals("3", inmo.getStringExtra("EXTRA_ID"));
        assertEquals("Inmobiliaria Sol", inmo.getStringExtra("EXTRA_NAME"));
        assertEquals("img/logo-sol.png", inmo.getStringExtra("EXTRA_LOGO_URL"));
        // The getter's default is true, so this passes only when the extra is present and set to
        // false.
        assertFalse(inmo.getBooleanExtra("EXTRA_WITH_ASSOCIATE_OPTION", true));
    }

    @Test
    public void nameFilterIgnoresCaseMatchesInsideAndRowsFollowTheFilteredList() {
        Inmos inmos = open(fromAccountTab(R.id.text_inmos_about));   // no state stored: "24"
        EditText search = inmos.findViewById(R.id.edit_search_inmos);

        search.setText("SOL");
        assertEquals(List.of("Inmobiliaria Sol"), names(inmos));
        search.setText("del pot");
        assertEquals(List.of("Casas del Potosí"), names(inmos));
        search.setText("Tapatía");   // an agency of another state
        assertEquals(List.of(), names(inmos));

        // With the filter narrowed to one agency, position 0 must resolve to that agency (id "4"),
        // not to the first agency of the full list. This shows that the click reads the filtered
        // data.
        search.setText("casas");
        ((ListView) inmos.findViewById(R.id.list_inmos)).performItemClick(null, 0, 0);
        assertEquals("4", shadowOf(inmos).getNextStartedActivity().getStringExtra("EXTRA_ID"));
    }

    @Test
    public void associateItemWithNoneStoredOpensTheTutorialWhoseButtonOpensTheDirectoryWithTheOption() {
        // With no associate stored, the account item leads to the tutorial rather than to the
        // directory.
        Intent tutorialIntent = fromAccountTab(R.id.text_associate_real_estate);
        assertEquals(AssociateRealEstateTutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        AssociateRealEstateTutorialActivity tutorial =
                Robolectric.buildActivity(AssociateRealEstateTutorialActivity.class, tutorialIntent).setup().get();
        assertEquals("Asociar inmobiliaria", tutorial.getSupportActionBar().getTitle());

        tutorial.findViewById(R.id.linearLyAssociate).performClick();
        Intent inmos = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Inmos.class.getName(), inmos.getComponent().getClassName());
        // The default here is false, so the extra must be present and true for this to pass.
        assertTrue(inmos.getBooleanExtra("EXTRA_WITH_ASSOCIATE_OPTION", false));
        // The tutorial finishes itself after starting the directory.
        assertTrue(tutorial.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens Home from the launcher, goes to the account tab and clicks the item; the intent it starts. */
    static Intent fromAccountTab(int item) {
        // setup() runs the lifecycle through resume, so the tab buttons exist before the click.
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        home.findViewById(R.id.linear_button_2).performClick();
        // The tab switch commits a fragment transaction, and running it now makes the item view
        // findable for the click below.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(item).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would not see the
        // same intent.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the directory and waits for its agencies. */
    static Inmos open(Intent intent) {
        Inmos inmos = Robolectric.buildActivity(Inmos.class, intent).setup().get();
        // The agencies load asynchronously, so the helper waits until at least one row is present
        // before returning.
        waitFor(() -> !names(inmos).isEmpty());
        return inmos;
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(Inmos inmos) {
        ListView list = inmos.findViewById(R.id.list_inmos);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so every position is read
            // even if it is off screen.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.text_nombre_item_inmo);
            out.add(name.getText().toString());
        }
        return out;
    }
}
