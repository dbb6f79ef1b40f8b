/*
 * Lets the user place a single draggable marker on a map for the new property and writes its
 * coordinates into the stepper's shared extras bundle. The map arrives asynchronously through
 * initWidgets, so checkIfData runs at view creation, in onMapReady and whenever the step becomes
 * visible, while setMarker and moveCamera do nothing until map is set. checkIfData chooses the
 * start position in priority order: coordinates already in the extras, then a geocoded address
 * built from earlier steps' fields, then the last fix that LocationHelper delivered to
 * onLocationChanged. onNext and onPrevious write latitud, longitud and the accurate-location flag
 * back, and nextIf blocks advancing until markerOptions exists.
 */
package mx.selrilio.njambre.fragments.newProp;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SwitchCompat;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mukesh.permissions.AppPermissions;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.LocationHelper;

public class S3 extends AbstractStep implements OnMapReadyCallback,
        GoogleMap.OnMarkerDragListener,
        LocationListener {

    private View mView;

    /**
     * Null until onMapReady; every marker and camera call checks it first.
     */
    private GoogleMap map;

    private LocationHelper locationHelper;

    /**
     * Last fix received from LocationHelper; stays null until the first update and is read only by
     * checkIfData.
     */
    private Location myLocation;

    /**
     * Current marker position; null means no position has been chosen, which nextIf rejects and
     * onNext and onPrevious skip when writing coordinates.
     */
    private MarkerOptions markerOptions;

    private SwitchCompat switchAccurateLocation;

    private static final String[] ALL_PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    private String txtError;

    public S3() {
        // Required empty public constructor
    }

    @Override
    public String name() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed as the listener, so fixes come back through onLocationChanged.
        locationHelper = new LocationHelper(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier call is detached from its old parent first, because on an
        // InflateException that same view is returned and must not still belong to another
        // container.
        if (mView != null) {
            final ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            mView = inflater.inflate(R.layout.fragment_s3, container, false);
            // initWidgets must run before checkIfData, which sets switchAccurateLocation at its
            // end.
            initWidgets();
            checkIfData();
        } catch (final InflateException e) {
            // keep the previously created view
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location updates start here and stop in onStop, so they follow the visible lifecycle.
        locationHelper.start();
    }

    @Override
    public void onStop() {
        // Updates run only while the step is on screen; onStart asks for them again.
        locationHelper.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        locationHelper.stop();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStepVisible() {
        // Re-reads the extras each time the step is shown, so when no coordinates are stored yet,
        // an address changed in an earlier step can move the marker.
        checkIfData();
    }

    @Override
    public void onNext() {
        // Coordinates are written only when a marker exists; the switch is stored as "1" or "0".
        Bundle bundle = mStepper.getExtras();
        if (markerOptions != null) {
            bundle.putDouble("latitud", markerOptions.getPosition().latitude);
            bundle.putDouble("longitud", markerOptions.getPosition().longitude);
        }
        bundle.putString("EXTRA_ACCURATE_LOCATION", switchAccurateLocation.isChecked() ? "1" : "0");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard left open before the stepper moves on.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onPrevious() {
        // Saves the same values as onNext, so returning to this step restores the marker through
        // checkIfData.
        Bundle bundle = mStepper.getExtras();
        if (markerOptions != null) {
            bundle.putDouble("latitud", markerOptions.getPosition().latitude);
            bundle.putDouble("longitud", markerOptions.getPosition().longitude);
        }
        bundle.putString("EXTRA_ACCURATE_LOCATION", switchAccurateLocation.isChecked() ? "1" : "0");
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean nextIf() {
        // Advancing needs a placed marker; error() then returns the message set here.
        if (null == markerOptions) {
            txtError = "Selecciona una posicion en el mapa.";
            return false;
        }
        return true;
    }

    @Override
    public String error() {
        return txtError;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // The marker is rebuilt at the drop point, so markerOptions always holds the dragged
        // position.
        setMarker(marker.getPosition().latitude, marker.getPosition().longitude);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        final AppPermissions appPermissions = new AppPermissions(getActivity());
        if (appPermissions.hasPermission(ALL_PERMISSIONS)) {
            // The my-location layer is enabled only when the location permissions are already
            // held; nothing here requests them.
            map.setMyLocationEnabled(true);
        }
        map.setOnMarkerDragListener(this);
        map.getUiSettings().setZoomControlsEnabled(true);
        // Now that map is set, repeat the placement that was skipped when checkIfData ran during
        // onCreateView.
        checkIfData();
    }

    /**
     * Only the first geocoder match is used. With no match (a device without a geocoding service
     * answers null), fixed fallback coordinates are used, so a marker is always placed once the
     * map exists. IOException goes to the caller.
     */
    private void getLocationFromAddress(String strAddress) throws IOException {
        Geocoder coder = new Geocoder(mView.getContext(), Locale.getDefault());
        List<Address> addresses;
        // Asks the geocoder for at most one match.
        addresses = coder.getFromLocationName(strAddress, 1);
        if (addresses != null && addresses.size() > 0) {
            setMarker(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            moveCamera(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } else {
            setMarker(19.417353, -99.1384577);
            moveCamera(19.417353, -99.1384577);
        }
    }

    private void moveCamera(double lat, double lng) {
        if (map != null) {
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
            // The centre moves at once, then the zoom to level 15 is animated.
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15.0f);
            map.moveCamera(center);
            map.animateCamera(zoom);
        }
    }

    /**
     * Does nothing without a map, and markerOptions keeps its previous value.
     */
    private void setMarker(double lat, double lng) {
        if (map != null) {
            // clear removes every earlier marker, so the map shows only one.
            map.clear();
            markerOptions = new MarkerOptions().position(new LatLng(lat, lng))
                    .title("Mi Negocio").draggable(true);
            map.addMarker(markerOptions);
        }
    }

    private void initWidgets() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map_prop);
        // The map is delivered later to onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);
        switchAccurateLocation = mView.findViewById(R.id.s3switchAccurateLocation);
    }

    private void checkIfData() {
        final Bundle bundle = mStepper.getExtras();
        // A coordinate of exactly 0 counts as missing, so both must be non-zero for the stored
        // position to win; for example latitud 20.5 with longitud 0 falls through to the address.
        if (bundle.getDouble("latitud", 0d) != 0 && bundle.getDouble("longitud", 0) != 0) {
            setMarker(bundle.getDouble("latitud", 0d), bundle.getDouble("longitud", 0));
            moveCamera(bundle.getDouble("latitud", 0d), bundle.getDouble("longitud", 0));
        } else {
            // Parts are appended only when non-empty, so calle "Hidalgo", num_ext "12", num_int
            // "3" and cp "45100" give "Hidalgo 12 interior 3, 45100".
            String completeAddress = "";
            if (!TextUtils.isEmpty(bundle.getString("calle", ""))) {
                completeAddress += bundle.getString("calle");
            }
            if (!TextUtils.isEmpty(bundle.getString("num_ext", ""))) {
                completeAddress += " " + bundle.getString("num_ext");
            }
            if (!TextUtils.isEmpty(bundle.getString("num_int", ""))) {
                completeAddress += " interior " + bundle.getString("num_int");
            }
            if (!TextUtils.isEmpty(bundle.getString("colonia", ""))) {
                completeAddress += ", " + bundle.getString("colonia");
            }
            if (!TextUtils.isEmpty(bundle.getString("cp", ""))) {
                completeAddress += ", " + bundle.getString("cp");
            }
            if (!TextUtils.isEmpty(bundle.getString("municipio_nombre", ""))) {
                completeAddress += ", " + bundle.getString("municipio_nombre");
            }
            if (!TextUtils.isEmpty(bundle.getString("estado_nombre", ""))) {
                completeAddress += ", " + bundle.getString("estado_nombre");
            }
            // Geocoding is tried only when there is some address text; an IOException is logged
            // and leaves the marker as it was.
            if (!TextUtils.isEmpty(completeAddress)) {
                try {
                    getLocationFromAddress(completeAddress);
                } catch (IOException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            } else if (myLocation != null) {
                setMarker(myLocation.getLatitude(), myLocation.getLongitude());
                moveCamera(myLocation.getLatitude(), myLocation.getLongitude());
            }
        }
        // The switch is restored from the extras and is off when the key is absent.
        switchAccurateLocation.setChecked(bundle.getString("EXTRA_ACCURATE_LOCATION", "0").equals("1"));
    }

    @Override
    public void onLocationChanged(Location location) {
        myLocation = location;
    }
}
