/*
 * Shows a list of property results as map pins. The results arrive as one JSON array string in the
 * PROPS_SEARCH intent extra, built by launch or by the search screen, and onCreate parses it. Once
 * the map fragment reports ready, onMapReady deals with location permission and places one marker
 * per property. Markers are kept in the same order as the array, which lets an info-window click
 * find its property by position and open the detail screen.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mukesh.permissions.AppPermissions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMap extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private static final String[] ALL_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Intent extra key for the serialized results array.
     */
    public static final String PROPS_SEARCH = "PROP_SEARCH";

    JSONArray arrProps;
    GoogleMap googleMap;
    /**
     * Markers in the same order as arrProps. onInfoWindowClick relies on index i of one matching
     * index i of the other.
     */
    ArrayList<Marker> markers;
    private final float HUE_CATALOGO = 207;

    public static void launch(AppCompatActivity activity, ArrayList<JSONObject> jsonObjs) {
        Intent intent = new Intent(activity, SearchMap.class);
        JSONArray jsonArray = new JSONArray();
        for (JSONObject object : jsonObjs) {
            jsonArray.put(object);
        }
        intent.putExtra(SearchMap.PROPS_SEARCH, jsonArray.toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        try {
            // A missing key yields "[]", and text that is not a JSON array becomes an empty array.
            // Either way the map then shows no markers.
            arrProps = new JSONArray(getIntent().getExtras().getString(PROPS_SEARCH, "[]"));
        } catch (JSONException e) {
            arrProps = new JSONArray();
            AppLog.error(this, e.getMessage(), e);
        }
        setActionBar();
        initWidgets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.bar_custom_2, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(mCustomView);
    }

    private void initWidgets() {
        // The map is delivered asynchronously to onMapReady, where the markers are placed.
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_search);
        mapFrag.getMapAsync(this);
    }



    private void setMarkers() throws JSONException {
        markers = new ArrayList<Marker>();
        for (int i = 0; i < arrProps.length(); i++) {
            // Price, latitude and longitude are stored as strings and parsed to doubles. The price
            // becomes the marker title: 1234567.5 formats as "$1,234,567.50", using these fixed
            // separators whatever the device locale.
            double precio = Double.parseDouble(arrProps.getJSONObject(i).getString("precio"));
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
            DecimalFormat formatter = new DecimalFormat("$#,###.00", symbols);

            LatLng latLng = new LatLng(Double.parseDouble(arrProps.getJSONObject(i).getString("latAprox")), Double.parseDouble(arrProps.getJSONObject(i).getString("lngAprox")));
            markers.add(googleMap.addMarker(new MarkerOptions().position(latLng).title(formatter.format(precio)).icon(getMarkerFromType(arrProps.getJSONObject(i).getString("venta_renta"), arrProps.getJSONObject(i).optString("amueblado", "0")))));
            // Only the last property's position is used to centre the camera, at zoom 15.
            if (i == arrProps.length() - 1) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            }
        }
    }

    private BitmapDescriptor getMarkerFromType(String ventaRenta, String isFurnished) {
        // Furnished takes precedence: amueblado "1" gives green whatever venta_renta is. Otherwise
        // venta_renta "1" gives red and anything else gives blue. A missing amueblado counts as
        // "0".
        if (isFurnished.equals("1")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_ic_map_pin_green_36);
        } else if (ventaRenta.equals("1")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_ic_map_pin_red_36);
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_ic_map_pin_blue_36);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 10 matches the request made in onMapReady. The location layer is turned
            // on if either the fine or the coarse permission was granted and the map already
            // exists.
            case 10:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnInfoWindowClickListener(this);

        AppPermissions appPermissions = new AppPermissions(this);
        // When AppPermissions reports the permissions missing, the request is made and the markers
        // are still placed below. The location layer then waits for onRequestPermissionsResult.
        if (!appPermissions.hasPermission(ALL_PERMISSIONS)) {
            appPermissions.requestPermission(ALL_PERMISSIONS, 10);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(true);
        }
        try {
            setMarkers();
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        try {
            Intent intent = new Intent(this, Prop.class);
            // indexOf maps the clicked marker back to its array position. This relies on markers
            // being filled in arrProps order.
            intent.putExtra("Prop", arrProps.getJSONObject(markers.indexOf(marker)).toString());
            startActivity(intent);
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }
}
