/*
 * Shows the account and information screen, switching between a logged-out panel and a logged-in
 * panel based on the session stored in the "C4tInm081L_USR" preferences. onCreateView sets mView
 * and both preference files, onViewCreated binds every clickable view to the one onClick, and each
 * onResume rebuilds the panels, so that order of calls must hold. Login, logout, session checks
 * and the notification count are HTTP calls whose handlers write back into those preferences and
 * then run the same panel refresh again. The other preference file holds the associated
 * real-estate entry, which decides one button's label and where it leads, while most remaining
 * entries open web pages in a Custom Tab or start other activities.
 */
package mx.selrilio.njambre.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.entity.Library;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.Inmo;
import mx.selrilio.njambre.activities.Inmos;
import mx.selrilio.njambre.activities.MisProp;
import mx.selrilio.njambre.activities.NewProp;
import mx.selrilio.njambre.activities.Notifications;
import mx.selrilio.njambre.dialogs.LoginDialog;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.GlideApp;
import mx.selrilio.njambre.v2.presentation.views.AssociateRealEstateTutorialActivity;
import mx.selrilio.njambre.v2.util.IntentUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick tells sources apart by comparing the clicked
 * View against the bound fields by reference.
 */
public class About extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initWidgets finds every child through it, and the licence
     * screen and login error toasts take their context from it.
     */
    View mView;
    /**
     * settings holds the associated real-estate keys; settUser holds the session (userLogged,
     * apiKey, name, logo, perfil, fecha_login, noti_count and others), so clearing settUser is
     * what logs the user out locally.
     */
    SharedPreferences settings, settUser;
    /**
     * Context of the inflated view, used for intents, dialogs, toasts and preference access.
     */
    Context mContext;

    ImageView imgII;

    LinearLayout linUser, linLogIn, linVal;

    TextView txtTut, txtTut2, txtLogin, txtSignup, txtContactUs, txtInmos, txtHipo, txtPrivacy, txtTerms, txtLic, txtCerrSess, txtMisProp,
            txtInfo, txtNotiNuevas, txtName, txtII, txtPubli, txtUserInmos, txtUserHipo, txtMyClients, txtVal, txtLogOut, txtPartnerShip, txtAssociateRealEstate;

    RelativeLayout relNoti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not taken from
        // container.
        mView = inflater.inflate(R.layout.fragment_about, null);
        mContext = mView.getContext();
        // Both preference files must be opened here, before onResume, because userLogged and
        // hasAssociateRealEstate read them on every resume.
        settings = mContext.getSharedPreferences("C4tInm081L", Context.MODE_PRIVATE);
        settUser = mContext.getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here, after mView exists and before onResume, whose userLogged call
        // touches linUser, linLogIn and the header views.
        initWidgets();
    }

    @Override
    public void onClick(View v) {

        // Each branch is an independent if rather than else-if; a click runs every branch whose
        // field refers to the clicked view.
        if (v == txtInmos || v == txtUserInmos) {
            Inmos.launch((AppCompatActivity) getActivity(), false);
        }

        if (v == txtHipo || v == txtUserHipo) {
            openUrl("https://listings.example/hipoteca");
        }

        // Opens Inmo for the user's own company only when the stored "inmobiliaria" flag is "1";
        // the "0" default means a missing value does nothing.
        if (v == txtName || v == imgII) {
            if (settUser.getString("inmobiliaria", "0").equals("1")) {

                Inmo.Companion.launch(
                        (AppCompatActivity) getActivity(),
                        settUser.getString("id", "0"),
                        settUser.getString("nom_inmob", "0"),
                        settUser.getString("logo", "0"),
                        false
                );
            }
        }

        if (v == txtMisProp) {

            Intent inMisProp = new Intent(mContext, MisProp.class);
            startActivity(inMisProp);
        }

        if (v == txtLogOut) {

            // Order on confirmation matters: logOut reads apiKey while building its request, so it
            // must run before settUser is cleared, or the logout request would carry the default
            // header instead of the real key.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            logOut();
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
                            // commit is synchronous, so userLogged right after it already sees
                            // userLogged as false and shows the login panel.
                            settUser.edit().clear().commit();
                            userLogged();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setMessage("Esta a punto de cerrar sesión. ¿Esta seguro que desea coninuar?")
                    .setPositiveButton("Si, Cerrar Sesión", dialogClickListener)
                    .setNegativeButton("Cancelar", dialogClickListener)
                    .show();

        }

        if (v == txtTut || v == txtTut2) {
            openUrl("https://listings.example/tutorial.html");
        }

        if (v == txtPubli) {
            displayNewPropDialog();
        }

        if (v == txtCerrSess) {

            // Only asks the server to end every session; local preferences are left as they are,
            // so this device stays logged in afterwards.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            forceLogOut();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setMessage("¿Estas seguro? Al continuar con esta acción se cerraran todas las sesion de usuario de tus dispositivos y tendrás que iniciar sesion nuevamente en ellos.")
                    .setPositiveButton("Si, eliminar sesiónes", dialogClickListener)
                    .setNegativeButton("Cancelar", dialogClickListener)
                    .show();
        }

        if (v == txtLogin) {

            // Anonymous LoginDialog whose logInResult override hands the entered credentials
            // straight to logIn.
            new LoginDialog(getContext()) {

                @Override
                public void logInResult(String usr, String pas) {
                    logIn(usr, pas);
                }
            }.show();
        }

        if (v == txtSignup) {
            openUrl("https://listings.example/registro.html");
        }

        if (v == txtContactUs) {
            displayContactUsDialog();

        }

        if (v == txtPrivacy) {
            openUrl("https://listings.example/privacidad.html");
        }

        if (v == txtTerms) {
            openUrl("https://listings.example/terminosycondiciones.html");
        }

        if (v == txtVal) {
            openUrl("https://listings.example/cotizador.html");
        }

        if (v == txtLic) {
            // Opens the third-party licence screen; the fields of R.string are passed so the
            // library can read its library descriptions from string resources, and
            // LibraryComparator sets the list order.
            new LibsBuilder()
                    .withAboutAppName(getString(R.string.app_name))
                    .withAboutIconShown(true)
                    .withAboutVersionShown(true)
                    .withAboutDescription(getString(R.string.about_license))
                    .withAboutVersionShownCode(true)
                    .withAboutVersionShownName(true)
                    .withLicenseDialog(true)
                    .withFields(R.string.class.getFields())
                    .withActivityTitle("Licencias y Software de Terceros")
                    .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                    .withLibraryComparator(new LibraryComparator())
                    .start(mView.getContext());
        }

        if (v == relNoti) {
            Intent inNoti = new Intent(mContext, Notifications.class);

            startActivity(inNoti);
        }

        if (v == txtPartnerShip) {

            openUrl("https://listings.example/directorio.html");
        }

        if (v == txtMyClients) {

            displayMyClientsDialog();
        }

        // With a stored associate ID, Inmo opens with the IDs from settings and true as the last
        // argument; without one, the tutorial activity is shown instead.
        if (v == txtAssociateRealEstate) {
            if (this.hasAssociateRealEstate()) {
                Inmo.Companion.launch(
                        (AppCompatActivity) getActivity(),
                        settings.getString("ASSOCIATE_REALESTATE_ID", ""),
                        settings.getString("ASSOCIATE_REALESTATE_NAME", ""),
                        settings.getString("ASSOCIATE_REALESTATE_LOGO_URL", ""),
                        true
                );
            } else {
                AssociateRealEstateTutorialActivity.Companion.launch((AppCompatActivity) getActivity());
            }
        }

        if (v == txtInfo) {
            openUrl("https://homesapp.example/");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so login, logout or an associate set in another activity are
        // reflected when the user comes back.
        userLogged();
        this.setAssociateButtonName();
    }

    /**
     * The button label follows the same stored-ID test that onClick uses to pick its destination.
     */
    private void setAssociateButtonName() {
        if (this.hasAssociateRealEstate()) {
            txtAssociateRealEstate.setText(getString(R.string.about_associate_real_estate_done));
        } else {
            txtAssociateRealEstate.setText(getString(R.string.about_associate_real_estate));
        }
    }

    private boolean hasAssociateRealEstate() {
        // A missing key falls back to "", so only a non-empty stored ID counts as associated.
        return !settings.getString("ASSOCIATE_REALESTATE_ID", "").equals("");
    }

    /**
     * Orders the licence list ascending by author, then descending by library name; for example,
     * authors "A" and "B" put "A" first, and two libraries named "x" and "y" by one author come
     * out "y", then "x".
     */
    private static class LibraryComparator implements Comparator<Library>, Serializable {

        @Override
        public int compare(Library first, Library second) {
            int byAuthor = first.getAuthor().compareTo(second.getAuthor());
            if (byAuthor == 0) {
                //if the author is the same, order by library name in descending order
                return second.getLibraryName().compareTo(first.getLibraryName());
            }
            return byAuthor;
        }
    }

    /**
     * Chooses the panel from the stored userLogged flag, fading the shown panel in and the hidden
     * one out; the logged-in path also fills the header and starts the session and notification
     * requests each time.
     */
    private void userLogged() {

        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        if (settUser.getBoolean("userLogged", false)) {

            userInfo();

            linLogIn.setVisibility(View.GONE);
            linLogIn.startAnimation(out);

            linUser.setVisibility(View.VISIBLE);
            linUser.startAnimation(in);

            // If the server rejects the stored key, verifySession's failure handler clears
            // settUser and calls this method again, which then shows the login panel.
            verifySession();
            getCountNoti();

        } else {

            linUser.setVisibility(View.GONE);
            linUser.startAnimation(out);

            linLogIn.setVisibility(View.VISIBLE);
            linLogIn.startAnimation(in);
        }
    }

    /**
     * Fills the logged-in header from settUser: name and initial, logo, and whether the valuation
     * section is visible.
     */
    private void userInfo() {


        // The initial is the first character of the upper-cased name; for example, "maria" shows
        // "M", and an empty name hides both the initial and the name.
        if (!TextUtils.isEmpty(settUser.getString("name", ""))) {
            String iiStr = settUser.getString("name", "").toUpperCase();

            if (iiStr.toCharArray().length > 0) {
                txtII.setText("" + iiStr.toCharArray()[0]);
                txtII.setVisibility(View.VISIBLE);
            } else {
                txtII.setVisibility(View.GONE);
            }

            txtName.setText(settUser.getString("name", ""));
            txtName.setVisibility(View.VISIBLE);
        } else {
            txtII.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);
        }


        // The stored logo is a path appended to the site root. An empty logo hides imgII.
        if (!TextUtils.isEmpty(settUser.getString("logo", ""))) {

            // The logo URL is the site root plus the stored path; white is the placeholder while
            // loading, and a cross-fade swaps in the image.
            GlideApp.with(getContext())
                    .load("https://listings.example/" + settUser.getString("logo", ""))
                    .fitCenter()
                    .placeholder(android.R.color.white)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgII);

            imgII.setVisibility(View.VISIBLE);
        } else {
            imgII.setVisibility(View.GONE);
        }

        // The valuation section shows only for perfil "3" or "5"; the "1" default hides it when
        // the key is missing.
        if (settUser.getString("perfil", "1").equals("3") || settUser.getString("perfil", "1").equals("5")) {
            linVal.setVisibility(View.VISIBLE);
        } else {

            linVal.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view by ID and registers the fragment as click listener; txtNotiNuevas gets
     * no listener, since getCountNoti only toggles its visibility.
     */
    private void initWidgets() {


        txtLogin = mView.findViewById(R.id.text_login_about);
        txtSignup = mView.findViewById(R.id.text_signup_about);
        txtContactUs = mView.findViewById(R.id.text_contact_us_about);
        txtInmos = mView.findViewById(R.id.text_inmos_about);
        txtHipo = mView.findViewById(R.id.text_hipoteca_about);
        txtPrivacy = mView.findViewById(R.id.text_privacy_about);
        txtTerms = mView.findViewById(R.id.text_terms_about);
        txtLic = mView.findViewById(R.id.text_license_about);

        linUser = mView.findViewById(R.id.linear_user_about);
        linLogIn = mView.findViewById(R.id.linear_login_about);
        linVal = mView.findViewById(R.id.linear_valoracion_about);

        txtInfo = mView.findViewById(R.id.text_info_about);

        txtII = mView.findViewById(R.id.text_ii_about);
        txtName = mView.findViewById(R.id.text_name_about);
        txtMisProp = mView.findViewById(R.id.text_mis_prop_about);
        relNoti = mView.findViewById(R.id.relative_noti_about);

        txtTut = mView.findViewById(R.id.text_tutorial_about);
        txtTut2 = mView.findViewById(R.id.text_tutorial_2_about);
        txtPubli = mView.findViewById(R.id.text_new_prop_about);
        txtUserInmos = mView.findViewById(R.id.text_user_inmos_about);
        txtUserHipo = mView.findViewById(R.id.text_user_hipoteca_about);
        txtCerrSess = mView.findViewById(R.id.text_cerrar_sesiones_about);
        txtMyClients = mView.findViewById(R.id.text_my_clients_about);
        txtVal = mView.findViewById(R.id.text_valoracion_about);
        txtLogOut = mView.findViewById(R.id.text_logout_about);

        txtNotiNuevas = mView.findViewById(R.id.text_noti_nuevas_about);

        txtAssociateRealEstate = mView.findViewById(R.id.text_associate_real_estate);

        txtPartnerShip = mView.findViewById(R.id.text_partnerships_about);

        imgII = mView.findViewById(R.id.img_ii_about);

        /*------------ Click List --------------*/

        imgII.setOnClickListener(this);

        txtLogin.setOnClickListener(this);
        txtSignup.setOnClickListener(this);
        txtContactUs.setOnClickListener(this);
        txtInmos.setOnClickListener(this);
        txtHipo.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtTerms.setOnClickListener(this);
        txtLic.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtPartnerShip.setOnClickListener(this);

        txtInfo.setOnClickListener(this);

        txtMisProp.setOnClickListener(this);
        relNoti.setOnClickListener(this);

        txtTut.setOnClickListener(this);
        txtTut2.setOnClickListener(this);
        txtPubli.setOnClickListener(this);
        txtUserInmos.setOnClickListener(this);
        txtUserHipo.setOnClickListener(this);
        txtCerrSess.setOnClickListener(this);
        txtVal.setOnClickListener(this);
        txtLogOut.setOnClickListener(this);
        txtMyClients.setOnClickListener(this);

        txtAssociateRealEstate.setOnClickListener(this);
    }

    /**
     * Opens the URL in a Custom Tab with a primary-colour toolbar and slide animations; needs the
     * fragment attached, since getActivity supplies the colour, animations and launching context.
     */
    private void openUrl(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Context.getColor exists from API 23; older devices use the Resources overload that takes
        // no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(getActivity().getColor(R.color.colorPrimary));
        } else {
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        }

        builder.setStartAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    /**
     * Two async steps: first fetch the FCM registration token, then POST the credentials with that
     * token; if the token fetch fails, it is logged and no login request is sent.
     */
    private void logIn(final String mail, final String pass) {

        // Get token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    AppLog.error(this, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                RequestParams parameters = new RequestParams();

                parameters.put("username", mail);
                parameters.put("password", pass);
                parameters.put("os", "Android");
                parameters.put("deviceToken", token);

                String url = "https://listings.example/api/v1/login";

                AppLog.debug(this, url + " | POST");

                AppHttpClient client = new AppHttpClient();

                // The progress dialog shown in onStart is dismissed in both onSuccess and
                // onFailure, so every finished request closes it.
                client.post(url, parameters, new AsyncHttpResponseHandler() {
                    ProgressDialog pd;

                    @Override
                    public void onStart() {
                        pd = ProgressDialog.show(getContext(), "", "Iniciando sesión, espera un momento por favor ...", true);
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] hdrs, byte[] response) {
                        pd.dismiss();

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentTime = new Date();

                            // The response must be a JSON object with every key read below; a
                            // missing key throws before commit, so a failed parse stores none of
                            // the session values.
                            JSONObject userInfo = new JSONObject(new String(response));

                            SharedPreferences.Editor editUser = settUser.edit();

                            editUser.putBoolean("userLogged", true);
                            editUser.putString("name", userInfo.getString("name"));
                            editUser.putString("apiKey", userInfo.getString("apiKey"));
                            editUser.putString("logo", userInfo.getString("logo"));
                            editUser.putString("nom_inmob", userInfo.getString("nom_inmob"));
                            editUser.putString("inmobiliaria", userInfo.getString("inmobiliaria"));
                            editUser.putString("id", userInfo.getString("id"));
                            editUser.putBoolean("premium", userInfo.getBoolean("premium"));
                            editUser.putString("perfil", userInfo.getString("perfil"));
                            editUser.putString("dominio", userInfo.getString("dominio"));
                            // The login day is stored in yyyy-MM-dd form; getCountNoti appends it
                            // to its URL and verifySession fills it in if it is empty.
                            editUser.putString("fecha_login", sdf.format(currentTime));
                            editUser.commit();

                            // Subscribes to the "general" topic only after a successful login;
                            // both logout paths unsubscribe from it.
                            FirebaseMessaging.getInstance().subscribeToTopic("general");

                            userLogged();

                        } catch (JSONException e) {
                            AppLog.error(this, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] hdrs, byte[] errorResponse, Throwable e) {
                        pd.dismiss();

                        // A failure with no body shows no toast; otherwise the body's "message"
                        // field is shown, and a body that is not JSON is only logged.
                        if (errorResponse != null) {
                            AppLog.error(this, new String(errorResponse), e);
                            try {
                                JSONObject jsonObject = new JSONObject(new String(errorResponse));
                                Toast.makeText(mView.getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                            } catch (JSONException ex) {
                                AppLog.error(this, ex.getMessage(), ex);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Authenticated GET used as a session check: success only backfills fecha_login, and a
     * specific denial message clears the local session.
     */
    private void verifySession() {

        String url = "https://listings.example/api/v1/propiedadesUsuario/1-1";

        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();

        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] hdrs, byte[] response) {

                // Ensures fecha_login exists, so getCountNoti does not fall back to its fixed
                // default date on later calls.
                if (settUser.getString("fecha_login", "").isEmpty()) {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date currentTime = new Date();

                    settUser.edit().putString("fecha_login", sdf.format(currentTime)).apply();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] hdrs, byte[] errorResponse, Throwable e) {
                try {
                    // A null body makes new String throw NullPointerException, which the catch
                    // below logs along with JSON errors.
                    AppLog.debug(this, new String(errorResponse));

                    JSONObject responseObject = new JSONObject(new String(errorResponse));

                    if (responseObject.has("error")) {
                        // Both conditions must hold: "error" must be true and the message must
                        // contain the access-denied text; any other failure leaves the session in
                        // place.
                        if (responseObject.getBoolean("error") && responseObject.getString("message").contains("Acceso Denegado. Llave")) {
                            Toast.makeText(mContext, "Session Invalida, inicia session nuevamente por favor.", Toast.LENGTH_SHORT).show();
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("general");
                            // apply updates the in-memory preferences at once, so userLogged on
                            // the next line already sees the cleared session.
                            settUser.edit().clear().apply();
                            userLogged();
                        }
                    }

                } catch (NullPointerException | JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Fetches notifications since the stored login date and compares their number with the last
     * count seen to decide whether to show the new-notifications marker.
     */
    private void getCountNoti() {

        String url = "https://listings.example/api/v1/notificaciones/" + settUser.getString("fecha_login", "2017-11-01");

        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();

        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] hdrs, byte[] response) {

                try {
                    JSONArray notiArray = new JSONArray(new String(response));

                    // For example, a stored count of 3 and a server array of 5 shows the marker
                    // and stores 5; the next resume with 5 hides it. Any change, a drop included,
                    // shows it once.
                    if (notiArray.length() != settUser.getInt("noti_count", 0)) {
                        txtNotiNuevas.setVisibility(View.VISIBLE);
                        settUser.edit().putInt("noti_count", notiArray.length()).apply();
                    } else {
                        txtNotiNuevas.setVisibility(View.GONE);
                    }

                } catch (JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] hdrs, byte[] errorResponse, Throwable e) {
            }
        });

    }

    /**
     * Fire-and-forget DELETE that ends this device's session on the server; only failures are
     * logged, and local clearing is done by the caller.
     */
    private void logOut() {
        String url = "https://listings.example/api/v1/logout";

        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();

        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] hdrs, byte[] response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] hdrs, byte[] errorResponse, Throwable e) {
                AppLog.error(this, errorResponse != null ? new String(errorResponse) : "", e);
            }
        });
    }

    /**
     * DELETE that ends all of the user's sessions on the server, with a progress dialog while it
     * runs and a toast for the result.
     */
    private void forceLogOut() {
        String url = "https://listings.example/api/v1//usuario/forceLogOut";

        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();

        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.delete(url, new AsyncHttpResponseHandler() {

            ProgressDialog pd;

            @Override
            public void onStart() {
                pd = ProgressDialog.show(getContext(), "", "Iniciando sesión, espera un momento por favor ...", true);
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] hdrs, byte[] response) {
                AppLog.debug(this, new String(response));

                // The toast is shown before the dialog is dismissed; both branches always dismiss
                // pd, which onStart created.
                Toast.makeText(getContext(), "Sesiones cerradas correctamente", Toast.LENGTH_SHORT).show();

                pd.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] hdrs, byte[] errorResponse, Throwable e) {
                AppLog.error(this, errorResponse != null ? new String(errorResponse) : "", e);
                Toast.makeText(getContext(), "Error al cerrar sesiones, por favor intenta nuevamente", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Offers two ways to publish: item 0 starts NewProp with action "new", and any other item
     * opens the web profile page.
     */
    private void displayNewPropDialog() {

        CharSequence[] elementos = new CharSequence[2];

        elementos[0] = "Via App";
        elementos[1] = "Via Pagina Web";

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("¿Como quiere publicar una nueva publicación?");
        builder.setItems(elementos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    Intent inNewProp = new Intent(mContext, NewProp.class);
                    inNewProp.putExtra("action", "new");
                    startActivity(inNewProp);
                } else {
                    openUrl("https://listings.example/perfil.html?pag=2");
                }
            }
        }).show();
    }

    private void displayMyClientsDialog() {

        // Skips the dialog when the fragment is detached and has no context, since the builder and
        // openUrl need one.
        if (getContext() != null) {

            CharSequence[] elementos = new CharSequence[2];

            elementos[0] = "Mis Clientes";
            elementos[1] = "Globales";

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Ver Clientes, selecciona una opción.");
            builder.setItems(elementos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        openUrl("https://listings.example/clientes.html");
                    } else {
                        openUrl("https://listings.example/clientes.html?accion=4");
                    }
                }
            }).show();
        }
    }

    /**
     * Contact chooser: item 0 composes an email through IntentUtils, item 1 opens the dialer with
     * the number prefilled, and item 2 opens the chat link.
     */
    private void displayContactUsDialog() {
        CharSequence[] items = new CharSequence[3];

        items[0] = "Via Mail";
        items[1] = "Llámanos";
        items[2] = "Whatsapp";

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Contáctanos");
        builder.setItems(items, (dialog, which) -> {
            switch (which) {
                case 0:
                    IntentUtils.shareItByEmail(mContext,
                            "Send Email",
                            "contacto@listings.example",
                            "Contacto - Android APP",
                            "\n\n\n\n\nEnviado desde HomesApp Android APP.");
                    break;
                case 1:
                    // ACTION_DIAL only fills in the number in the dialer; the user still has to
                    // place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + "(555) 5550100"));
                    startActivity(callIntent);
                    break;
                case 2:
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=525555550100");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // The chat link starts only when some activity can handle it, so a device
                    // without a matching app simply does nothing.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    break;
            }
        });

        builder.show();
    }
}
