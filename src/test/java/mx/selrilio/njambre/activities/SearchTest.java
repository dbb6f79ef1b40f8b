/*
 * Drives the search flow from the home form to the results list. The static search helper fills a
 * new Home, taps the search button and builds Search from the started intent, waiting until rows
 * or the empty text show. Tests check row rendering, the four menu sorts, the row tap that opens a
 * listing, the filter dialog keeping its choices between openings, pull-down and pull-up on the
 * refresh layout, an offline reload and a search with no match. Rows are read back through their
 * id_publicacion field by ids. Spinners are set by label through pick, which fails the test when
 * the label is absent.
 */
package mx.selrilio.njambre.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cjj.MaterialRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the five results of San Luis Potosí fit and the list can be pulled up. */
@Config(qualifiers = "h2000dp")
public class SearchTest extends AppTest {

    @Test
    public void buscarListsTheResultsEachSortReloadsThemAndARowOpensProp() {
        Search search = search(home -> pick(home, R.id.spinner_estados, "San Luis Potosí"));
        ListView list = search.findViewById(R.id.list_search);
        assertEquals(Arrays.asList("102", "105", "101", "103", "106"), ids(list));
        // getView with a null convertView inflates a fresh row, so the text checks do not depend
        // on which rows the ListView has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Departamento amueblado en renta cerca de Carranza", text(row, R.id.text_prop_item_prop));
        assertEquals("Renta Amueblado", text(row, R.id.text_tipo_item_prop));
        assertEquals("$12,500.00", text(row, R.id.text_precio_item_prop));
        // Only the first line of the description is compared; anything after the first newline is
        // ignored.
        assertEquals("Departamento amueblado en piso 4 con elevador.", text(row, R.id.text_desc_item_prop).split("\n")[0]);
        assertEquals("Inmobiliaria Sol", text(row, R.id.text_inmo_item_prop));
        assertEquals("Código: SOL-102", text(row, R.id.text_codigo_item_prop));

        int[] sorts = {R.id.action_mame, R.id.action_mema, R.id.action_antiguo, R.id.action_reciente};
        String[][] orders = {{"106", "101", "103", "105", "102"}, {"102", "105", "103", "101", "106"},
                {"106", "103", "101", "105", "102"}, {"102", "105", "101", "103", "106"}};
        for (int i = 0; i < 4; i++) {
            shadowOf(search).clickMenuItem(sorts[i]);
            List<String> expected = Arrays.asList(orders[i]);
            // Each sort reloads later, so the order is polled after the click. The menu id and the
            // expected order share an index, and the sorts run in array order.
            waitFor(() -> expected.equals(ids(list)));
        }

        shadowOf(list).performItemClick(3);
        Intent prop = shadowOf(search).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        assertEquals(list.getItemAtPosition(3).toString(), prop.getStringExtra("Prop"));
    }

    @Test
    public void filtrarNarrowsTheResultsEvenWithAKeywordWithASpaceAndShowsTheChoicesAgain() {
        Search search = search(home -> pick(home, R.id.spinner_estados, "San Luis Potosí"));
        ListView list = search.findViewById(R.id.list_search);
        // The filter menu is clicked only once arrTipoInm is set. The dialog it opens is then
        // taken as the latest shown dialog.
        waitFor(() -> search.arrTipoInm != null);
        shadowOf(search).clickMenuItem(R.id.action_filtre);
        Dialog filters = ShadowDialog.getLatestDialog();
        ((EditText) filters.findViewById(R.id.edit_codigo_filters)).setText("casa jardín");
        pick(filters.findViewById(R.id.spinner_recamaras), "3");
        pick(filters.findViewById(R.id.spinner_banos), "2");
        filters.findViewById(R.id.text_search_dialog).performClick();
        // Tapping the search text closes the dialog at once, but the narrowed list arrives later,
        // hence the wait for the single id 101.
        assertFalse(filters.isShowing());
        waitFor(() -> Arrays.asList("101").equals(ids(list)));

        shadowOf(search).clickMenuItem(R.id.action_filtre);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening the dialog must show the keyword, bedrooms and bathrooms from the last filter.
        assertEquals("casa jardín", ((EditText) again.findViewById(R.id.edit_codigo_filters)).getText().toString());
        assertEquals("3", ((Spinner) again.findViewById(R.id.spinner_recamaras)).getSelectedItem());
        assertEquals("2", ((Spinner) again.findViewById(R.id.spinner_banos)).getSelectedItem());

        // The type comes back by its id, wherever the list places it.
        pick(again.findViewById(R.id.spinner_tipos), "Oficina");
        again.findViewById(R.id.text_search_dialog).performClick();
        // No listing matches the office type together with the kept filters, so the empty-results
        // text becomes visible.
        waitFor(() -> search.findViewById(R.id.text_no_results_search).getVisibility() == View.VISIBLE);
        shadowOf(search).clickMenuItem(R.id.action_filtre);
        assertEquals("Oficina", ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_tipos)).getSelectedItem());
    }

    @Test
    public void pullDownReloadsPageOneWithoutPostFiltersPullUpAddsNothingPastTheEndAndNoMatchShowsTheEmptyText() {
        Search search = search(home -> {
            pick(home, R.id.spinner_estados, "San Luis Potosí");
            pick(home, R.id.spinner_tipo_prop, "Casa");
        });
        ListView list = search.findViewById(R.id.list_search);
        // Only two of the five results are houses.
        assertEquals(Arrays.asList("105", "101"), ids(list));

        MaterialRefreshLayout refresh = search.findViewById(R.id.refresh_search);
        // A positive distance is followed by a refresh check, and a negative one by a load-more
        // check.
        pull(refresh, 300);
        // The reload drops the type picked on the home form, so all five results come back.
        waitFor(() -> ids(list).size() == 5 && !refresh.isRefreshing());
        pull(refresh, -300);
        assertTrue(refresh.isLoadingMore());
        waitFor(() -> !refresh.isLoadingMore());
        // Loading more past the end keeps the count at five and leaves the empty text hidden.
        assertEquals(5, list.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.text_no_results_search).getVisibility());

        // A first page without an answer leaves the list it emptied, told of it.
        offline(() -> {
            pull(refresh, 300);
            // Waits until a dialog shown during the failed load is no longer showing and the
            // refresh has ended. The list stays empty.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !refresh.isRefreshing());
            assertEquals(0, list.getCount());
        });

        // A keyword that matches nothing leads to an empty list and the visible empty text.
        Search none = search(home -> ((EditText) home.findViewById(R.id.edit_search_home)).setText("castillo"));
        assertEquals(0, ((ListView) none.findViewById(R.id.list_search)).getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.text_no_results_search).getVisibility());
    }

    /** Fills the search form of a new Home, taps "Buscar" and opens the results it asks for. */
    static Search search(Consumer<Home> fill) {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        // Both spinners must hold more than one entry before the form is filled, because their
        // options arrive after setup and pick would not find the label.
        waitFor(() -> ((Spinner) home.findViewById(R.id.spinner_estados)).getCount() > 1
                && ((Spinner) home.findViewById(R.id.spinner_tipo_prop)).getCount() > 1);
        fill.accept(home);
        home.findViewById(R.id.text_search_home).performClick();
        // Search is built from the intent Home started, so it runs with the criteria the form put
        // in it.
        Search search = Robolectric.buildActivity(Search.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Returns once there are rows or the empty text shows. Callers accept either outcome.
        waitFor(() -> ((ListView) search.findViewById(R.id.list_search)).getCount() > 0
                || search.findViewById(R.id.text_no_results_search).getVisibility() == View.VISIBLE);
        return search;
    }

    /**
     * Reads the adapter, not the visible children, so rows off screen count too. A row without
     * id_publicacion gives an empty string through optString.
     */
    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((JSONObject) list.getAdapter().getItem(i)).optString("id_publicacion"));
        }
        return ids;
    }

    private static void pick(Home home, int spinner, String label) {
        pick(home.findViewById(spinner), label);
    }

    private static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // A condition that is already true still goes through waitFor, which gives work
                // posted by the selection a chance to run before returning.
                waitFor(() -> true);
                return;
            }
        }
        // Fails with the missing label instead of leaving the spinner on its old choice.
        throw new AssertionError(label + " not in the list");
    }
}
