/*
 * Runs a multi-step form that creates a new property listing or edits an existing one, then posts
 * it as multipart form data. In edit mode onCreate copies the listing JSON from the "Prop" extra
 * into the extras bundle under the same keys that onComplete later reads from its data bundle. The
 * steps S1, S2, S3 and S4 each get a "position" argument from one shared counter. S3 is added only
 * once location permission is held, either right away or after the permission callback. onComplete
 * compresses newly picked photos and posts everything to the edit or the upload endpoint, and
 * hasLink1/hasLink2, set while loading, decide which link fields are sent. Image-picker results
 * reach the step through the s4 field.
 */
package mx.selrilio.njambre.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.TextStepper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mukesh.permissions.AppPermissions;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mx.selrilio.njambre.fragments.newProp.S1;
import mx.selrilio.njambre.fragments.newProp.S2;
import mx.selrilio.njambre.fragments.newProp.S3;
import mx.selrilio.njambre.fragments.newProp.S4;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.ImagesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewProp extends TextStepper {

    public static final String PARAM_AGENT_ID = "agentId";

    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private Toolbar toolbar;
    /**
     * Kept as a field so onActivityResult can hand picked photo paths to this same S4 instance.
     */
    private AbstractStep s4;
    /**
     * Next "position" value given by createFragment; it starts at 1 and grows by one per created
     * step.
     */
    private int fragmentIndex = 1;
    private SharedPreferences settUser;

    private boolean hasLink1 = false;   // indica si la propiedad editada ya tenia el enlace numero 1
    private boolean hasLink2 = false;   // indica si la propiedad editada ya tenia el enlace numero 2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setErrorTimeout(1500);

        if (isEditing()) {
            setTitle("Editar Propíedad");

            try {
                // With no "Prop" extra, "{}" parses but the first getString throws. The catch
                // below then logs it and leaves extras filled only up to the key that failed.
                JSONObject json = new JSONObject(getIntent().getExtras().getString("Prop", "{}"));
                final Bundle extras = getExtras();

                Log.d("NewProp", json.toString());

                // Every key written into extras here is read back under the same name in
                // onComplete, so renaming one side alone loses the value.
                extras.putString("id_publicacion", json.getString("id_publicacion"));
                extras.putString("titulo", json.getString("titulo"));
                extras.putString("descripcion", json.getString("descripcion"));
                extras.putString("disponible_fecha", json.getString("disponible_fecha"));
                extras.putString("tipo", json.getString("tipo_inmueble"));
                // Photos already on the server go under "fotosServer". Newly picked photos are
                // read from "fotos" in onComplete. A listing without photos may have no array.
                if (json.optJSONArray("fotos") != null) {
                    ArrayList<String> fotos_server = new ArrayList<String>();
                    for (int i = 0; i < json.getJSONArray("fotos").length(); i++) {
                        fotos_server.add(json.getJSONArray("fotos").getString(i));
                    }

                    extras.putStringArrayList("fotosServer", fotos_server);
                }

                // venta_renta arrives as a string and is stored as an int, because onComplete
                // reads "vr" with getInt.
                extras.putInt("vr", Integer.parseInt(json.getString("venta_renta")));
                // A furnished listing overrides the sale/rent code. For example, venta_renta "2"
                // with amueblado "1" ends up as vr 3, and a missing amueblado keeps the parsed
                // value.
                if (json.has("amueblado") && json.getString("amueblado").equals("1"))
                {
                    extras.putInt("vr", 3);
                }

                // Drops a ".00" suffix, so "1500000.00" becomes "1500000", while a value such as
                // "1500.50" is left unchanged.
                extras.putString("precio", json.getString("precio").replace(".00", ""));
                extras.putString("habs", json.getString("habitaciones"));
                extras.putString("banos", json.getString("banos"));
                extras.putString("cochera", json.getString("cochera"));
                extras.putString("jardin", json.getString("jardin"));
                extras.putString("mts2", json.getString("mts2").replace(".00", ""));
                extras.putString("mts2Const", json.getString("mts2Const").replace(".00", ""));

                extras.putString("duenio_nombre", json.getString("duenio_nombre"));
                extras.putString("duenio_tel", json.getString("duenio_tel"));

                extras.putString("calle", json.getString("calle"));
                extras.putString("num_int", json.getString("num_int"));
                extras.putString("num_ext", json.getString("num_ext"));
                extras.putString("colonia", json.getString("colonia"));
                // optString turns a missing "cp" into "" instead of aborting the whole load like
                // the getString calls do.
                extras.putString("cp", json.optString("cp"));
                extras.putString("municipio", json.getString("id_municipio"));

                extras.putString("estado", json.getString("id_estado"));
                extras.putDouble("latitud", json.getDouble("lat"));
                extras.putDouble("longitud", json.getDouble("lng"));
                extras.putString("EXTRA_ACCURATE_LOCATION", json.getString("ubicacion_exacta"));

                // Only the first two entries of "enlaces" are read, and any further ones are
                // ignored. A missing field inside an entry becomes "" through optString.
                if (json.optJSONArray("enlaces") != null) {
                    if (json.optJSONArray("enlaces").optJSONObject(0) != null) {
                        hasLink1 = true;
                        extras.putString("enlace1Id", json.optJSONArray("enlaces").optJSONObject(0).optString("id_enlace"));
                        extras.putString("enlace1Name", json.optJSONArray("enlaces").optJSONObject(0).optString("titulo"));
                        extras.putString("enlace1Url", json.optJSONArray("enlaces").optJSONObject(0).optString("enlace"));
                    }
                    if (json.optJSONArray("enlaces").optJSONObject(1) != null) {
                        hasLink2 = true;
                        extras.putString("enlace2Id", json.optJSONArray("enlaces").optJSONObject(1).optString("id_enlace"));
                        extras.putString("enlace2Name", json.optJSONArray("enlaces").optJSONObject(1).optString("titulo"));
                        extras.putString("enlace2Url", json.optJSONArray("enlaces").optJSONObject(1).optString("enlace"));
                    }
                }

                // Stored under PARAM_AGENT_ID and sent back as "id_agente" in onComplete.
                extras.putString(PARAM_AGENT_ID, json.getString("id_agente"));

            } catch (JSONException jsone) {
                AppLog.error(this, jsone.getMessage(), jsone);
            }
        } else {
            setTitle("Nueva Propiedad");
        }

        // S4 is created before S1, so it takes position 1, S1 takes 2, S2 takes 3 and S3 takes 4,
        // even though S4 is added last.
        s4 = createFragment(new S4());

        this.addStep(createFragment(new S1()));
        this.addStep(createFragment(new S2()));
        settUser = getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);

        AppPermissions appPermissions = new AppPermissions(this);

        // Without both location permissions, request code 10 is used and S3 is added in
        // onRequestPermissionsResult, after S4 has been added. With them, S3 goes in here, between
        // S2 and S4.
        if (!appPermissions.hasPermission(ALL_PERMISSIONS)) {
            appPermissions.requestPermission(ALL_PERMISSIONS, 10);
        } else {
            this.addStep(createFragment(new S3()));
        }

        this.addStep(s4);

        // The extras, steps and error timeout are all set before this call, and the toolbar is
        // fetched only after it.
        super.onCreate(savedInstanceState);

        toolbar = getToolbar();

        // With no toolbar the up arrow is never enabled, and the only trace is this log line.
        if (toolbar == null) {
            Log.d("toolbar", "null");
        } else {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back is triggered for the home item, and the call still falls through to super.
        if (id == android.R.id.home)
            onBackPressed();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onComplete(Bundle data) {
        super.onComplete(data);

        String enlace1Name, enlace1Url, enlace2Name, enlace2Url;
        RequestParams params = new RequestParams();

        // id_publicacion is sent only when editing, and it is the only field that tells the server
        // which listing to change.
        if (isEditing()) params.put("id_publicacion", data.getString("id_publicacion", ""));

        params.put("titulo", data.getString("titulo", ""));
        // Line breaks become HTML breaks, so "a\nb" is sent as "a<br/>b".
        params.put("descripcion", data.getString("descripcion", "").replaceAll("\n", "<br/>"));
        params.put("disponible_fecha", data.getString("disponible_fecha", ""));
        params.put("tipo", data.getString("tipo", "0"));

        // "fotos" holds only newly picked local paths, so photos already on the server
        // ("fotosServer") are not re-uploaded. Each path is re-encoded to a file named "upload0",
        // "upload1" and so on, by index.
        if (data.getStringArrayList("fotos") != null) {
            File[] files = new File[data.getStringArrayList("fotos").size()];
            for (int i = 0; i < data.getStringArrayList("fotos").size(); i++) {
                files[i] = getNewFileCompress(data.getStringArrayList("fotos").get(i), "upload" + i);
            }

            try {
                // If the file array cannot be attached, the error is logged and the request still
                // goes out without any "foto[]" part.
                params.put("foto[]", files);
            } catch (FileNotFoundException fnf) {
                AppLog.error(this, fnf.getMessage(), fnf);
            }
        }

        // Defaults to 1 when no step set "vr".
        params.put("vr", data.getInt("vr", 1));
        params.put("precio", data.getString("precio", "0"));

        params.put("habs", data.getString("habs", "0"));
        params.put("banos", data.getString("banos", "0"));
        params.put("cochera", data.getString("cochera", "0"));
        params.put("jardin", data.getString("jardin", "0"));
        params.put("mts2", data.getString("mts2", ""));
        params.put("mts2Const", data.getString("mts2Const", ""));

        params.put("duenio_nombre", data.getString("duenio_nombre", ""));
        params.put("duenio_tel", data.getString("duenio_tel", ""));

        params.put("id_agente", data.getString(PARAM_AGENT_ID, ""));

        params.put("calle", data.getString("calle", ""));
        params.put("num_int", data.getString("num_int", ""));
        params.put("num_ext", data.getString("num_ext", "0"));
        params.put("colonia", data.getString("colonia", ""));
        params.put("cp", data.getString("cp", ""));
        params.put("municipio", data.getString("municipio", ""));
        params.put("estado", data.getString("estado", ""));

        params.put("latitud", data.getDouble("latitud", 0));
        params.put("longitud", data.getDouble("longitud", 0));
        params.put("ubicacion_exacta", data.getString("EXTRA_ACCURATE_LOCATION", "0"));

        // Both agent fields are always sent empty; the agent is identified only by id_agente.
        params.put("agente_tel", "");
        params.put("agente_nom", "");

        // valores para agregar o editar enlaces
        enlace1Name = data.getString("enlace1Name", "");
        enlace1Url = data.getString("enlace1Url", "");
        enlace2Name = data.getString("enlace2Name", "");
        enlace2Url = data.getString("enlace2Url", "");
        // id de los enlaces que ya existian
        if (hasLink1) params.put("idEnlaceUno", data.getString("enlace1Id", ""));
        if (hasLink2) params.put("idEnlaceDos", data.getString("enlace2Id", ""));
        // si es una edicion con url y name vacio, significa que ya no lo tiene
        if ((!TextUtils.isEmpty(enlace1Name) && !TextUtils.isEmpty(enlace1Url)) || hasLink1) {
            params.put("enlaceUno", enlace1Name);
            params.put("enlaceUrlUno", enlace1Url);
        }
       if ((!TextUtils.isEmpty(enlace2Name) && !TextUtils.isEmpty(enlace2Url)) || hasLink2) {
            params.put("enlaceDos", enlace2Name);
            params.put("enlaceUrlDos", enlace2Url);
        }

        String url = (isEditing())
                ? "https://listings.example/api/v1/editarPropiedad"
                : "https://listings.example/api/v1/subirPropiedad";

        AppLog.debug(this, url + " | " + params.toString());

        AsyncHttpClient client = new AppHttpClient();

        // The key saved in the user preferences is sent as the Authorization header. Its literal
        // default is used when no key is stored.
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.post(url, params, new AsyncHttpResponseHandler() {

            // The dialog is created and shown as soon as the handler is built, before post runs;
            // onStart shows it again.
            ProgressDialog progress = ProgressDialog.show(NewProp.this, "", "Loading. Please wait...", true);

            @Override
            public void onStart() {
                progress.show();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progress.dismiss();
                // called when response HTTP status is "200 OK"

                AppLog.debug(this, new String(response));

                try {

                    JSONObject json = new JSONObject(new String(response));

                    // Only an explicit "error": false closes the form with RESULT_OK. A true or
                    // missing flag, or an unparsable body, leaves the user on the form with the
                    // dialog dismissed.
                    if (json.has("error") && !json.getBoolean("error")) {
                        Toast.makeText(NewProp.this, json.getString("message"), Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException | IllegalStateException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progress.dismiss();
                // called when the request fails or the response HTTP status is an error

                AppLog.error(this, errorResponse != null ? new String(errorResponse) : "", e);

                try {
                    // A null body makes new String throw NullPointerException, which the catch
                    // below logs. The server message is toasted only when it reports "error":
                    // true.
                    JSONObject json = new JSONObject(new String(errorResponse));
                    if (json.has("error") && json.getBoolean("error")) {
                        Toast.makeText(NewProp.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException | JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Pairs with request code 10 from onCreate, and S3 is added whatever grantResults holds.
        if (requestCode == 10)
            this.addStep(createFragment(new S3()));

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Each picked image contributes its path, in picker order, to the list passed to
        // S4.newFotos. The cast relies on s4 having been built from new S4() in onCreate.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<Image> images = ImagePicker.getImages(data);

            ArrayList<String> fotos = new ArrayList<>();

            for (Image image : images) {
                fotos.add(image.getPath());
            }

            ((S4) s4).newFotos(fotos);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call consumes one position, so the order of createFragment calls in onCreate fixes
     * every step's number.
     */
    private AbstractStep createFragment(AbstractStep fragment) {
        Bundle args = new Bundle();
        args.putInt("position", fragmentIndex++);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes a new JPEG under the given name at quality 100 after scaleDown with 720. Returns null
     * when the EXIF data cannot be read. The flip orientations go through the unrotated branch.
     */
    private File getNewFileCompress(String path, String name) {
        File src = new File(path);

        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            AppLog.error(this, e.getMessage(), e);
            // A null entry therefore ends up in the photo array built by onComplete.
            return null;
        }

        // solo se rota cuando la foto viene girada 90, 180 o 270 grados
        if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_180
                && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
            src = ImagesUtils.storeImage(ImagesUtils.compressBitmap(
                    ImagesUtils.scaleDown(ImagesUtils.fileToBitmap(src), 720, false),
                    Bitmap.CompressFormat.JPEG, 100),
                    Bitmap.CompressFormat.JPEG,
                    name);
        } else {
            // ROTATE_90 maps to 90 and ROTATE_180 maps to 180. The only other value that reaches
            // this branch is ROTATE_270, which maps to 270.
            int grados = (orientation == ExifInterface.ORIENTATION_ROTATE_90) ? 90
                    : (orientation == ExifInterface.ORIENTATION_ROTATE_180) ? 180 : 270;

            // The image is rotated first, and the upright bitmap then goes through the same scale,
            // compress and store chain as the other branch.
            src = ImagesUtils.storeImage(ImagesUtils.compressBitmap(
                    ImagesUtils.scaleDown(
                            ImagesUtils.rotateImage(
                                    ImagesUtils.fileToBitmap(src),
                                    grados),
                            720,
                            false),
                    Bitmap.CompressFormat.JPEG,
                    100),
                    Bitmap.CompressFormat.JPEG,
                    name);
        }

        return src;
    }

    private boolean isEditing() {
        // True only for an "action" extra equal to "edit"; an absent value defaults to "new" and
        // means create.
        return getIntent().getExtras().getString("action", "new").equals("edit");
    }
}
