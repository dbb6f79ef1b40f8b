/*
 * Robolectric tests that drive the Home activity's search form through its views and check what it
 * shows and what it sends. Each test builds Home from the launch intent and uses waitFor to poll
 * until the asynchronously filled spinners reach their expected counts. It then types into fields
 * and picks spinner entries. Finally it checks the form, the filters dialog and the extras of the
 * Intent that starts Search. launchIntent, waitFor and offline are inherited from AppTest. pick
 * and settle run pending main-looper work, so selection callbacks have fired before anything is
 * asserted.
 */
package mx.selrilio.njambre.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.Home;
import mx.selrilio.njambre.activities.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFormTest extends AppTest {

    @Test
    public void statesAndTypesLoadAndTheChosenStateAndCityComeBackOnTheNextStart() {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        Spinner states = home.findViewById(R.id.spinner_estados);
        Spinner cities = home.findViewById(R.id.spinner_ciudades);
        // The lists load asynchronously, so picking before both counts are reached would throw
        // from pick with "not in the list".
        waitFor(() -> states.getCount() == 4 && ((Spinner) home.findViewById(R.id.spinner_tipo_prop)).getCount() == 7);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_spinners_home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_select_home).getVisibility());
        assertEquals("Departamento", ((Spinner) home.findViewById(R.id.spinner_tipo_prop)).getItemAtPosition(2));

        pick(states, "Ciudad de México");
        assertEquals(3, cities.getCount());
        pick(cities, "Miguel Hidalgo");
        // Changing the state refills the cities (3 entries become 4) and resets the selection to
        // the "Selecciona una Ciudad" prompt, so Miguel Hidalgo does not carry over.
        pick(states, "San Luis Potosí");
        assertEquals(4, cities.getCount());
        assertEquals("Selecciona una Ciudad", cities.getSelectedItem());
        pick(cities, "Rioverde");

        // A second Home built from the same intent shows the stored state in the summary row with
        // the spinners hidden. The city spinner refills later, hence the waitFor before checking
        // Rioverde.
        Home again = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_select_home).getVisibility());
        assertEquals("San Luis Potosí", ((TextView) again.findViewById(R.id.text_edo_home)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.linear_spinners_home).getVisibility());
        Spinner states2 = again.findViewById(R.id.spinner_estados);
        Spinner cities2 = again.findViewById(R.id.spinner_ciudades);
        waitFor(() -> "Rioverde".equals(cities2.getSelectedItem()));
        assertEquals("San Luis Potosí", states2.getSelectedItem());
        // "Cambiar" swaps the summary row back for the spinners.
        again.findViewById(R.id.text_cambiar_home).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_spinners_home).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.linear_select_home).getVisibility());
    }

    @Test
    public void pricesRegroupWhileTypedAndReiniciarClearsTheForm() {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        Spinner types = home.findViewById(R.id.spinner_tipo_prop);
        waitFor(() -> types.getCount() == 7);
        EditText min = home.findViewById(R.id.edit_min_home);
        EditText max = home.findViewById(R.id.edit_max_home);

        // Typed one key at a time, "1234567" gains grouping commas after each key to read
        // "1,234,567".
        type(min, "1234567");
        assertEquals("1,234,567", min.getText().toString());
        // A trailing point is kept while typing, so "1234." stays with its point. The next key 7
        // makes 1234.7, which the field shows rounded to the whole "1,235".
        type(max, "1234.");
        assertEquals("1,234.", max.getText().toString());
        type(max, "7");
        assertEquals("1,235", max.getText().toString());
        // A pasted price whose fraction is too long to check stays as pasted.
        max.setText("");
        // A single append puts the whole fraction in at once, unlike typing key by key.
        max.append("1234.12345678901");
        assertEquals("1234.12345678901", max.getText().toString());

        type(home.findViewById(R.id.edit_search_home), "jardín");
        pick(types, "Casa");
        pick(home.findViewById(R.id.spinner_tipo_trato), "Venta");
        home.findViewById(R.id.text_reiniciar_home).performClick();
        // The reset of the spinners reaches them through the main looper, so settle must run
        // before their positions are read.
        settle();
        assertEquals("", min.getText().toString());
        assertEquals("", max.getText().toString());
        assertEquals("", ((EditText) home.findViewById(R.id.edit_search_home)).getText().toString());
        assertEquals(0, types.getSelectedItemPosition());
        assertEquals(0, ((Spinner) home.findViewById(R.id.spinner_tipo_trato)).getSelectedItemPosition());

        // With everything cleared, the search sends an empty postParams and still carries vr=0 in
        // getParams.
        home.findViewById(R.id.text_search_home).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("", search.getStringExtra("postParams"));
        assertTrue(search.getStringExtra("getParams").contains("vr=0"));
    }

    @Test
    public void avanzadosWaitsForTheTypesThenItsChoicesGoIntoTheSearchAndComeBackOnReopen() {
        // While the types have not arrived (here: the API is down), "Avanzados" does nothing.
        offline(() -> {
            // offline keeps the types from arriving, so the click opens no dialog and
            // getLatestDialog stays null.
            Home early = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
            early.findViewById(R.id.text_avanzados_home).performClick();
            assertNull(ShadowDialog.getLatestDialog());
        });

        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        Spinner types = home.findViewById(R.id.spinner_tipo_prop);
        waitFor(() -> types.getCount() == 7 && ((Spinner) home.findViewById(R.id.spinner_estados)).getCount() == 4);
        home.findViewById(R.id.text_avanzados_home).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        // Opened from Home, the dialog's button reads ACEPTAR and the trato row is hidden.
        assertEquals("ACEPTAR", ((TextView) filters.findViewById(R.id.text_search_dialog)).getText().toString());
        assertEquals(View.GONE, filters.findViewById(R.id.linear_trato_filters).getVisibility());
        pick(filters.findViewById(R.id.spinner_tipos), "Casa");
        pick(filters.findViewById(R.id.spinner_recamaras), "3");
        pick(filters.findViewById(R.id.spinner_banos), "1");
        pick(filters.findViewById(R.id.spinner_jardin), "Si");
        pick(filters.findViewById(R.id.spinner_cochera), "Si");
        type(filters.findViewById(R.id.edit_m2_filters), "150");
        type(filters.findViewById(R.id.edit_m2c_filters), "100");
        type(filters.findViewById(R.id.edit_codigo_filters), "casa");
        type(filters.findViewById(R.id.edit_pmax_filters), "20000");
        // Accepting closes the dialog and copies its choices into the form. The 20000 typed as
        // pmax shows as "20,000" in edit_max_home.
        filters.findViewById(R.id.text_search_dialog).performClick();
        assertFalse(filters.isShowing());

        // What the dialog chose shows in the form.
        assertEquals("Casa", types.getSelectedItem());
        assertEquals("casa", ((EditText) home.findViewById(R.id.edit_search_home)).getText().toString());
        assertEquals("20,000", ((EditText) home.findViewById(R.id.edit_max_home)).getText().toString());

        home.findViewById(R.id.text_avanzados_home).performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        // Each click builds a new dialog, yet it opens prefilled with the last accepted choices,
        // including the grouped "20,000".
        assertNotSame(filters, reopened);
        assertEquals("Casa", ((Spinner) reopened.findViewById(R.id.spinner_tipos)).getSelectedItem());
        assertEquals("3", ((Spinner) reopened.findViewById(R.id.spinner_recamaras)).getSelectedItem());
        assertEquals("1", ((Spinner) reopened.findViewById(R.id.spinner_banos)).getSelectedItem());
        assertEquals("Si", ((Spinner) reopened.findViewById(R.id.spinner_jardin)).getSelectedItem());
        assertEquals("Si", ((Spinner) reopened.findViewById(R.id.spinner_cochera)).getSelectedItem());
        assertEquals("150", ((EditText) reopened.findViewById(R.id.edit_m2_filters)).getText().toString());
        assertEquals("100", ((EditText) reopened.findViewById(R.id.edit_m2c_filters)).getText().toString());
        assertEquals("casa", ((EditText) reopened.findViewById(R.id.edit_codigo_filters)).getText().toString());
        assertEquals("20,000", ((EditText) reopened.findViewById(R.id.edit_pmax_filters)).getText().toString());
        reopened.findViewById(R.id.text_cancel_dialog).performClick();

        home.findViewById(R.id.text_search_home).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Search.class.getName(), search.getComponent().getClassName());
        // Wrapping the string in "&" lets contains match only whole pairs, so "sHab=3" cannot
        // match inside "sHab=30".
        String post = "&" + search.getStringExtra("postParams") + "&";
        // The "Casa" type is sent as sTipo=1, and each "Si" answer is sent as 1.
        for (String pair : new String[] {"sTipo=1", "sHab=3", "sBanos=1", "sJardin=1", "sCochera=1", "sMts2=150", "sMts2Const=100"}) {
            assertTrue(post, post.contains("&" + pair + "&"));
        }
        String get = "&" + search.getStringExtra("getParams") + "&";
        // max is sent as plain 20000 even though the field shows "20,000". min is sent empty, and
        // estado and ciudad are 0 because no state was picked.
        for (String pair : new String[] {"words=casa", "max=20000", "min=", "vr=0", "estado=0", "ciudad=0"}) {
            assertTrue(get, get.contains("&" + pair + "&"));
        }
    }

    /** Types the text one key at a time, as the keyboard does. */
    private static void type(EditText field, String text) {
        // Appending one character per call makes the field's text listeners run once per key, as
        // with the keyboard.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Chooses the entry of the spinner's list that reads label. */
    private static void pick(Spinner spinner, String label) {
        // Labels are compared with equals against each item, so the adapter's items must be the
        // label strings themselves.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(label + " not in the list");
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, running tasks posted or delayed within that
        // time, such as the spinner selection callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
