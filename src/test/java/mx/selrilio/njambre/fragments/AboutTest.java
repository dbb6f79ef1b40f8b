/*
 * Tests the account tab of Home: logging in and out through the login dialog, the header that
 * shows the signed-in account, the notification badge, and session checks against the test API. It
 * also covers the links that open screens, web pages and contact options. openAboutTab builds Home
 * and taps the third bottom button, running pending fragment transactions so the tab's views exist
 * at once. Sessions are either created by logIn or written directly by storeSession under the same
 * preference keys. returnToTheTab switches away and back so the tab runs its checks again.
 */
package mx.selrilio.njambre.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.Home;
import mx.selrilio.njambre.activities.Inmo;
import mx.selrilio.njambre.activities.Inmos;
import mx.selrilio.njambre.activities.MisProp;
import mx.selrilio.njambre.activities.NewProp;
import mx.selrilio.njambre.dialogs.LoginDialog;
import mx.selrilio.njambre.v2.presentation.views.AssociateRealEstateTutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@ConscryptMode(ConscryptMode.Mode.OFF)
public class AboutTest extends AppTest {

    @Test
    public void logInShowsTheAccountAndAWrongPasswordTheServersMessage() {
        Home home = openAboutTab();

        logIn(home, "ventas@inmobiliariasol.example", "otra");
        // A wrong password leaves userLogged false and shows the server's message as a toast.
        waitFor(() -> "Correo o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().getBoolean("userLogged", false));

        logIn(home, "ventas@inmobiliariasol.example", "sol2024");
        waitFor(() -> session().getBoolean("userLogged", false));
        // The stored key must be one the API reports as active, and the app must be subscribed to
        // the general topic.
        assertTrue(api.keyActive(session().getString("apiKey", "")));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("general"));
        assertEquals(View.GONE, home.findViewById(R.id.linear_login_about).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_user_about).getVisibility());
        // The initial shown in the header is the first letter of the account name.
        assertEquals("I", text(home, R.id.text_ii_about));
        assertEquals("Inmobiliaria Sol", text(home, R.id.text_name_about));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_ii_about).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_valoracion_about).getVisibility());
    }

    @Test
    public void loginDialogSendsNothingUntilBothFieldsAreFilled() {
        Home home = openAboutTab();
        home.findViewById(R.id.text_login_about).performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        EditText mail = dialog.findViewById(R.id.edit_user_login);
        EditText pass = dialog.findViewById(R.id.edit_pass_login);

        // With both fields empty, each field gets its own error.
        dialog.findViewById(R.id.text_ok_dialog).performClick();
        assertEquals("Es necesario tú correo para continuar.", String.valueOf(mail.getError()));
        assertEquals("Es necesaria la contraseña para continuar.", String.valueOf(pass.getError()));

        mail.setText("ventas@inmobiliariasol.example");
        // The old password error is cleared first, so the next check shows the click set it again.
        pass.setError(null);
        dialog.findViewById(R.id.text_ok_dialog).performClick();
        assertEquals("Es necesaria la contraseña para continuar.", String.valueOf(pass.getError()));
        // A half-filled form keeps the dialog open and stores no session.
        assertTrue(dialog.isShowing());
        assertFalse(session().getBoolean("userLogged", false));
    }

    @Test
    public void aReturnToTheTabShowsTheBadgeOnlyWhenTheCountChanged() {
        // An account with no logo and no agency name, inmobiliaria "0" and perfil "1".
        storeSession("8", "Laura Méndez", "llave-laura-2024", "", "", "0", "1");
        Home home = openAboutTab();

        // today's two notifications against a stored count of 0
        waitFor(() -> session().getInt("noti_count", 0) == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_noti_nuevas_about).getVisibility());

        returnToTheTab(home);
        // On the second visit the count equals the stored 2, so the badge hides while the session
        // stays.
        waitFor(() -> home.findViewById(R.id.text_noti_nuevas_about).getVisibility() == View.GONE);
        assertTrue(session().getBoolean("userLogged", false));
    }

    @Test
    public void aKeyTheApiNoLongerAcceptsLogsOutLocally() {
        // The API no longer accepts this stored key, so the tab's check on opening ends the local
        // session.
        storeSession("8", "Laura Méndez", "llave-vencida", "", "", "0", "1");
        Home home = openAboutTab();

        waitFor(() -> "Session Invalida, inicia session nuevamente por favor.".equals(ShadowToast.getTextOfLatestToast()));
        // The apiKey entry is removed, not merely blanked.
        assertFalse(session().contains("apiKey"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_login_about).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_user_about).getVisibility());
    }

    @Test
    public void closeAllSessionsThenLogOut() {
        storeSession("4", "Casas del Potosí", "llave-potosi-2024", "img/logo-potosi.png", "Casas del Potosí", "1", "3");
        Home home = openAboutTab();

        // Closing all sessions ends the key on the API but keeps the local flag until the tab
        // checks again.
        home.findViewById(R.id.text_cerrar_sesiones_about).performClick();
        confirm();
        waitFor(() -> "Sesiones cerradas correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api.keyActive("llave-potosi-2024"));
        assertTrue(session().getBoolean("userLogged", false));
        // the next check on return to the tab ends the local session
        returnToTheTab(home);
        waitFor(() -> !session().getBoolean("userLogged", false));

        logIn(home, "contacto@casasdelpotosi.example", "potosi2024");
        waitFor(() -> session().getBoolean("userLogged", false));
        // The new key is read right after login so the logout check targets this key and not the
        // one closed earlier.
        String key = session().getString("apiKey", "");
        home.findViewById(R.id.text_logout_about).performClick();
        confirm();
        // Logout ends this key on the API, clears the flag, leaves the general topic and shows the
        // login block again.
        waitFor(() -> !api.keyActive(key));
        assertFalse(session().getBoolean("userLogged", false));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("general"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_login_about).getVisibility());
    }

    @Test
    public void accountLinksOpenTheirScreensAndPages() {
        storeSession("3", "Inmobiliaria Sol", "llave-sol-2024", "img/logo-sol.png", "Inmobiliaria Sol", "1", "5");
        Home home = openAboutTab();

        // The name opens the agency screen with the id and name from the stored session.
        Intent inmo = clickAndGetStarted(home, R.id.text_name_about);
        assertEquals(Inmo.class.getName(), inmo.getComponent().getClassName());
        assertEquals("3", inmo.getStringExtra("EXTRA_ID"));
        assertEquals("Inmobiliaria Sol", inmo.getStringExtra("EXTRA_NAME"));
        assertEquals(Inmo.class.getName(), clickAndGetStarted(home, R.id.img_ii_about).getComponent().getClassName());

        assertEquals(AssociateRealEstateTutorialActivity.class.getName(),
                clickAndGetStarted(home, R.id.text_associate_real_estate).getComponent().getClassName());
        // With an associated agency stored in the settings preferences, the same button passes
        // that agency's id and the associate option.
        settings().edit()
                .putString("ASSOCIATE_REALESTATE_ID", "4").putString("ASSOCIATE_REALESTATE_NAME", "Casas del Potosí").commit();
        Intent associated = clickAndGetStarted(home, R.id.text_associate_real_estate);
        assertEquals("4", associated.getStringExtra("EXTRA_ID"));
        assertTrue(associated.getBooleanExtra("EXTRA_WITH_ASSOCIATE_OPTION", false));

        assertEquals(Inmos.class.getName(), clickAndGetStarted(home, R.id.text_user_inmos_about).getComponent().getClassName());
        assertEquals(Inmos.class.getName(), clickAndGetStarted(home, R.id.text_inmos_about).getComponent().getClassName());
        assertEquals(MisProp.class.getName(), clickAndGetStarted(home, R.id.text_mis_prop_about).getComponent().getClassName());

        home.findViewById(R.id.text_new_prop_about).performClick();
        // In the new-listing menu, item 0 opens the form in new mode and item 1 opens a web page.
        Intent newProp = pickAndGetStarted(home, 0);
        assertEquals(NewProp.class.getName(), newProp.getComponent().getClassName());
        assertEquals("new", newProp.getStringExtra("action"));
        home.findViewById(R.id.text_new_prop_about).performClick();
        assertEquals("https://listings.example/perfil.html?pag=2", pickAndGetStarted(home, 1).getDataString());
        home.findViewById(R.id.text_my_clients_about).performClick();
        assertEquals("https://listings.example/clientes.html", pickAndGetStarted(home, 0).getDataString());
        home.findViewById(R.id.text_my_clients_about).performClick();
        assertEquals("https://listings.example/clientes.html?accion=4", pickAndGetStarted(home, 1).getDataString());

        // views and pages are parallel arrays. Each view must start ACTION_VIEW on the page at the
        // same index.
        int[] views = {R.id.text_hipoteca_about, R.id.text_user_hipoteca_about, R.id.text_tutorial_about,
                R.id.text_tutorial_2_about, R.id.text_signup_about, R.id.text_privacy_about, R.id.text_terms_about,
                R.id.text_valoracion_about, R.id.text_partnerships_about, R.id.text_info_about};
        String[] pages = {"https://listings.example/hipoteca", "https://listings.example/hipoteca",
                "https://listings.example/tutorial.html", "https://listings.example/tutorial.html",
                "https://listings.example/registro.html", "https://listings.example/privacidad.html",
                "https://listings.example/terminosycondiciones.html", "https://listings.example/cotizador.html",
                "https://listings.example/directorio.html", "https://homesapp.example/"};
        for (int i = 0; i < views.length; i++) {
            Intent page = clickAndGetStarted(home, views[i]);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    @Test
    public void nameOfAnAccountWithoutAgencyOpensNothing() {
        // With an empty agency name, tapping the name starts nothing and the rating block stays
        // hidden.
        storeSession("8", "Laura Méndez", "llave-laura-2024", "", "", "0", "1");
        Home home = openAboutTab();

        home.findViewById(R.id.text_name_about).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, home.findViewById(R.id.linear_valoracion_about).getVisibility());
    }

    @Test
    public void contactUsOffersMailCallAndWhatsappAndLicencesOpenTheLibrariesScreen() {
        Home home = openAboutTab();

        home.findViewById(R.id.text_contact_us_about).performClick();
        // Item 0 wraps a mail intent in a chooser. The address is read from the scheme-specific
        // part of its data URI.
        Intent chooser = pickAndGetStarted(home, 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contacto@listings.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Contacto - Android APP", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.text_contact_us_about).performClick();
        Intent call = pickAndGetStarted(home, 1);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:(555) 5550100", call.getDataString());

        home.findViewById(R.id.text_contact_us_about).performClick();
        // While no app handles the messaging link, item 2 starts nothing. Registering an activity
        // whose https filter matches that host makes the same item start the link.
        assertNull(pickAndGetStarted(home, 2));
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("api.whatsapp.com", null);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        home.findViewById(R.id.text_contact_us_about).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=525555550100", pickAndGetStarted(home, 2).getDataString());

        Intent licences = clickAndGetStarted(home, R.id.text_license_about);
        assertEquals(LibsActivity.class.getName(), licences.getComponent().getClassName());
        // The licences screen is built from the started intent so its toolbar title can be
        // checked.
        LibsActivity libs = Robolectric.buildActivity(LibsActivity.class, licences).setup().get();
        assertEquals("Licencias y Software de Terceros", String.valueOf(libs.getSupportActionBar().getTitle()));
    }

    @Test
    public void theHeaderFollowsTheUserWhoLogsInNext() {
        Home home = openAboutTab();
        logIn(home, "ventas@inmobiliariasol.example", "sol2024");
        waitFor(() -> session().getBoolean("userLogged", false));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_ii_about).getVisibility());

        home.findViewById(R.id.text_logout_about).performClick();
        confirm();
        logIn(home, "laura.mendez@correo.example", "laura2024");
        waitFor(() -> session().getBoolean("userLogged", false));
        // The second account has no logo, so the image hides and the initial letter shows instead;
        // the rating block hides too.
        assertEquals(View.GONE, home.findViewById(R.id.img_ii_about).getVisibility());
        assertEquals("L", text(home, R.id.text_ii_about));
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_ii_about).getVisibility());
        assertEquals("Laura Méndez", text(home, R.id.text_name_about));
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_name_about).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_valoracion_about).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    public static Home openAboutTab() {
        Home home = Robolectric.buildActivity(Home.class, launchIntent()).setup().get();
        // The third bottom button is the account tab.
        tab(home, R.id.linear_button_2);
        return home;
    }

    /** Another tab, then this one, each tap shown before the next (as a user's taps are). */
    private static void returnToTheTab(Home home) {
        tab(home, R.id.linear_button_0);
        tab(home, R.id.linear_button_2);
    }

    private static void tab(Home home, int button) {
        home.findViewById(button).performClick();
        // executePendingTransactions makes the fragment swap happen now, so the tab's views can be
        // found right after the tap.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** A logged-in session, stored under the keys the login writes. */
    public static void storeSession(String id, String name, String key, String logo, String nomInmob,
                                     String inmobiliaria, String perfil) {
        // Every stored session has premium false, an empty dominio, and fecha_login set to the
        // current date in yyyy-MM-dd form.
        session().edit()
                .putBoolean("userLogged", true)
                .putString("name", name)
                .putString("apiKey", key)
                .putString("logo", logo)
                .putString("nom_inmob", nomInmob)
                .putString("inmobiliaria", inmobiliaria)
                .putString("id", id)
                .putBoolean("premium", false)
                .putString("perfil", perfil)
                .putString("dominio", "")
                .putString("fecha_login", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .commit();
    }

    private static void logIn(Home home, String mail, String pass) {
        // The login text must be visible, and the dialog it opens is taken as the latest shown
        // dialog.
        home.findViewById(R.id.text_login_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_user_login)).setText(mail);
        ((EditText) dialog.findViewById(R.id.edit_pass_login)).setText(pass);
        dialog.findViewById(R.id.text_ok_dialog).performClick();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent clickAndGetStarted(Home home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only what this click
        // started, or null.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Picks an item of the list dialog just shown and returns what it started. */
    private static Intent pickAndGetStarted(Home home, int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // performItemClick with a null view still reaches the list's click listener for that
        // position. Null comes back when the pick starts nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
