/*
 * Checks the map view of search results. It runs a search for the fourth state in the home
 * spinner, taps the floating button and builds the map screen from the intent that tap started.
 * Each marker is compared with the list row at the same index for pin colour, price title and
 * approximate coordinates. The location permission request is answered with fine granted and
 * coarse denied. Tapping the third marker's info window must open the listing screen with that
 * row's JSON text.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchMapTest extends AppTest {

    @Test
    public void mapButtonPinsEachResultInItsColourAndAPinOpensPropAfterTheLocationQuestion() {
        Search search = SearchTest.search(home -> {
            Spinner states = home.findViewById(R.id.spinner_estados);
            states.setSelection(3); // San Luis Potosí
        });
        ListView list = search.findViewById(R.id.list_search);
        search.findViewById(R.id.fab_search).performClick();
        // The map screen is built from the exact intent the search screen started. The map arrives
        // later, so the test waits for googleMap before reading markers.
        SearchMap map = Robolectric.buildActivity(SearchMap.class, shadowOf(search).getNextStartedActivity()).setup().get();
        waitFor(() -> map.googleMap != null);

        // Furnished green, sale red, rent blue; titled with the price, at the approximate place.
        int green = R.drawable.ic_ic_map_pin_green_36, red = R.drawable.ic_ic_map_pin_red_36, blue = R.drawable.ic_ic_map_pin_blue_36;
        // Marker order must follow list order, so pins[i] is the colour expected for list row i.
        int[] pins = {green, blue, red, red, red}; // 102, 105, 101, 103, 106
        List<Marker> markers = map.googleMap.getMarkers();
        assertEquals(5, markers.size());
        for (int i = 0; i < 5; i++) {
            JSONObject row = (JSONObject) list.getItemAtPosition(i);
            assertEquals(pins[i], markers.get(i).getIcon().getResourceId());
            // Coordinates are doubles, so they are compared within 1e-9 rather than exactly.
            assertEquals(row.optDouble("latAprox"), markers.get(i).getPosition().latitude, 1e-9);
            assertEquals(row.optDouble("lngAprox"), markers.get(i).getPosition().longitude, 1e-9);
        }
        assertEquals("$12,500.00", markers.get(0).getTitle());
        assertEquals("$7,800,000.00", markers.get(4).getTitle());

        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, shadowOf(map).getLastRequestedPermission().requestedPermissions);
        assertFalse(map.googleMap.isMyLocationEnabled());
        shadowOf(map.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location was granted in the shadow app, and one granted result out of the two
        // is enough to turn the my-location layer on.
        map.onRequestPermissionsResult(10, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(map.googleMap.isMyLocationEnabled());

        map.googleMap.clickInfoWindow(markers.get(2));
        Intent prop = shadowOf(map).getNextStartedActivity();
        assertEquals(Prop.class.getName(), prop.getComponent().getClassName());
        // The extra is compared with the row's toString, its whole JSON text, not with an id.
        assertEquals(list.getItemAtPosition(2).toString(), prop.getStringExtra("Prop"));
    }
}
