/*
 * Shows one property listing held as a JSON object, with its photos, details, contacts, links and
 * map location, and lets the user favourite, share, call, email or download it. The JSON first
 * comes from the intent and setData draws it at once. getFullData then fetches the full record
 * and, on success, replaces it and redraws the screen and title. The map is drawn by onMapReady or
 * by setData, whichever runs once both the map and the coordinates exist. Favourites live as a
 * JSON array in shared preferences, and every tap goes through one onClick that compares the
 * tapped view with the fields.
 */
package mx.selrilio.njambre.activities;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.GlideApp;
import mx.selrilio.njambre.v2.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves two roles. It is the click listener of every tappable view, registered in
 * initWidgets and setData, so onClick tells sources apart by reference equality with the view
 * fields. It is also the map callback passed to getMapAsync.
 */
public class Prop extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    private static final String[] ALL_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Each setData run empties linTel and linAgTel and refills them with inflated phone rows.
     * linTels and linAgTels are the outer blocks, hidden when there is no extra phone or no agent.
     */
    LinearLayout linPhotos, linPhotosExtra, linTel, linTels, linAgTel, linAgTels, linLink1, linLink2;
    /**
     * The listing being shown. It is set from the intent in onCreate and replaced by the server
     * answer in getFullData. It stays null if the intent extra is not valid JSON, and then the
     * methods that check for null draw nothing.
     */
    JSONObject me;
    JSONObject meFav;
    /**
     * Read from the MyProp extra, false when absent. getFullData uses it to pick the user endpoint
     * and to add the Authorization header.
     */
    boolean isMyProp;
    /**
     * imgS holds the seven thumbnails for photos 1 to 7; photo 0 goes to imgPrincipal.
     */
    ImageView imgPrincipal, imgS[], imgInmo;
    /**
     * setData replaces txtAgente and txtTel2 to txtTel4 with freshly inflated rows, so onClick
     * compares against the latest instances.
     */
    TextView txtTitle, txtPrice, txtAmue, txtCode, txtDesc, txtDispo, txtRooms, txtGard, txtBath,
            txtMts, txtMtsC, txtGarag, txtInmo, txtCall, txtCall2, txtContact, txtTel2, txtTel3,
            txtTel4, txtAgente, txtShare, txtDiapo, txtLink1, txtLink2, seeMore;
    /**
     * act has eight tap targets. act[i] opens the gallery at position i + 1, because actPrincipal
     * covers position 0.
     */
    LinearLayout actPrincipal, act[];

    /**
     * Assigned in onCreateOptionsMenu from the first menu item. Its icon tracks whether the
     * listing is in FAVS.
     */
    MenuItem menuLike;

    /**
     * settings holds the FAVS array. settUser holds userLogged, name and apiKey, which are read
     * when downloading the PDF and when fetching the user's own listing.
     */
    SharedPreferences settings, settUser;

    /**
     * Null until onMapReady. setData checks it, so a record drawn before the map is ready waits
     * for onMapReady to place it.
     */
    GoogleMap googleMap;

    /**
     * sdfServer reads yyyy-MM-dd dates from the record, and sdfDisplay writes them as dd/MM/yyyy.
     */
    private SimpleDateFormat sdfServer, sdfDisplay;

    /**
     * Starts this screen for a listing known only by its id. The extra is a JSON object with the
     * single key id_publicacion. setData cannot draw it fully, but getFullData uses the id to
     * fetch the record, and getFullData also detects a one-key object to replace meFav. A
     * JSONException from putOpt is only printed, and then nothing starts.
     */
    public static void launch(AppCompatActivity activity, String id) {
        try {
            Intent i = new Intent(activity, Prop.class);
            String jsonReq = new JSONObject().putOpt("id_publicacion", id).toString();
            i.putExtra("Prop", jsonReq);
            activity.startActivity(i);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The order matters. initWidgets must find the views before setData writes them, and
     * getFullData comes last so its answer redraws over the intent data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prop);

        settings = getSharedPreferences("C4tInm081L", MODE_PRIVATE);
        settUser = getSharedPreferences("C4tInm081L_USR", MODE_PRIVATE);

        sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdfDisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        try {
            // If the extra is missing or not valid JSON, the exception is logged and me stays
            // null.
            me = new JSONObject(getIntent().getStringExtra("Prop"));
            isMyProp = getIntent().getBooleanExtra("MyProp", false);
            // meFav keeps the object from the intent. getFullData later replaces me, and meFav only
            // when the intent held the id alone, so a favourite stores the object it was listed
            // with.
            meFav = me;
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }

        // Runs before the fetch, so the title shows the intent's titulo at once; getFullData calls
        // it again after a successful answer.
        setActionBar();

        initWidgets();
        // Draws what the intent carried. For an id-only launch the first getString throws and is
        // logged, so the views stay as laid out until the fetch returns.
        setData();

        try {
            getFullData();
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    /**
     * Shows the filled heart when an entry in FAVS has the same id_publicacion as me; otherwise
     * the icon is left as inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_prop, menu);
        // The like action is taken as item 0 of menu_prop, and onOptionsItemSelected reuses this
        // reference.
        menuLike = menu.getItem(0);
        try {
            // FAVS defaults to an empty array, so a first run finds no match.
            JSONArray mFavs = new JSONArray(settings.getString("FAVS", "[]"));
            boolean isFav = false;
            for (int i = 0; i < mFavs.length(); i++) {
                if (mFavs.getJSONObject(i).getString("id_publicacion").equals(me.getString("id_publicacion"))) {
                    isFav = true;
                    break;
                }
            }
            if (isFav) {
                menuLike.setIcon(R.drawable.ic_favorite_white_24dp);
            }
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
        return true;
    }

    /**
     * Home goes back. The like action toggles this listing's membership in FAVS by id_publicacion
     * and swaps the icon to match.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_like:
                try {
                    // The same id check as in onCreateOptionsMenu decides between removing and
                    // adding.
                    JSONArray mFavs = new JSONArray(settings.getString("FAVS", "[]"));
                    boolean isFav = false;
                    for (int i = 0; i < mFavs.length(); i++) {
                        if (mFavs.getJSONObject(i).getString("id_publicacion").equals(me.getString("id_publicacion"))) {
                            isFav = true;
                            break;
                        }
                    }
                    // Removal rebuilds the array without every entry of this id, so duplicates all
                    // go at once. Example: FAVS with ids 7, 9, 7 and me with id 7 leaves only 9.
                    if (isFav) {
                        JSONArray remainingFavs = new JSONArray();
                        for (int i = 0; i < mFavs.length(); i++) {
                            if (!mFavs.getJSONObject(i).getString("id_publicacion").equals(me.getString("id_publicacion"))) {
                                remainingFavs.put(mFavs.getJSONObject(i));
                            }
                        }
                        settings.edit().putString("FAVS", remainingFavs.toString()).apply();
                        menuLike.setIcon(R.drawable.ic_favorite_border_white_24dp);
                    } else {
                        // Adding appends whatever meFav holds at tap time: the intent object, or
                        // the full record after an id-only launch has been fetched.
                        mFavs.put(meFav);
                        settings.edit().putString("FAVS", mFavs.toString()).apply();
                        menuLike.setIcon(R.drawable.ic_favorite_white_24dp);
                    }
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
                // The like branch breaks out to the superclass result instead of returning true.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The file lands in the public Downloads folder as CATINMO_<id>.pdf. When the user is logged
     * in, the stored name is sent as id2, percent-encoded.
     */
    private void downloadPDF() throws JSONException {
        // A missing id_publicacion or titulo throws a JSONException, which propagates to the
        // caller, and there it is logged.
        String url = "https://listings.example/pdf.php?id=" + me.getString("id_publicacion");
        if (settUser.getBoolean("userLogged", false)) {
            url += "&id2=" + Uri.encode(settUser.getString("name", ""));
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Descargando archivo PDF");
        request.setTitle("Publicacion " + me.getString("titulo"));
        // The media-scanner and completion-notification calls are guarded by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "CATINMO_" + me.getString("id_publicacion") + ".pdf");

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Dispatches on which view was tapped. The branches for telefono2 to 4 and the agent strip the
     * whapp: prefix, so the dialer gets only the number. A missing phone key is swallowed and
     * nothing opens.
     */
    @Override
    public void onClick(View v) {
        if (v == txtDiapo) {
            Intent dWeb = new Intent(getApplicationContext(), DiapoWeb.class);
            try {
                dWeb.putExtra("idP", me.getString("id_publicacion"));
                startActivity(dWeb);
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
        if (v == txtAgente) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + me.getString("agente_tel").replace("whapp:", "")));
                startActivity(callIntent);
            } catch (JSONException ignored) {

            }
        }
        if (v == txtCall) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // telefono1 is dialled as stored, with no prefix stripped.
                callIntent.setData(Uri.parse("tel:" + me.getString("telefono1")));
                startActivity(callIntent);
            } catch (JSONException ignored) {

            }
        }
        if (v == txtTel2) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + me.getString("telefono2").replace("whapp:", "")));
                startActivity(callIntent);
            } catch (JSONException ignored) {

            }
        }
        if (v == txtTel3) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + me.getString("telefono3").replace("whapp:", "")));
                startActivity(callIntent);
            } catch (JSONException ignored) {

            }
        }
        if (v == txtTel4) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + me.getString("telefono4").replace("whapp:", "")));
                startActivity(callIntent);
            } catch (JSONException ignored) {

            }
        }
        // The length of the share menu depends on perfil and on whether isAppInstalledOrNot finds
        // the checked package. perfil 5 adds the agency page as the third entry, and a missing
        // package adds the business account entry last. Example: perfil 5 with the package absent
        // gives four items, so index 3 opens the fbAdmin page. Any other perfil with the package
        // absent gives three items, and index 2 reaches the same page through case 2.
        if (v == txtShare && me != null) {
            CharSequence[] items = null;
            boolean isInstalled = isAppInstalledOrNot("com.facebook.pages.app");
            try {
                if (me.has("perfil")) {
                    if (me.getString("perfil").equals("5")) {
                        if (isInstalled) {
                            items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria", "Página de Inmobiliaria"};
                        } else {
                            items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria", "Página de Inmobiliaria", "Cuenta de negocio"};
                        }
                    } else {
                        if (isInstalled) {
                            items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria"};
                        } else {
                            items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria", "Cuenta de negocio"};
                        }
                    }
                } else {
                    if (isInstalled) {
                        items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria"};
                    } else {
                        items = new CharSequence[]{"Sin datos de inmobiliaria", "Con datos de inmobiliaria", "Cuenta de negocio"};
                    }
                }
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Compartir...");
            // which is the tapped index into items, so the cases follow the order in which items
            // was built above.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        switch (which) {
                            case 0:
                                shareIntent("Inmoapp / " + me.getString("titulo") + " / https://sharelinks.example/p/" + me.getString("id_publicacion"));
                                break;
                            case 1:
                                // micrositio can hold the text null. That is treated like an
                                // absent value and falls back to the generic listing link.
                                if (me.has("micrositio") && !me.optString("micrositio").equals("null") ) {
                                    shareIntent(me.optString("nom_inmob") + " / " + me.optString("titulo") + " / http://" + me.optString("micrositio") + ".sharelinks.example/" + me.optString("id_publicacion"));
                                } else {
                                    shareIntent("Inmoapp / " + me.getString("titulo") + " / https://listings.example/index.html?p=" + me.getString("id_publicacion"));
                                }
                                break;
                            case 2:
                                if (me.has("perfil")) {
                                    if (me.getString("perfil").equals("5")) {
                                        // For perfil 5 the shared text uses dominio and ends with
                                        // the title, with spaces turned into hyphens. Example:
                                        // titulo Casa Centro ends the path with Casa-Centro.
                                        shareIntent(me.getString("nom_inmob") + " / " + me.getString("dominio") + "/" + me.getString("id_publicacion") + "/" + me.getString("titulo").replace(" ", "-"));
                                    } else {
                                        openCustomTab("https://listings.example/index.html?p=" + me.getString("id_publicacion") + "&fbAdmin=true");
                                    }
                                } else {
                                    openCustomTab("https://listings.example/index.html?p=" + me.getString("id_publicacion") + "&fbAdmin=true");
                                }
                                break;
                            case 3:
                                openCustomTab("https://listings.example/index.html?p=" + me.getString("id_publicacion") + "&fbAdmin=true");
                                break;
                        }
                    } catch (JSONException e) {
                        AppLog.error(this, e.getMessage(), e);
                    }
                }
            });
            builder.show();
        }
        // The main photo opens the gallery at position 0, passing the full fotos array and the
        // current bar title.
        if (v == actPrincipal) {
            Intent viewer = new Intent(this, Gallery.class);
            viewer.putExtra("Titulo", getSupportActionBar().getTitle());
            viewer.putExtra("Posicion", 0);
            try {
                viewer.putExtra("Id", me.getString("id_publicacion"));
                viewer.putExtra("Data", me.getJSONArray("fotos").toString());
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
            startActivity(viewer);
        }
        // Opens an email to the record's email, with subject and body built from codigo, titulo
        // and the listing link. Any missing key stops it, and the error is logged.
        if (v == txtContact) {
            try {
                IntentUtils.shareItByEmail(this, "Send Email", me.getString("email"),
                        "Información sobre la publicación " + me.getString("codigo"),
                        "Hola, estoy interesado en la publicación: " + me.getString("titulo") +
                                " con código: " + me.getString("codigo") + "\n\n" +
                                "https://listings.example/index.html?p=" + me.getString("id_publicacion") +
                                "\n\n\n" +
                                "Saludos.\n\n" +
                                "Enviado desde Inmoapp Android APP.");
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
        // Only reachable when inmobiliaria is 1, since setData clears the listener otherwise.
        // Opens the agency screen with its user id, name and logo, passing empty strings when a
        // key is absent.
        if (v == txtInmo && me != null) {
            Inmo.Companion.launch(this, me.optString("usuarios_id_usuario", ""),
                    me.optString("nom_inmob", ""), me.optString("logo", ""), false);
        }
        try {
            if (v == txtLink1) {
                // Link i reads entry i of enlaces, the same entries that setLinks made visible.
                String url = me != null ? me.optJSONArray("enlaces").optJSONObject(0).optString("enlace") : "https://listings.example";
                openCustomTab(url);
            }
            if (v == txtLink2) {
                String url = me != null ? me.optJSONArray("enlaces").optJSONObject(1).optString("enlace") : "https://listings.example";
                openCustomTab(url);
            }
            // Thumbnail taps. The loop runs up to fotos length minus 2 and at most to index 7,
            // matching act[i] to photo i + 1. Example: with 4 photos, act[0] to act[2] open
            // positions 1 to 3. The return stops after the first match.
            if (me.has("fotos")) {
                for (int i = 0; i < me.getJSONArray("fotos").length() - 1; i++) {
                    if (i > 7) {
                        break;
                    }
                    if (act[i] == v) {
                        Intent viewer = new Intent(this, Gallery.class);
                        viewer.putExtra("Titulo", getSupportActionBar().getTitle());
                        viewer.putExtra("Posicion", i + 1);
                        try {
                            viewer.putExtra("Id", me.getString("id_publicacion"));
                            viewer.putExtra("Data", me.getJSONArray("fotos").toString());
                        } catch (JSONException e) {
                            AppLog.error(this, e.getMessage(), e);
                        }
                        startActivity(viewer);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    /**
     * Handles request code 10. Any denied entry stops without downloading; when every result is
     * granted, downloadPDF runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.d("PermissionResult=>", "Denied");
                    return;
                }
            }
            try {
                downloadPDF();
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
    }

    /**
     * Stores the map so later setData runs can redraw it, and draws now if me already has lat and
     * lng. ubicacion_exacta equal to 1 gets a pin; any other value, including absent, gets a 250
     * metre circle around the point.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setPadding(0, 0, 0, 0);
        if (this.me.has("lat") && this.me.has("lng")) {
            try {
                if("1".equals( this.me.optString("ubicacion_exacta"))) {
                    setMapMarker();
                } else {
                    setMapCircle();
                }
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
    }

    /**
     * Fills every view from me. It normally runs twice, first with the intent data and then with
     * the fetched record. Repeat runs do not stack rows, because the phone and agent containers
     * are emptied and the map is cleared before drawing. The first getString that fails ends the
     * whole method, so the views after it keep their previous state.
     */
    private void setData() {

        if (me != null) {

            try {
                // precio is parsed as a double and printed with comma grouping and two decimals,
                // whatever the locale. Example: 1250000 becomes $1,250,000.00.
                double amount = Double.parseDouble(me.getString("precio"));
                DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
                formatSymbols.setDecimalSeparator('.');
                formatSymbols.setGroupingSeparator(',');
                DecimalFormat formatter = new DecimalFormat("$#,###.00", formatSymbols);

                txtTitle.setText(me.getString("titulo"));
                txtPrice.setText(formatter.format(amount));
                // amueblado equal to 1 only turns the label on; nothing here hides it.
                if (me.has("amueblado") && me.getString("amueblado").equals("1")) {
                    txtAmue.setVisibility(View.VISIBLE);
                }
                txtCode.setText("Código: " + me.getString("codigo"));
                // descripcion is rendered as HTML.
                txtDesc.setText(Html.fromHtml(me.getString("descripcion")));

                try {
                    // The all-zero date hides the line. An unparsable date also hides it, and its
                    // parse exception is printed.
                    if (!me.getString("disponible_fecha").equals("0000-00-00")) {
                        Date dispoDate = sdfServer.parse(me.getString("disponible_fecha"));
                        Objects.requireNonNull(dispoDate);
                        txtDispo.setText(Html.fromHtml("<strong>Disponibilidad:</strong> " + sdfDisplay.format(dispoDate)));
                    } else {
                        txtDispo.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    txtDispo.setVisibility(View.GONE);
                }
                // The whole detail block, contacts and photos included, runs only when
                // habitaciones is present. A record without that key leaves rooms, phones and
                // photos as they were.
                if (me.has("habitaciones")) {
                    if (!me.getString("habitaciones").equals("0")) {
                        txtRooms.setText(Html.fromHtml("<strong>Recamaras:</strong> " + me.getString("habitaciones")));
                        txtRooms.setVisibility(View.VISIBLE);
                    } else {
                        txtRooms.setVisibility(View.GONE);
                    }
                    // Any jardin value other than 0 shows the line, with Si for 1 and No for
                    // anything else.
                    if (!me.getString("jardin").equals("0")) {
                        txtGard.setText(Html.fromHtml("<strong>Jardín:</strong> " + (me.getString("jardin").equals("1") ? "Si" : "No")));
                        txtGard.setVisibility(View.VISIBLE);
                    } else {
                        txtGard.setVisibility(View.GONE);
                    }
                    if (!me.getString("banos").equals("0")) {
                        txtBath.setVisibility(View.VISIBLE);
                        // Half baths come as .50. Example: 2.50 becomes Baños: 2 1/2, and the span
                        // shrinks the last three characters, the 1/2, to 80 percent. 3.00 loses
                        // its .00 and shows 3.
                        if (me.getString("banos").contains(".50")) {
                            Spanned spanned = Html.fromHtml("<strong>Baños:</strong> " + me.getString("banos").replace(".50", "") + " 1/2");
                            SpannableString ss = new SpannableString(spanned);
                            ss.setSpan(new RelativeSizeSpan(.8F), spanned.length() - 3, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            txtBath.setText(ss);
                        } else {
                            txtBath.setText(Html.fromHtml("<strong>Baños:</strong> " + me.getString("banos").replace(".00", "")));
                        }
                    } else {
                        txtBath.setVisibility(View.GONE);
                    }
                    // Areas equal to 0.00 are hidden; otherwise the .00 is dropped, so 120.00
                    // shows as 120 m2.
                    if (!me.getString("mts2").equals("0.00")) {
                        txtMts.setText(Html.fromHtml("<strong>Terreno:</strong> " + me.getString("mts2").replace(".00", "") + " m2"));
                        txtMts.setVisibility(View.VISIBLE);
                    } else {
                        txtMts.setVisibility(View.GONE);
                    }
                    if (!me.getString("mts2Const").equals("0.00")) {
                        txtMtsC.setText(Html.fromHtml("<strong>Construcción:</strong> " + me.getString("mts2Const").replace(".00", "") + " m2"));
                        txtMtsC.setVisibility(View.VISIBLE);
                    } else {
                        txtMtsC.setVisibility(View.GONE);
                    }
                    if (!me.getString("cochera").equals("0")) {
                        txtGarag.setText(Html.fromHtml("<strong>Cochera:</strong> " + me.getString("cochera")));
                        txtGarag.setVisibility(View.VISIBLE);
                    } else {
                        txtGarag.setVisibility(View.GONE);
                    }
                    // Shown when the name or the phone is non-empty, and each present part is
                    // added after a leading space. A whapp: prefix anywhere in the text picks the
                    // item_tel_wh layout and is removed from the shown text. The row is clickable
                    // only when a phone exists.
                    if (!me.getString("agente_nom").equals("") || !me.getString("agente_tel").equals("")) {
                        linAgTel.removeAllViews();
                        String agentInfo = "";
                        boolean hasTel = false;
                        if (!me.getString("agente_nom").equals("")) {
                            agentInfo += " " + me.getString("agente_nom");
                        }
                        if (!me.getString("agente_tel").equals("")) {
                            agentInfo += " " + me.getString("agente_tel");
                            hasTel = true;
                        }
                        if (agentInfo.contains("whapp:")) {
                            txtAgente = (TextView) getLayoutInflater().inflate(R.layout.item_tel_wh, null);
                        } else {
                            txtAgente = (TextView) getLayoutInflater().inflate(R.layout.item_tel, null);
                        }
                        txtAgente.setText(agentInfo.replace("whapp:", ""));
                        linAgTel.addView(txtAgente);
                        if (hasTel) {
                            txtAgente.setOnClickListener(this);
                        }
                    } else {
                        linAgTels.setVisibility(View.GONE);
                    }
                    // telefono1 uses the fixed txtCall row, hidden when empty. telefono2 to 4 each
                    // get a newly inflated row, whose layout is chosen by the whapp: prefix as for
                    // the agent row. linTels is hidden when all three are empty.
                    txtCall.setText(Html.fromHtml("<strong>Teléfono de contacto:</strong> " + me.getString("telefono1")));
                    linTel.removeAllViews();
                    if (me.getString("telefono1").equals("")) {
                        txtCall.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(me.getString("telefono2"))) {
                        if (me.getString("telefono2").contains("whapp:")) {
                            txtTel2 = (TextView) getLayoutInflater().inflate(R.layout.item_tel_wh, null);
                        } else {
                            txtTel2 = (TextView) getLayoutInflater().inflate(R.layout.item_tel, null);
                        }
                        txtTel2.setText(me.getString("telefono2").replace("whapp:", ""));
                        linTel.addView(txtTel2);
                        txtTel2.setOnClickListener(this);
                    }
                    if (!TextUtils.isEmpty(me.getString("telefono3"))) {
                        if (me.getString("telefono3").contains("whapp:")) {
                            txtTel3 = (TextView) getLayoutInflater().inflate(R.layout.item_tel_wh, null);
                        } else {
                            txtTel3 = (TextView) getLayoutInflater().inflate(R.layout.item_tel, null);
                        }
                        txtTel3.setText(me.getString("telefono3").replace("whapp:", ""));
                        linTel.addView(txtTel3);
                        txtTel3.setOnClickListener(this);
                    }
                    if (!TextUtils.isEmpty(me.getString("telefono4"))) {
                        if (me.getString("telefono4").contains("whapp:")) {
                            txtTel4 = (TextView) getLayoutInflater().inflate(R.layout.item_tel_wh, null);
                        } else {
                            txtTel4 = (TextView) getLayoutInflater().inflate(R.layout.item_tel, null);
                        }
                        txtTel4.setText(me.getString("telefono4").replace("whapp:", ""));
                        linTel.addView(txtTel4);
                        txtTel4.setOnClickListener(this);
                    }
                    if (TextUtils.isEmpty(me.getString("telefono2")) && TextUtils.isEmpty(me.getString("telefono4")) && TextUtils.isEmpty(me.getString("telefono3"))) {
                        linTels.setVisibility(View.GONE);
                    }
                    // The extra strip shows when there are more than five photos. Index 0 loads at
                    // 800 px into the main image and indexes 1 to 7 at 500 px into imgS. The loop
                    // stops after index 7, so at most eight photos load, and seeMore appears when
                    // there are more than eight. Spaces in the paths are sent as %20.
                    if (me.getJSONArray("fotos").length() > 5) {
                        linPhotosExtra.setVisibility(View.VISIBLE);
                    } else {
                        linPhotosExtra.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < me.getJSONArray("fotos").length(); i++) {
                        if (i > 7) {
                            break;
                        }
                        if (i == 0) {
                            GlideApp.with(this).load("https://listings.example/" + me.getJSONArray("fotos").getString(i).replace(" ", "%20"))
                                    .override(800, 800).centerCrop().placeholder(android.R.color.white).transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgPrincipal);
                        } else {
                            GlideApp.with(this).load("https://listings.example/" + me.getJSONArray("fotos").getString(i).replace(" ", "%20"))
                                    .override(500, 500).centerCrop().placeholder(android.R.color.white).transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgS[i - 1]);
                        }
                    }
                    if (me.getJSONArray("fotos").length() > 8) {
                        seeMore.setVisibility(View.VISIBLE);
                    }
                }
                // When inmobiliaria is 1, the agency name shows and opens the agency screen.
                // Otherwise the owner's name shows, and any listener set by an earlier run is
                // removed.
                if (me.getString("inmobiliaria").equals("1")) {
                    txtInmo.setText(me.getString("nom_inmob"));
                    txtInmo.setOnClickListener(this);
                } else {
                    txtInmo.setText(me.getString("nombre"));
                    txtInmo.setOnClickListener(null);
                }

                // Types 4 and 5 hide rooms, garden, baths and garage, overriding the visibility
                // set above.
                if (me.has("tipo_inmueble")
                        && (me.getString("tipo_inmueble").equals("4") || me.getString("tipo_inmueble").equals("5"))) {
                    // Nave y Terreno
                    onlyTerrNaveInfo();
                }

                GlideApp.with(this)
                        .load("https://listings.example/" + me.getString("logo"))
                        .fitCenter().placeholder(android.R.color.white)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgInmo);
                // Covers the case where the map became ready before this run; onMapReady covers
                // the opposite order.
                if (me.has("lat") && me.has("lng") && googleMap != null) {
                    try {
                        if("1".equals( me.optString("ubicacion_exacta"))) {
                            setMapMarker();
                        } else {
                            setMapCircle();
                        }
                    } catch (JSONException e) {
                        AppLog.error(this, e.getMessage(), e);
                    }
                }
                // Links are drawn last, and only from enlaces.
                setLinks(me);

            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
    }

    /**
     * Reveals up to two link rows, titled from entries 0 and 1 of enlaces. A row stays as it was
     * when the array or its entry is absent, and entries past the second are ignored.
     */
    private void setLinks(JSONObject me) {
        if(me.optJSONArray("enlaces") != null) {
            if(me.optJSONArray("enlaces").optJSONObject(0) != null) {
                txtLink1.setText(me.optJSONArray("enlaces").optJSONObject(0).optString("titulo"));
                linLink1.setVisibility(View.VISIBLE);
            }
            if(me.optJSONArray("enlaces").optJSONObject(1) != null) {
                txtLink2.setText(me.optJSONArray("enlaces").optJSONObject(1).optString("titulo"));
                linLink2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called after the detail lines are filled, so it overrides their visibility for the types
     * that setData selects.
     */
    private void onlyTerrNaveInfo() {
        txtRooms.setVisibility(View.GONE);
        txtGard.setVisibility(View.GONE);
        txtBath.setVisibility(View.GONE);
        txtGarag.setVisibility(View.GONE);
    }

    /**
     * Finds the views, sizes the photo strips from the screen width, registers this activity as
     * the listener and requests the map. Example: a screen 1080 px wide at density 2.625 gives
     * topMargin (int)(2.625 + 0.5) = 3. That yields a 540 px main strip, a 270 px extra strip and
     * a 15 px gap above it.
     */
    private void initWidgets() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Get the screen's density scale
        final float scale = metrics.density;

        int width = metrics.widthPixels;
        int topMargin = (int) (1 * scale + 0.5f);

        actPrincipal = findViewById(R.id.linear_action_principal_prop);
        imgPrincipal = findViewById(R.id.img_principal_prop);

        linPhotos = findViewById(R.id.linear_photos_prop);
        linPhotosExtra = findViewById(R.id.linear_extra_photos_prop);

        imgInmo = findViewById(R.id.img_inmo_prop);

        txtTitle = findViewById(R.id.text_title_prop);
        txtPrice = findViewById(R.id.text_price_prop);
        txtAmue = findViewById(R.id.text_amue_prop);
        txtCode = findViewById(R.id.text_code_prop);
        txtDesc = findViewById(R.id.text_desc_prop);
        txtDispo = findViewById(R.id.text_dispo_prop);
        txtRooms = findViewById(R.id.text_rooms_prop);
        txtGard = findViewById(R.id.text_garden_prop);
        txtBath = findViewById(R.id.text_bathroom_prop);
        txtMts = findViewById(R.id.text_mts_prop);
        txtMtsC = findViewById(R.id.text_mtsc_prop);
        txtGarag = findViewById(R.id.text_garage_prop);

        txtInmo = findViewById(R.id.text_inmo_prop);
        txtCall = findViewById(R.id.text_call_inmo_prop);
        txtCall2 = findViewById(R.id.text_call_2_inmo_prop);
        linTels = findViewById(R.id.linear_tels_prop);
        linTel = findViewById(R.id.linear_tel_prop);
        linAgTels = findViewById(R.id.linear_agente_prop);
        linAgTel = findViewById(R.id.linear_agente_tel_prop);

        txtShare = findViewById(R.id.text_share_prop);
        txtContact = findViewById(R.id.text_contact_inmo_prop);
        txtDiapo = findViewById(R.id.text_diapo_prop);

        txtLink1 = findViewById(R.id.text_link_1);
        txtLink2 = findViewById(R.id.text_link_2);
        linLink1 = findViewById(R.id.linear_link_1);
        linLink2 = findViewById(R.id.linear_link_2);

        // There are seven thumbnails but eight tap targets below; setData fills imgS only up to
        // photo 7.
        imgS = new ImageView[7];
        imgS[0] = findViewById(R.id.img_0_prop);
        imgS[1] = findViewById(R.id.img_1_prop);
        imgS[2] = findViewById(R.id.img_2_prop);
        imgS[3] = findViewById(R.id.img_3_prop);
        imgS[4] = findViewById(R.id.img_4_prop);
        imgS[5] = findViewById(R.id.img_5_prop);
        imgS[6] = findViewById(R.id.img_6_prop);

        seeMore = findViewById(R.id.text_see_more);

        act = new LinearLayout[8];
        act[0] = findViewById(R.id.linear_action_0_prop);
        act[1] = findViewById(R.id.linear_action_1_prop);
        act[2] = findViewById(R.id.linear_action_2_prop);
        act[3] = findViewById(R.id.linear_action_3_prop);
        act[4] = findViewById(R.id.linear_action_4_prop);
        act[5] = findViewById(R.id.linear_action_5_prop);
        act[6] = findViewById(R.id.linear_action_6_prop);
        act[7] = findViewById(R.id.linear_action_7_prop);

        linPhotos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2));
        LinearLayout.LayoutParams paramsEx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 4);
        paramsEx.setMargins(0, topMargin * 5, 0, 0);
        linPhotosExtra.setLayoutParams(paramsEx);

        actPrincipal.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtDiapo.setOnClickListener(this);
        txtContact.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        txtCall2.setOnClickListener(this);
        txtLink1.setOnClickListener(this);
        txtLink2.setOnClickListener(this);

        for (int i = 0; i < act.length; i++) {
            act[i].setOnClickListener(this);
        }

        // getMapAsync calls onMapReady on this activity once the map is available.
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map_prop);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Clears earlier shapes, so a redraw after the fetch does not stack them. Then it centres on
     * the point and draws a 250 metre circle with the colorAccent_50P fill and
     * colorPrimaryDark_50P stroke.
     */
    private void setMapCircle() throws JSONException {
        googleMap.clear();
        LatLng propLatlng = getPropLocation();
        moveMapToLocation(propLatlng);
        CircleOptions circle = new CircleOptions().center(propLatlng)
                .fillColor(getResources().getColor(R.color.colorAccent_50P))
                .strokeColor(getResources().getColor(R.color.colorPrimaryDark_50P))
                .radius(250);
        googleMap.addCircle(circle);
    }

    /**
     * Takes the same clear-and-centre steps as the circle, then adds a red pin titled with titulo,
     * or with an empty title when it is absent.
     */
    private void setMapMarker() {
        googleMap.clear();
        LatLng propLatlng = getPropLocation();
        moveMapToLocation(propLatlng);
        MarkerOptions marker = new MarkerOptions().position(propLatlng).title(me.optString("titulo","")).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        googleMap.addMarker(marker);

    }

    /**
     * lat and lng are stored as strings. A missing one becomes 0, and a non-numeric one makes
     * parseDouble throw NumberFormatException.
     */
    @NonNull
    private LatLng getPropLocation() {
        return new LatLng(Double.parseDouble(me.optString("lat", "0")), Double.parseDouble(me.optString("lng", "0")));
    }

    /**
     * Animates the camera to zoom level 15, centred on the point.
     */
    private void moveMapToLocation(LatLng propLatlng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(propLatlng, 15);
        googleMap.animateCamera(cameraUpdate);
    }

    /**
     * Fetches the full record asynchronously. Failure and retry do nothing, so the screen keeps
     * what the intent gave. Own listings use the user endpoint with the stored apiKey as
     * Authorization; others use the public endpoint with no header.
     */
    private void getFullData() throws JSONException {
        if (me != null) {
            String url;
            if (isMyProp) {
                url = "https://listings.example/api/v1/propiedadesUsuario/inmueble/" + me.getString("id_publicacion");
            } else {
                url = "https://listings.example/api/v1/inmueble/" + me.getString("id_publicacion");
            }
            AppLog.debug(this, url);
            AsyncHttpClient client = new AppHttpClient();
            if (isMyProp) {
                client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));
            }

            client.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    AppLog.debug(this, new String(responseBody));
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        // A response with an "error" key is ignored, and so is any failure, so the
                        // screen keeps the intent data. So is an answer after the screen closed,
                        // whose images can no longer load. Otherwise me is replaced by the whole
                        // response.
                        if (!response.has("error") && !isDestroyed()) {
                            me = response;
                            // A screen opened by id alone (launch) keeps the full record as its
                            // favourite.
                            if (meFav.length() == 1) meFav = response;
                            // setData redraws everything, including the map if it is ready, and
                            // setActionBar refreshes the title.
                            setData();
                            setActionBar();
                        }
                    } catch (JSONException e) {
                        AppLog.error(this, e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

                @Override
                public void onRetry(int retryNo) {

                }
            });
        }
    }

    /**
     * Enables the up arrow and sets the title to titulo. When titulo is missing, as after an
     * id-only launch, the error is logged and the title stays unchanged.
     */
    private void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (me != null) {
            try {
                getSupportActionBar().setTitle(me.getString("titulo"));
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
    }

    /**
     * Sends plain text through the system chooser.
     */
    private void shareIntent(String msg) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Compartir propiedad en: "));
    }

    /**
     * Opens the URL in a Custom Tab with the primary colour on the toolbar. The context's
     * getColor(int) needs API 23, so older devices use the Resources call.
     */
    private void openCustomTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(getColor(R.color.colorPrimary));
        } else {
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        }
        builder.setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Reports whether a package is installed by asking for its info; NameNotFoundException yields
     * false.
     */
    private boolean isAppInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
