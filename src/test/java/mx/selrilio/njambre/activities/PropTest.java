/*
 * Robolectric tests of the listing screen Prop and of the screens it starts. Most tests open a
 * listing the way a link does: a Home built with a view intent for the listing URL starts Prop,
 * and openLink waits until the price and the map have been filled. The tests then tap views or
 * call menu handlers and read the intent the activity started next, through helpers that check its
 * action and return its data, chooser target or URL. Favourites are kept as a JSON array under
 * FAVS in settings(), and image shares are checked through the file written under the app's files
 * folder.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.fragments.PageGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listing screen (Prop) and what it opens: gallery, slide, agency, links, dialer, mail, share. */
public class PropTest extends AppTest {

    /** FileProvider keeps the files folder of the first test that shared; each test has its own. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listingOpenedByItsLinkShowsTheFullRecord() {
        // Listing 101 has nine photos, an exact location and two links, so every optional section
        // is shown.
        Prop p = openLink("101");
        assertEquals("Casa en venta en Lomas del Tecnológico", p.getSupportActionBar().getTitle());
        // The price is formatted with a dollar sign, thousands commas and two decimals.
        assertEquals("$3,450,000.00", text(p, R.id.text_price_prop));
        assertEquals("Código: SOL-101", text(p, R.id.text_code_prop));
        assertTrue(text(p, R.id.text_desc_prop).startsWith("Casa de dos plantas"));
        assertEquals("Disponibilidad: 15/01/2027", text(p, R.id.text_dispo_prop));
        assertEquals("Recamaras: 3", text(p, R.id.text_rooms_prop));
        assertEquals("Jardín: Si", text(p, R.id.text_garden_prop));
        assertEquals("Baños: 2 1/2", text(p, R.id.text_bathroom_prop));
        assertEquals("Terreno: 250 m2", text(p, R.id.text_mts_prop));
        assertEquals("Construcción: 180 m2", text(p, R.id.text_mtsc_prop));
        assertEquals("Cochera: 2", text(p, R.id.text_garage_prop));
        assertEquals("Teléfono de contacto: 4448120000", text(p, R.id.text_call_inmo_prop));
        // The agent row's text starts with a space, followed by the name and the number.
        assertEquals(List.of(" Carlos Ramírez Torres 4441112233"), texts(p.findViewById(R.id.linear_agente_tel_prop)));
        assertEquals(List.of("4441234567", "4448120001"), texts(p.findViewById(R.id.linear_tel_prop)));
        assertEquals("Inmobiliaria Sol", text(p, R.id.text_inmo_prop));
        // Nine photos: the second thumbnail row and "ver más".
        assertEquals(View.VISIBLE, p.findViewById(R.id.linear_extra_photos_prop).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.text_see_more).getVisibility());
        assertEquals("Recorrido virtual", text(p, R.id.text_link_1));
        assertEquals("Plano de la casa", text(p, R.id.text_link_2));
        // ubicacion_exacta "1": a marker, zoom 15.
        assertEquals(1, p.googleMap.getMarkers().size());
        // An exact location puts one marker at the listing's own coordinates.
        assertEquals(new LatLng(22.1434, -101.0151), p.googleMap.getMarkers().get(0).getPosition());
        assertTrue(p.googleMap.getCircles().isEmpty());
        assertEquals(15f, p.googleMap.getCameraZoom(), 0);
    }

    @Test
    public void heartAddsTheListingToFavouritesListedInTheTabAndAgainRemovesIt() throws Exception {
        Prop p = openLink("102");
        MenuItem like = menu(p).findItem(R.id.action_like);
        // The handler is called directly with the item from menu(p), the same way a tap on the
        // heart reaches it.
        p.onOptionsItemSelected(like);
        // FAVS holds a JSON array of listing objects; after one tap it has exactly one, listing
        // 102.
        JSONArray favs = new JSONArray(settings().getString("FAVS", "[]"));
        assertEquals(1, favs.length());
        assertEquals("102", favs.getJSONObject(0).getString("id_publicacion"));
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(like.getIcon()).getCreatedFromResId());
        // A fresh Home reads FAVS anew, so its favourites list counts one row.
        assertEquals(1, ((ListView) favsTab().findViewById(R.id.list_favs)).getCount());

        // Reopened, the heart is full; a tap removes it and the tab shows none.
        Prop again = openLink("102");
        like = menu(again).findItem(R.id.action_like);
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(like.getIcon()).getCreatedFromResId());
        again.onOptionsItemSelected(like);
        // Removing the only favourite leaves the literal empty array, not a missing key.
        assertEquals("[]", settings().getString("FAVS", null));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(like.getIcon()).getCreatedFromResId());
        assertEquals(View.VISIBLE, favsTab().findViewById(R.id.relative_no_favs).getVisibility());
    }

    @Test
    public void phonesOpenTheDialerAndContactOpensAMailToTheListingsAddress() {
        Prop p = openLink("101");
        p.findViewById(R.id.text_call_inmo_prop).performClick();
        // dial() checks for ACTION_DIAL and returns the tel: URI of the office phone.
        assertEquals("tel:4448120000", dial(p));
        ((ViewGroup) p.findViewById(R.id.linear_agente_tel_prop)).getChildAt(0).performClick();
        // The first agent row dials the agent's own number.
        assertEquals("tel:4441112233", dial(p));
        ((ViewGroup) p.findViewById(R.id.linear_tel_prop)).getChildAt(0).performClick();
        // The first extra phone row dials the first of the listing's other numbers.
        assertEquals("tel:4441234567", dial(p));

        p.findViewById(R.id.text_contact_inmo_prop).performClick();
        // Contact goes through a chooser whose inner intent is a SENDTO mail, with a subject and
        // body that name the listing's code.
        Intent mail = chosen(p);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ventas@inmobiliariasol.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Información sobre la publicación SOL-101", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Casa en venta en Lomas del Tecnológico con código: SOL-101"));
    }

    @Test
    public void shareOffersTheOptionsAndSharesTheChosenLinkText() {
        Prop p = openLink("101");
        AlertDialog dialog = share(p);
        // Listing 101 belongs to a profile 5 agency with a microsite, and it offers four share
        // options.
        assertEquals(4, dialog.getListView().getCount());
        // Option 1 shares plain text made of the agency name, the title and the agency's share
        // link, joined by slashes.
        pick(dialog, 1);
        Intent send = chosen(p);
        assertEquals("text/plain", send.getType());
        assertEquals("Inmobiliaria Sol / Casa en venta en Lomas del Tecnológico / http://inmobiliariasol.sharelinks.example/101",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void photoOpensTheGalleryThereWhoseShareSavesAndSharesTheImage() {
        Prop p = openLink("101");
        p.findViewById(R.id.linear_action_2_prop).performClick();
        Intent intent = shadowOf(p).getNextStartedActivity();
        // The second action opens the gallery at position 3, and the pager starts on that page.
        assertEquals(3, intent.getIntExtra("Posicion", -1));
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        assertEquals("Casa en venta en Lomas del Tecnológico", gallery.getSupportActionBar().getTitle());
        ViewPager pager = gallery.findViewById(R.id.pager_galeria);
        assertEquals(3, pager.getCurrentItem());
        // The indicator has one dot per photo: nine.
        assertEquals(9, ((CircleIndicator) gallery.findViewById(R.id.indicator_galeria)).getChildCount());
        pager.setCurrentItem(4);
        PageGallery page = currentPage(gallery);
        ImageView img = page.getView().findViewById(R.id.img_page_galeria);
        // The share below runs only after the page's image has loaded as a bitmap.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

        // Android 13 on never grants the storage permission, and the page shares at once.
        gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_share));
        Intent send = chosen(gallery);
        assertEquals("image/*", send.getType());
        // The image share text uses the app name and the app's own listing URL with p=101.
        assertEquals("Inmoapp / Casa en venta en Lomas del Tecnológico / https://listings.example/index.html?p=101",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertSharedFile(send);

        // Below 13, without the permission the tap asks for it; once granted, the page shares.
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, the last level below Android 13, so the permission branch runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            gallery.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_share));
            // Robolectric records the permission request as a started activity with this action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
            shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The result is passed back by hand, using the request code Robolectric recorded.
            gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertSharedFile(chosen(gallery));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void slideLoadsTheListingsPageAndSharesItsCapture() {
        Prop p = openLink("105");
        p.findViewById(R.id.text_diapo_prop).performClick();
        DiapoWeb slide = Robolectric.buildActivity(DiapoWeb.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals("Compartir como imagen PNG", slide.getSupportActionBar().getTitle());
        WebView web = slide.findViewById(R.id.web_diapo);
        // The slide page URL carries the listing id, and with no user logged in it has no idu
        // parameter.
        assertEquals("https://listings.example/pdfapp.php?id=105", shadowOf(web).getLastLoadedUrl());
        // A dialog shows while the page loads, and calling onPageFinished closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Robolectric's WebView never takes a frame nor a page height: a 320 x 900 page stands in.
        ReflectionHelpers.setField(web, "mRight", 320);
        // With a left edge of 0 and mRight at 320, the capture gets a 320-wide and 900-high view.
        web.setMinimumHeight(900);
        // No storage permission is asked: Android 13 on never grants it.
        slide.onOptionsItemSelected(new RoboMenuItem(R.id.action_compartir));
        Intent send = chosen(slide);
        assertEquals("image/*", send.getType());
        assertSharedFile(send);

        // Logged in, the page names the user.
        session().edit().putBoolean("userLogged", true).putString("id", "8").commit();
        DiapoWeb mine = Robolectric.buildActivity(DiapoWeb.class, new Intent(context(), DiapoWeb.class).putExtra("idP", "105")).setup().get();
        // With id 8 in the session, the URL gains idu=8.
        assertEquals("https://listings.example/pdfapp.php?id=105&idu=8", shadowOf((WebView) mine.findViewById(R.id.web_diapo)).getLastLoadedUrl());
    }

    @Test
    public void agencyNameOpensItsPageAndLinksOpenInACustomTab() {
        Prop p = openLink("101");
        p.findViewById(R.id.text_inmo_prop).performClick();
        Intent inmo = shadowOf(p).getNextStartedActivity();
        assertEquals(Inmo.class.getName(), inmo.getComponent().getClassName());
        // The agency page receives the agency's id, name and logo path as extras.
        assertEquals("3", inmo.getStringExtra("EXTRA_ID"));
        assertEquals("Inmobiliaria Sol", inmo.getStringExtra("EXTRA_NAME"));
        assertEquals("img/logo-sol.png", inmo.getStringExtra("EXTRA_LOGO_URL"));

        p.findViewById(R.id.text_link_1).performClick();
        // viewed() returns the URL of the view intent that each link starts.
        assertEquals("https://tours.example/sol-101", viewed(p));
        p.findViewById(R.id.text_link_2).performClick();
        assertEquals("https://planos.example/sol-101", viewed(p));

        // An owner, not an agency: the name is not a link.
        Prop own = openLink("107");
        assertEquals("Laura Méndez", text(own, R.id.text_inmo_prop));
        own.findViewById(R.id.text_inmo_prop).performClick();
        // Tapping an owner's name starts no activity.
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void fieldsShowOrHideByTheRecordsValuesAndTheMapDrawsACircleWhenNotExact() {
        Prop flat = openLink("102");   // furnished, no date, no land m2, WhatsApp agent, approximate place
        assertEquals(View.VISIBLE, flat.findViewById(R.id.text_amue_prop).getVisibility());
        assertEquals(View.GONE, flat.findViewById(R.id.text_dispo_prop).getVisibility());
        assertEquals(View.GONE, flat.findViewById(R.id.text_mts_prop).getVisibility());
        assertEquals(View.GONE, flat.findViewById(R.id.text_garden_prop).getVisibility());
        TextView agent = (TextView) ((ViewGroup) flat.findViewById(R.id.linear_agente_tel_prop)).getChildAt(0);
        assertEquals(" Ana Lucía Gómez Salazar 4442223344", agent.getText().toString());
        // The agent row carries a left compound drawable.
        assertNotNull(agent.getCompoundDrawables()[0]);
        assertTrue(flat.googleMap.getMarkers().isEmpty());
        // An approximate place draws a 250 m circle at the listing's point instead of a marker.
        assertEquals(250, flat.googleMap.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(22.1519, -100.9921), flat.googleMap.getCircles().get(0).getCenter());

        Prop land = openLink("106");   // Nave: no rooms, no agent, no extra phones
        assertEquals(View.GONE, land.findViewById(R.id.text_rooms_prop).getVisibility());
        assertEquals(View.GONE, land.findViewById(R.id.text_bathroom_prop).getVisibility());
        assertEquals(View.GONE, land.findViewById(R.id.text_garage_prop).getVisibility());
        // The land area is shown as the record gives it: 2000 m2.
        assertEquals("Terreno: 2000 m2", text(land, R.id.text_mts_prop));
        assertEquals(View.GONE, land.findViewById(R.id.linear_agente_prop).getVisibility());
        assertEquals(View.GONE, land.findViewById(R.id.linear_tels_prop).getVisibility());
        // Listing 106 gets no second thumbnail row.
        assertEquals(View.GONE, land.findViewById(R.id.linear_extra_photos_prop).getVisibility());
    }

    @Test
    public void aListingTheApiDoesNotKnowKeepsTheFavouritesDataAndOwnListingsUseTheKey() {
        // A stale favourite: the API answers 404 and the row's own data stays, without features.
        settings().edit().putString("FAVS", "[{\"id_publicacion\":\"999\",\"titulo\":\"Casa vendida\",\"precio\":\"500000\","
                + "\"codigo\":\"X-9\",\"descripcion\":\"Ya no está\",\"disponible_fecha\":\"0000-00-00\",\"inmobiliaria\":\"0\","
                + "\"nombre\":\"Fulano\",\"logo\":\"\"}]").commit();
        Home home = favsTab();
        ((ListView) home.findViewById(R.id.list_favs)).performItemClick(null, 0, 0);
        // Home starts Prop with the favourite row's stored data.
        Prop gone = Robolectric.buildActivity(Prop.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Nothing on screen changes when the 404 answer arrives, so settle() only lets time pass.
        settle();
        assertEquals("Casa vendida", gone.getSupportActionBar().getTitle());
        assertEquals("$500,000.00", text(gone, R.id.text_price_prop));
        // The rooms text stays empty, because the favourite's data has no features.
        assertEquals("", text(gone, R.id.text_rooms_prop));

        // An own listing that is not active comes from the user's endpoint with the key.
        session().edit().putString("apiKey", "llave-laura-2024").commit();
        // With MyProp set to true, Prop reads listing 108 from the user's endpoint using the
        // stored key, and the wait ends once the price has been filled.
        Intent own = new Intent(context(), Prop.class).putExtra("Prop", "{\"id_publicacion\":\"108\"}").putExtra("MyProp", true);
        Prop mine = Robolectric.buildActivity(Prop.class, own).setup().get();
        waitFor(() -> !text(mine, R.id.text_price_prop).isEmpty());
        assertEquals("Departamento en renta en Zapopan", mine.getSupportActionBar().getTitle());
    }

    @Test
    public void shareOptionsFollowTheProfileTheMicrositeAndThePagesApp() {
        Prop sol = openLink("101");   // perfil 5
        // For an agency with a microsite, option 2 shares the microsite URL: the listing id, then
        // the title with spaces turned into dashes.
        pick(share(sol), 2);
        assertEquals("Inmobiliaria Sol / https://www.inmobiliariasol.example/101/Casa-en-venta-en-Lomas-del-Tecnológico",
                chosen(sol).getStringExtra(Intent.EXTRA_TEXT));
        pick(share(sol), 3);
        // Option 3 opens the listing URL with fbAdmin=true in a view intent instead of a chooser.
        assertEquals("https://listings.example/index.html?p=101&fbAdmin=true", viewed(sol));

        Prop potosi = openLink("105");   // perfil 3, no micrositio
        AlertDialog dialog = share(potosi);
        // Without a microsite the dialog offers three options.
        assertEquals(3, dialog.getListView().getCount());
        pick(dialog, 0);
        // Option 0 shares the app name, the title and the short link ending in p/105.
        assertEquals("Inmoapp / Casa en renta con jardín en Soledad / https://sharelinks.example/p/105", chosen(potosi).getStringExtra(Intent.EXTRA_TEXT));
        pick(share(potosi), 1);
        assertEquals("Inmoapp / Casa en renta con jardín en Soledad / https://listings.example/index.html?p=105", chosen(potosi).getStringExtra(Intent.EXTRA_TEXT));
        pick(share(potosi), 2);
        assertEquals("https://listings.example/index.html?p=105&fbAdmin=true", viewed(potosi));

        // With the Pages app installed, "Cuenta de negocio" is not offered.
        PackageInfo pages = new PackageInfo();
        // Installing this package takes one option away: 3 become 2 for listing 105, and 4 become
        // 3 for listing 101.
        pages.packageName = "com.facebook.pages.app";
        shadowOf(context().getPackageManager()).installPackage(pages);
        assertEquals(2, share(potosi).getListView().getCount());
        assertEquals(3, share(sol).getListView().getCount());
    }

    @Test
    public void leavingBeforeTheFullRecordArrivesThenOpeningItAgainShowsIt() {
        // Prop is created and destroyed before its request answers, and a later open must still
        // fill in the price.
        Robolectric.buildActivity(Prop.class, linkIntent("101")).create().destroy();
        assertEquals("$3,450,000.00", text(openLink("101"), R.id.text_price_prop));
    }

    // ------------------------------------------------------------------ helpers

    /** The intent Home starts Prop with when it handles a link to the listing: the id alone. */
    private static Intent linkIntent(String id) {
        // setPackage limits the view intent to this app, so Home is the one that handles the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://listings.example/index.html?p=" + id))
                .setPackage(context().getPackageName());
        Home home = Robolectric.buildActivity(Home.class, link).setup().get();
        // The next activity Home starts is the intent that opens Prop.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens a listing the way a link to it does. */
    private static Prop openLink(String id) {
        Prop p = Robolectric.buildActivity(Prop.class, linkIntent(id)).setup().get();
        // googleMap being set means the map is ready, and the next wait needs a marker or a circle
        // to have been drawn.
        waitFor(() -> !text(p, R.id.text_price_prop).isEmpty() && p.googleMap != null);
        waitFor(() -> !p.googleMap.getMarkers().isEmpty() || !p.googleMap.getCircles().isEmpty());
        return p;
    }

    /** A fresh Home on its favourites tab. */
    private static Home favsTab() {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        // linear_button_1 switches Home to the favourites tab, and running pending fragment
        // transactions makes its views exist.
        home.findViewById(R.id.linear_button_1).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    private static Menu menu(Prop p) {
        // A PopupMenu supplies an empty Menu for Prop's options menu to fill.
        Menu menu = new PopupMenu(p, p.findViewById(R.id.text_title_prop)).getMenu();
        p.onCreateOptionsMenu(menu);
        return menu;
    }

    private static AlertDialog share(Prop p) {
        p.findViewById(R.id.text_share_prop).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog dialog, int item) {
        // The clicked position and the row id are both the option's index.
        dialog.getListView().performItemClick(null, item, item);
    }

    private static PageGallery currentPage(Gallery gallery) {
        gallery.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            // The first resumed fragment is taken as the page on screen.
            if (f.isResumed()) return (PageGallery) f;
        }
        throw new AssertionError("no page on screen");
    }

    /** The shared file: the app's FileProvider URI of images/tempShare.jpg, written. */
    private static void assertSharedFile(Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must be the app's FileProvider path for images/tempShare.jpg, and that file must
        // exist with some content.
        assertEquals("content://mx.selrilio.njambre.fileprovider/files/images/tempShare.jpg", uri.toString());
        assertTrue(new File(context().getFilesDir(), "images/tempShare.jpg").length() > 0);
    }

    private static String dial(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        return i.getDataString();
    }

    /** The intent inside the next started chooser. */
    private static Intent chosen(android.app.Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent offered inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The URL of the next started view intent (a custom tab). */
    private static String viewed(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    /** Lets a request that changes nothing on screen come back. */
    private static void settle() {
        // No view change marks the end, so waitFor runs until 1500 ms have passed.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup g) {
        List<String> out = new ArrayList<>();
        // Reads each child of the group as a TextView, in order.
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i)).getText().toString());
        return out;
    }
}
