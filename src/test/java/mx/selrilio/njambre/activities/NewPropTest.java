/*
 * Walks the listing form through its steps, opened from Home, from My listings or by a direct
 * intent. It checks the validation messages, the extras each step stores, the map marker, and the
 * saved listing read back through AppTest's api. Buttons are found by their label in the decor
 * view and clicked. The stepper's title line and error line are read by child position, and next
 * returns whichever one is showing. DeviceGeocoder replaces Geocoder's blocking lookup with a
 * static map shared by the class's tests, so a test chooses whether an address resolves, resolves
 * to null or throws. The photos are real JPEG files with an EXIF orientation tag.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mx.selrilio.njambre.AppConfig;
import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.PropAdapter;
import mx.selrilio.njambre.fragments.newProp.S3;

import static mx.selrilio.njambre.activities.MisPropTest.codes;
import static mx.selrilio.njambre.activities.MisPropTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listing form (NewProp with steps S1-S4), new and edit, against the API stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = NewPropTest.DeviceGeocoder.class)
public class NewPropTest extends AppTest {

    /** The device's geocoder: Robolectric answers only the asynchronous lookup, S3 makes the blocking one. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Keys are full address strings as the form builds them from step two, for example
         * "Hidalgo 12, Centro, 45900, Zapopan, Jalisco" from fillStepTwo.
         */
        static final Map<String, LatLng> PLACES = new HashMap<>();

        /**
         * An unknown address throws, a null entry returns null, and a known one returns a single
         * Address.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (!PLACES.containsKey(name)) throw new IOException("no geocoding service");
            // Some devices answer null instead.
            if (PLACES.get(name) == null) return null;
            Address a = new Address(Locale.getDefault());
            a.setLatitude(PLACES.get(name).latitude);
            a.setLongitude(PLACES.get(name).longitude);
            return List.of(a);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void stepOneFillsTheListingAndMovesOn() {
        logInAs("3", "llave-sol-2024", "5");
        NewProp a = openNew();
        // Choosing the third option turns its text white, and on Next it is stored as vr 3.
        a.findViewById(R.id.text_b3_2_s1).performClick();
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.text_b3_2_s1)).getCurrentTextColor());
        pick(a, R.id.spinner_tipos, "Oficina");
        type(a, R.id.edit_titulo_s1, "Oficina amueblada");
        type(a, R.id.edit_desc_s1, "Tres privados");
        // The month argument is zero-based, so 2 shows as 03 and is sent as 03 in the ISO date
        // below.
        pickDate(a, 2027, 2, 15);
        assertEquals("15/03/2027", text(a, R.id.text_dispo_s1));
        type(a, R.id.edit_prec_s1, "1234567");
        // The field adds thousands separators while typing, yet the stored price below has none.
        assertEquals("1,234,567", text(a, R.id.edit_prec_s1));
        type(a, R.id.edit_recamaras_s1, "0");
        // The bathroom label "1 1/2" is stored as "1.50".
        pick(a, R.id.spinner_banos_s1, "1 1/2");
        type(a, R.id.edit_coches_s1, "2");
        pick(a, R.id.spinner_jardin, "No");
        type(a, R.id.edit_owner_tel_s1, "4441234567");
        // The WhatsApp switch makes the stored phone carry the "whapp:" prefix.
        a.findViewById(R.id.sw_whapp_s1).performClick();
        pick(a, R.id.spinner_agentes, "Ana Lucía Gómez Salazar");

        assertEquals("Paso 2 de 3", next(a));
        assertEquals(3, a.getExtras().getInt("vr"));
        assertEquals("3", a.getExtras().getString("tipo"));
        assertEquals("2027-03-15", a.getExtras().getString("disponible_fecha"));
        assertEquals("1234567", a.getExtras().getString("precio"));
        assertEquals("1.50", a.getExtras().getString("banos"));
        assertEquals("0", a.getExtras().getString("jardin"));
        assertEquals("whapp:4441234567", a.getExtras().getString("duenio_tel"));
        // The agent is picked by name, while the extra carries that agent's id.
        assertEquals("32", a.getExtras().getString(NewProp.PARAM_AGENT_ID));
    }

    @Test
    public void stepTwoTakesTheAddressAndChecksItsSixRules() {
        NewProp a = openNew();
        fillStepOne(a, "Casa en Zapopan", "900000");
        next(a);
        String[] rules = {"Ingresa la calle.", "Ingresa el número exterior.", "Ingresa la colonia.",
                "Ingresa el código postal.", "Selecciona un estado."};
        int[] fields = {R.id.edit_calle_s2, R.id.edit_ext_s2, R.id.edit_col_s2, R.id.edit_cp_s2};
        // On each pass, Next reports the rule for the first empty field, and then that field is
        // filled with "1" plus the index, so the next rule comes up.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(rules[i], next(a));
            type(a, fields[i], "1" + i);
        }
        assertEquals(rules[4], next(a));
        pick(a, R.id.spinner_estado, "Jalisco");
        assertEquals("Selecciona una ciudad.", next(a));
        pick(a, R.id.spinner_municipio, "Zapopan");
        assertEquals("Paso 3 de 3", next(a));
        // The city is stored by id and the state by name.
        assertEquals("14120", a.getExtras().getString("municipio"));
        assertEquals("Jalisco", a.getExtras().getString("estado_nombre"));
    }

    /** Account tab, "Via App", on a device that has not yet given the location permission. */
    @Test
    public void saveNewWithTwoPhotosAndALinkIsInMyListings() throws IOException {
        logInAs("8", "llave-laura-2024", "1");
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        home.findViewById(R.id.linear_button_2).performClick();
        waitFor(() -> home.findViewById(R.id.text_new_prop_about) != null);
        home.findViewById(R.id.text_new_prop_about).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        NewProp a = open(shadowOf(home).getNextStartedActivity());
        // The app asks for the location first; the map step comes after the answer, even a refusal.
        assertEquals("Paso 1 de 3", line(a, 1));
        // A result code of -1 is PERMISSION_DENIED, and even a refusal adds the map step, going
        // from 3 to 4 steps.
        a.onRequestPermissionsResult(10, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        assertEquals("Paso 1 de 4", line(a, 1));

        // A price typed with separators is still accepted.
        fillStepOne(a, "Casa nueva en Chapala", "2,750,000");
        type(a, R.id.edit_link_1_name_s1, "Video");
        type(a, R.id.edit_link_1_url_s1, "https://video.example/chapala");
        next(a);
        fillStepTwo(a);
        next(a);
        // The first photo is 1000x600 and tagged as rotated 90 degrees; the second carries
        // orientation 1, meaning normal.
        pickPhotos(a, jpeg("uno", 1000, 600, ExifInterface.ORIENTATION_ROTATE_90), jpeg("dos", 300, 200, 1));
        // Two photos plus the trailing add cell give three cells.
        assertEquals(3, grid(a).getAdapter().getCount());
        // Without a geocoder answer no marker is placed, and the form asks for one.
        assertEquals("Paso 4 de 4", next(a));
        click(a, "Terminar");
        assertEquals("Selecciona una posicion en el mapa.", line(a, 3));
        DeviceGeocoder.PLACES.put("Hidalgo 12, Centro, 45900, Zapopan, Jalisco", new LatLng(20.72, -103.39));
        // Going back and forward again reruns the lookup, which now has an answer and places the
        // marker.
        click(a, "Anterior");
        assertEquals("Paso 4 de 4", next(a));
        Marker marker = map(a).getMarkers().get(0);
        assertEquals(new LatLng(20.72, -103.39), marker.getPosition());
        map(a).dragMarker(marker, new LatLng(20.7211, -103.3925));
        // The exact-location switch is saved as ubicacion_exacta "1".
        a.findViewById(R.id.s3switchAccurateLocation).performClick();

        click(a, "Terminar");
        waitFor(a::isFinishing);
        assertEquals("Propiedad publicada correctamente", ShadowToast.getTextOfLatestToast());
        JsonObject saved = api.listings().stream()
                .filter(l -> l.get("titulo").getAsString().equals("Casa nueva en Chapala")).findFirst().get();
        // The price is saved with two decimals and without separators.
        assertEquals("2750000.00", saved.get("precio").getAsString());
        assertEquals("Hidalgo", saved.get("calle").getAsString());
        assertEquals("20.7211,-103.3925,1", saved.get("lat").getAsString() + "," + saved.get("lng").getAsString()
                + "," + saved.get("ubicacion_exacta").getAsString());
        assertEquals("https://video.example/chapala",
                saved.getAsJsonArray("enlaces").get(0).getAsJsonObject().get("enlace").getAsString());
        // Re-encoded: turned by its EXIF orientation and scaled to 720, or kept when smaller.
        assertEquals("432x720", size(saved.getAsJsonArray("fotos").get(0).getAsString()));
        assertEquals("300x200", size(saved.getAsJsonArray("fotos").get(1).getAsString()));

        // The new listing must also show in My listings and be found by a word search.
        assertTrue(codes(MisPropTest.open("8", "llave-laura-2024", "1")).contains(saved.get("codigo").getAsString()));
        Search search = Robolectric.buildActivity(Search.class, new Intent(context(), Search.class)
                .putExtra("getParams", "words=Casa nueva en Chapala")).setup().get();
        ListView found = search.findViewById(R.id.list_search);
        waitFor(() -> found.getCount() == 1);
        assertEquals(saved.get("id_publicacion").getAsString(), ((PropAdapter) found.getAdapter()).getItem(0).optString("id_publicacion"));
    }

    @Test
    public void editFromMyListingsOpensFilledSavesAndTheListReloads() throws Exception {
        MisProp list = MisPropTest.open("3", "llave-sol-2024", "5");
        row(list, "SOL-101").findViewById(R.id.text_edit_prop).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        // Granting location before opening skips the permission request, so the form starts with
        // the map step.
        shadowOf((Application) context()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewProp a = open(form);
        // The type and agent spinners select the stored values only after their lists load, so the
        // test waits for both.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_tipos)).getSelectedItemPosition() > 0
                && ((Spinner) a.findViewById(R.id.spinner_agentes)).getSelectedItemPosition() > 0);
        assertEquals("Casa", ((Spinner) a.findViewById(R.id.spinner_tipos)).getSelectedItem());
        assertEquals("Carlos Ramírez Torres", ((Spinner) a.findViewById(R.id.spinner_agentes)).getSelectedItem());
        assertEquals("2 1/2", ((Spinner) a.findViewById(R.id.spinner_banos_s1)).getSelectedItem());
        assertEquals("Si", ((Spinner) a.findViewById(R.id.spinner_jardin)).getSelectedItem());
        assertTrue(((CompoundButton) a.findViewById(R.id.sw_whapp_s1)).isChecked());
        assertEquals("4445556677 15/01/2027 Plano de la casa", text(a, R.id.edit_owner_tel_s1) + " "
                + text(a, R.id.text_dispo_s1) + " " + text(a, R.id.edit_link_2_name_s1));
        type(a, R.id.edit_prec_s1, "3300000");
        next(a);
        assertEquals("Sierra Leona", text(a, R.id.edit_calle_s2));
        type(a, R.id.edit_calle_s2, "Av. Carranza");
        next(a);
        // The marker starts at the listing's stored coordinates rather than at a geocoded one.
        assertEquals(new LatLng(22.1434, -101.0151), map(a).getMarkers().get(0).getPosition());
        next(a);
        // Ten cells are nine stored photos plus the add cell, which matches the nine photos saved
        // below.
        assertEquals(10, grid(a).getAdapter().getCount());
        // The cloud icon marks a photo that is already on the server.
        assertEquals(View.VISIBLE, cell(a, 0).findViewById(R.id.ico_cloud_foto_prop).getVisibility());

        click(a, "Terminar");
        waitFor(a::isFinishing);
        assertEquals("Propiedad actualizada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject saved = api.listing("101");
        assertEquals("3300000.00 Av. Carranza 9", saved.get("precio").getAsString() + " "
                + saved.get("calle").getAsString() + " " + saved.getAsJsonArray("fotos").size());
        // The existing links keep their ids 1 and 2, so the edit updates them rather than creating
        // new ones.
        assertEquals("[1, 2]", List.of(saved.getAsJsonArray("enlaces").get(0).getAsJsonObject().get("id_enlace").getAsInt(),
                saved.getAsJsonArray("enlaces").get(1).getAsJsonObject().get("id_enlace").getAsInt()).toString());

        // Delivering RESULT_OK back to My listings makes it reload, and the row then shows the new
        // price.
        shadowOf(list).receiveResult(form, Activity.RESULT_OK, null);
        waitFor(() -> text(row(list, "SOL-101"), R.id.text_precio_item_prop).equals("$3,300,000.00"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void stepOneShowsTheFirstFailingRuleAndNoAgentsShowsTheEmptyLabel() {
        NewProp a = openNew();
        // This default user has no agents, so the empty label shows and the spinner is disabled.
        waitFor(() -> a.findViewById(R.id.emptyAgente).getVisibility() == View.VISIBLE);
        assertTrue(!a.findViewById(R.id.spinner_agentes).isEnabled());
        // The form gets an empty title, a price of 0, a nine-digit phone and a link name without a
        // URL. Each Next reports only the first failing rule, in a fixed order.
        fillStepOne(a, "", "0");
        type(a, R.id.edit_owner_tel_s1, "444123456");
        type(a, R.id.edit_link_1_name_s1, "Video");
        assertEquals("El titulo de la publicacion no puede estar vacio.", next(a));
        type(a, R.id.edit_titulo_s1, "Casa");
        assertEquals("El precio debe de ser mayor a 0.", next(a));
        // Decimals in the price are rejected with their own message.
        type(a, R.id.edit_prec_s1, "1500.00");
        assertEquals("El precio debe de ser mayor a 0 y no debe de contener decimales.", next(a));
        type(a, R.id.edit_prec_s1, "1500");
        assertEquals("El teléfono debe de ser a 10 digitos.", next(a));
        type(a, R.id.edit_owner_tel_s1, "4441234567");
        assertEquals("Ingresa una Url válida en el enlace 1", next(a));
        type(a, R.id.edit_link_1_url_s1, "https://video.example/casa");
        assertEquals("Paso 2 de 3", next(a));
    }

    @Test
    public void photoLimitIsTwelveOrTwentyForPerfilFive() throws IOException {
        NewProp a = openNew();
        // This takes the permission request off the queue, so pickPhotos reads the picker intent
        // instead.
        shadowOf(a).getNextStartedActivityForResult(); // the location permission request
        fillStepOne(a, "Casa", "900000");
        next(a);
        fillStepTwo(a);
        next(a);
        assertEquals("Puedes subir hasta 12 fotos", label(a));
        File f = jpeg("tres", 40, 30, 1);
        File[] thirteen = new File[13];
        java.util.Arrays.fill(thirteen, f);
        // Thirteen cells are twelve photos plus the add cell, which is the limit for this profile.
        pickPhotos(a, thirteen);
        assertEquals(13, grid(a).getAdapter().getCount());
        // Tapping the add cell at the limit starts no picker.
        grid(a).performItemClick(null, 12, 12);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Deleting one photo leaves eleven plus the add cell, so one more can be picked.
        cell(a, 0).findViewById(R.id.ico_delete_foto_prop).performClick();
        assertEquals(12, grid(a).getAdapter().getCount());
        pickPhotos(a, f);

        logInAs("3", "llave-sol-2024", "5");
        // Profile "5" raises the limit to twenty.
        assertEquals("Puedes subir hasta 20 fotos", label(openNew()));
    }

    @Test
    public void editingAFurnishedListingSelectsFurnished() {
        MisProp list = MisPropTest.open("3", "llave-sol-2024", "5");
        row(list, "SOL-102").findViewById(R.id.text_edit_prop).performClick();
        NewProp a = open(shadowOf(list).getNextStartedActivity());
        // A furnished rental opens with vr 3 and the third option selected.
        assertEquals(3, a.getExtras().getInt("vr"));
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.text_b3_2_s1)).getCurrentTextColor());
    }

    @Test
    public void anAddressTheDeviceAnswersNullForPlacesTheMarkerAtTheDefaultPoint() {
        shadowOf((Application) context()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewProp a = openNew();
        fillStepOne(a, "Casa en Juárez", "900000");
        next(a);
        fillStepTwo(a);
        type(a, R.id.edit_calle_s2, "Juárez");
        // A null entry makes the shadow answer null, as some devices do.
        DeviceGeocoder.PLACES.put("Juárez 12, Centro, 45900, Zapopan, Jalisco", null);
        // The step is 3 of 4 because location was granted before opening.
        assertEquals("Paso 3 de 4", next(a));
        // With a null answer, the marker goes to the form's fixed fallback point.
        assertEquals(new LatLng(19.417353, -99.1384577), map(a).getMarkers().get(0).getPosition());
    }

    @Test
    public void editingAListingSentWithoutPhotosKeepsTheFieldsAfterThem() throws Exception {
        MisProp list = MisPropTest.open("3", "llave-sol-2024", "5");
        ListView rows = list.findViewById(R.id.list_mis_prop);
        // The listing is copied from the adapter item so that removing "fotos" leaves the list
        // untouched.
        JSONObject listing = new JSONObject(rows.getAdapter().getItem(codes(list).indexOf("SOL-101")).toString());
        listing.remove("fotos");
        NewProp a = open(new Intent(context(), NewProp.class).putExtra("action", "edit").putExtra("Prop", listing.toString()));
        // Fields parsed after the photos are still read when the photos are missing.
        assertEquals("3450000", a.getExtras().getString("precio"));
        assertEquals(listing.getString("id_agente"), a.getExtras().getString(NewProp.PARAM_AGENT_ID));
    }

    @Test
    public void aFormOpenedWithoutAnAnswerSaysTheStatesDidNotArrive() {
        offline(() -> {
            logInAs("8", "llave-laura-2024", "1");
            Robolectric.buildActivity(NewProp.class, new Intent(context(), NewProp.class).putExtra("action", "new")).setup();
            waitFor(() -> ShadowToast.showedToast("No se pudo obtener la lista de estados, por favor intenta nuevamente."));
        });
    }

    // ------------------------------------------------------------------ helpers

    private static void logInAs(String id, String key, String perfil) {
        session().edit().clear().putBoolean("userLogged", true).putString("id", id)
                .putString("apiKey", key).putString("perfil", perfil).commit();
    }

    /** Opens the form as "Via App" does, logged in as a user without agents unless told. */
    private static NewProp openNew() {
        // A test that logged in first keeps its own session; otherwise the user without agents is
        // used.
        if (session().getString("apiKey", "").isEmpty()) logInAs("8", "llave-laura-2024", "1");
        return open(new Intent(context(), NewProp.class).putExtra("action", "new"));
    }

    private static NewProp open(Intent intent) {
        NewProp a = Robolectric.buildActivity(NewProp.class, intent).setup().get();
        // The form is ready only when both the type and state spinners hold more than their first
        // entry.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_tipos)).getCount() > 1
                && ((Spinner) a.findViewById(R.id.spinner_estado)).getCount() > 1);
        return a;
    }

    private static void fillStepOne(NewProp a, String title, String price) {
        a.findViewById(R.id.text_b3_0_s1).performClick();
        pick(a, R.id.spinner_tipos, "Casa");
        type(a, R.id.edit_titulo_s1, title);
        type(a, R.id.edit_desc_s1, "Dos plantas\ncon patio");
        // Month 0 is the first month, as DatePickerDialog numbers months from zero.
        pickDate(a, 2027, 0, 10);
        type(a, R.id.edit_prec_s1, price);
        type(a, R.id.edit_recamaras_s1, "3");
        pick(a, R.id.spinner_banos_s1, "2");
        type(a, R.id.edit_coches_s1, "1");
        pick(a, R.id.spinner_jardin, "Si");
    }

    private static void fillStepTwo(NewProp a) {
        type(a, R.id.edit_calle_s2, "Hidalgo");
        type(a, R.id.edit_ext_s2, "12");
        type(a, R.id.edit_col_s2, "Centro");
        type(a, R.id.edit_cp_s2, "45900");
        pick(a, R.id.spinner_estado, "Jalisco");
        pick(a, R.id.spinner_municipio, "Zapopan");
    }

    private static void pickDate(NewProp a, int year, int month, int day) {
        a.findViewById(R.id.text_dispo_s1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !d.isShowing());
    }

    /** Taps the add cell and picks the files in the system picker it opens. */
    private static void pickPhotos(NewProp a, File... files) {
        // The add cell is always the grid's last item.
        int add = grid(a).getAdapter().getCount() - 1;
        grid(a).performItemClick(null, add, add);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The files are returned as ClipData items, which is how a multiple selection arrives from
        // ACTION_GET_CONTENT.
        ClipData clip = ClipData.newRawUri("fotos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
        waitFor(() -> true);
    }

    /** A real JPEG of the given size, with the EXIF orientation tag. */
    private static File jpeg(String name, int width, int height, int orientation) throws IOException {
        File f = new File(context().getCacheDir(), name + ".jpg");
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        // The orientation tag is written after compressing because Bitmap.compress writes no EXIF
        // data.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f;
    }

    /** Width x height of a photo the stand-in serves. */
    private static String size(String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded, so the width and height are read without loading pixels.
        o.inJustDecodeBounds = true;
        try (InputStream in = new URL(AppConfig.GAL_SOURCE + path).openStream()) {
            BitmapFactory.decodeStream(in, null, o);
        }
        return o.outWidth + "x" + o.outHeight;
    }

    private static GridView grid(NewProp a) {
        return a.findViewById(R.id.grid_s4);
    }

    /** S4's line over the grid (S2 has a view with the same id). */
    private static String label(NewProp a) {
        // Searching from the grid's parent picks step four's label and not the view with the same
        // id in step two.
        return ((TextView) ((View) grid(a).getParent()).findViewById(R.id.labelMaxPhotos)).getText().toString();
    }

    private static View cell(NewProp a, int i) {
        return grid(a).getAdapter().getView(i, null, grid(a));
    }

    private static GoogleMap map(NewProp a) {
        S3 s3 = null;
        // The last S3 fragment found is used for the map.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof S3) s3 = (S3) f;
        }
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) s3.getChildFragmentManager().findFragmentById(R.id.map_prop)).getMapAsync(m -> map[0] = m);
        // The map arrives through a callback, so the test waits until it is set and holds exactly
        // one marker.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1);
        return map[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(Activity a, int id, String label) {
        Spinner s = a.findViewById(id);
        waitFor(() -> position(s, label) >= 0);
        s.setSelection(position(s, label));
        waitFor(() -> true);
    }

    private static int position(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) {
            // String.valueOf lets spinners whose items are not strings be matched by label.
            if (label.equals(String.valueOf(s.getItemAtPosition(i)))) return i;
        }
        return -1;
    }

    /** The stepper's lines: 1 "Paso x de y", 3 the error line. */
    private static String line(Activity a, int i) {
        // The stepper is the first child of the content view, and its children are read by index.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(i)).getText().toString();
    }

    /** Siguiente: the error shown, else the new "Paso x de y". */
    private static String next(NewProp a) {
        click(a, "Siguiente");
        // An empty error line means the step advanced, so the title line is returned instead.
        return line(a, 3).isEmpty() ? line(a, 1) : line(a, 3);
    }

    private static void click(Activity a, String label) {
        View b = find(a.getWindow().getDecorView(), label);
        assertNotNull(label, b);
        b.performClick();
        waitFor(() -> true);
    }

    private static View find(View v, String label) {
        // This is a depth-first search that returns the first Button whose text equals the label,
        // or null when none matches.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}
