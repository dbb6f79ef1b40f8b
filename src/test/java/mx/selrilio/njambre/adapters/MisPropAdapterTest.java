/*
 * Exercises the actions on each row of the user's own listings screen against the test API. These
 * are switching a listing off with an optional reminder date and back on, deleting after a
 * confirmation, saving notes and sending them to a calendar event, extending validity, and
 * switching partner services. Each test opens the screen through MisPropTest.open with an account
 * id, key and profile, then finds rows by code with row and reads the current tab's codes with
 * codes. It checks both the screen and the listing the API stores. The rules section covers a
 * cancelled date, a refused service, a failed delete, unanswered requests and a screen rotation.
 */
package mx.selrilio.njambre.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import mx.selrilio.njambre.AppTest;
import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.MisProp;
import mx.selrilio.njambre.ui.RecyclerDialog;

import static mx.selrilio.njambre.activities.MisPropTest.codes;
import static mx.selrilio.njambre.activities.MisPropTest.open;
import static mx.selrilio.njambre.activities.MisPropTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions on a row of "My listings": enable/disable, delete, notes, validity, partner
 * services (edit: NewPropTest). Each test works on its own listings, since the API lives for the class.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MisPropAdapterTest extends AppTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void disablingWithAReminderAndEnablingMoveTheRowsBetweenTabs() {
        // Each test changes only listings that no other test in this class changes, because the
        // API state persists across the class.
        MisProp a = open("3", "llave-sol-2024", "5");
        row(a, "SOL-101").findViewById(R.id.text_io_prop).performClick();
        AlertDialog ask = latest(AlertDialog.class);
        assertEquals("¿Deseas recibir un recordatorio para habilitar tu propiedad?", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 becomes month 01 in the stored reminder
        // string.
        picker.updateDate(2030, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Disabling moves the row out of the first tab. The API then holds activo "0" and the
        // chosen reminder in yyyy-MM-dd form.
        waitFor(() -> !codes(a).contains("SOL-101"));
        assertEquals("0", api.listing("101").get("activo").getAsString());
        assertEquals("2030-01-05", api.listing("101").get("recordatorio").getAsString());

        // The second tab holds disabled listings, where SOL-101 now appears and SOL-104 offers the
        // enable label.
        a.findViewById(R.id.text_b3_1_mis_prop).performClick();
        assertTrue(codes(a).contains("SOL-101"));
        View enable = row(a, "SOL-104").findViewById(R.id.text_io_prop);
        assertEquals("Habilitar", ((TextView) enable).getText().toString());
        enable.performClick();
        waitFor(() -> !codes(a).contains("SOL-104"));
        assertEquals("1", api.listing("104").get("activo").getAsString());
        // Back on the first tab, the enabled listing offers the disable label again.
        a.findViewById(R.id.text_b3_0_mis_prop).performClick();
        assertEquals("Inhabilitar", text(row(a, "SOL-104"), R.id.text_io_prop));
    }

    @Test
    public void deleteAsksFirstAndTheRowStaysGoneAcrossTabs() {
        MisProp a = open("8", "llave-laura-2024", "1");
        row(a, "LM-107").findViewById(R.id.text_elim_prop).performClick();
        AlertDialog ask = latest(AlertDialog.class);
        assertEquals("¡ATENCION!", title(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !codes(a).contains("LM-107"));
        assertEquals("Propiedad eliminada correctamente", ShadowToast.getTextOfLatestToast());
        // A null listing from the API means the record is gone, not just disabled.
        assertNull(api.listing("107"));

        // The tabs are switched away and back twice, and afterwards only LM-108 is left on the
        // third tab.
        a.findViewById(R.id.text_b3_2_mis_prop).performClick();
        a.findViewById(R.id.text_b3_0_mis_prop).performClick();
        a.findViewById(R.id.text_b3_2_mis_prop).performClick();
        assertEquals(List.of("LM-108"), codes(a));
    }

    @Test
    public void notesAreSavedAndTheCalendarLinkOpensAnEvent() {
        MisProp a = open("4", "llave-potosi-2024", "3");
        row(a, "POT-105").findViewById(R.id.linear_notas_item_prop).performClick();
        AlertDialog notes = latest(AlertDialog.class);
        EditText edit = notes.findViewById(R.id.edit_notas);
        edit.setText("Visita el jueves a las 10");
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save answers later, so the test polls for its toast before reading the API.
        waitFor(() -> "Nota editada correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Visita el jueves a las 10", api.listing("105").get("notas").getAsString());

        row(a, "POT-105").findViewById(R.id.linear_notas_item_prop).performClick();
        AlertDialog again = latest(AlertDialog.class);
        EditText reopened = again.findViewById(R.id.edit_notas);
        assertEquals("Visita el jueves a las 10", reopened.getText().toString());
        // The calendar link closes the notes dialog and starts an edit intent for a calendar
        // event. Its title is the listing title prefixed with "Recordatorio: " and its description
        // is the note.
        again.findViewById(R.id.text_add_calendar_notas).performClick();
        assertFalse(again.isShowing());
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Recordatorio: Casa en renta con jardín en Soledad", event.getStringExtra("title"));
        assertEquals("Visita el jueves a las 10", event.getStringExtra("description"));
    }

    @Test
    public void increasingTheValidityExtendsItOnTheApi() {
        MisProp a = open("4", "llave-potosi-2024", "3");
        row(a, "POT-106").findViewById(R.id.text_increase_deadline).performClick();
        waitFor(() -> api.listing("106").has("vigencia") && ShadowToast.getTextOfLatestToast() != null);
        String until = api.listing("106").get("vigencia").getAsString();
        // The new validity is only checked to lie after today. The toast must repeat the stored
        // value exactly.
        assertTrue(LocalDate.parse(until).isAfter(LocalDate.now()));
        assertEquals("La vigencia de tu propiedad se extendió hasta el " + until, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishListsThePartnerServicesAndASwitchAddsTheListing() {
        MisProp a = open("3", "llave-sol-2024", "5");
        row(a, "SOL-103").findViewById(R.id.text_publish).performClick();
        // Each service row shows its name and a used/allowed count. For example, 2/3 becomes 3/3
        // once this listing is added.
        RecyclerView services = servicesList();
        assertEquals("Publicar En", text(services.getRootView(), R.id.textViewTitle));
        assertEquals("Portal Casas MX (2/3)", service(services, 0).getText().toString());
        assertEquals("Vivanuncios Potosí (1/2)", service(services, 1).getText().toString());
        assertEquals("Clasificados Plus (0/1)", service(services, 2).getText().toString());
        assertFalse(service(services, 0).isChecked());

        service(services, 0).performClick();
        waitFor(() -> "Propiedad publicada en Portal Casas MX".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> service(services, 0).getText().toString().equals("Portal Casas MX (3/3)"));
        assertTrue(service(services, 0).isChecked());
        // The service id 1 appears as a quoted string in the listing's servicios array.
        assertTrue(api.listing("103").getAsJsonArray("servicios").toString().contains("\"1\""));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void reminderIsSentOnlyWhenADateIsChosen() {
        MisProp a = open("3", "llave-sol-2024", "5");
        // "Si" and then cancelling the date leaves the listing as it was.
        row(a, "SOL-102").findViewById(R.id.text_io_prop).performClick();
        latest(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the cancel settle before checking that the row stayed on the first tab and activo
        // is still "1".
        waitFor(() -> true);
        assertTrue(codes(a).contains("SOL-102"));
        assertEquals("1", api.listing("102").get("activo").getAsString());

        // "No" disables without a reminder.
        row(a, "SOL-102").findViewById(R.id.text_io_prop).performClick();
        latest(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !codes(a).contains("SOL-102"));
        assertEquals("0", api.listing("102").get("activo").getAsString());
        // Without a reminder the API stores an empty string, not a missing field.
        assertEquals("", api.listing("102").get("recordatorio").getAsString());
    }

    @Test
    public void aRefusedServiceChangePutsTheSwitchBack() {
        MisProp a = open("4", "llave-potosi-2024", "3");
        row(a, "POT-106").findViewById(R.id.text_publish).performClick();
        RecyclerView services = servicesList();
        // A count of 1/1 means this service's quota is already used, so adding the listing is
        // refused.
        assertEquals("Clasificados Plus (1/1)", service(services, 2).getText().toString());
        service(services, 2).performClick();
        waitFor(() -> "Ya usaste tus 1 publicaciones en Clasificados Plus".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the switch goes back off and the count is unchanged.
        waitFor(() -> !service(services, 2).isChecked());
        assertEquals("Clasificados Plus (1/1)", service(services, 2).getText().toString());
        assertFalse(api.listing("106").getAsJsonArray("servicios").toString().contains("\"3\""));
    }

    @Test
    public void aFailedDeleteSaysSoAndKeepsTheRow() {
        MisProp a = open("8", "llave-laura-2024", "1");
        a.findViewById(R.id.text_b3_2_mis_prop).performClick();
        row(a, "LM-108").findViewById(R.id.text_elim_prop).performClick();
        // The session ends elsewhere before the user confirms.
        session().edit().putString("apiKey", "llave-vencida").commit();
        // The stored key is replaced between opening the confirmation and accepting it, so the
        // delete is sent with a key the API refuses.
        latest(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "No se pudo eliminar, por favor intenta nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete keeps the row on screen and the record on the API.
        assertTrue(codes(a).contains("LM-108"));
        assertTrue(api.listing("108") != null);
    }

    @Test
    public void withoutAnAnswerPublishEndsItsWaitAndValiditySaysSo() {
        MisProp a = open("4", "llave-potosi-2024", "3");
        View row = row(a, "POT-106");
        offline(() -> {
            // The dialog shown before the tap is kept so the wait can tell a new dialog apart from
            // it.
            Dialog before = ShadowDialog.getLatestDialog();
            row.findViewById(R.id.text_publish).performClick();
            // Passes once a new dialog has appeared and been closed again, so the publish wait
            // ends without an answer.
            waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
            row.findViewById(R.id.text_increase_deadline).performClick();
            // Validity reports the failure through a toast whose text starts with a space.
            waitFor(() -> " Invalid Server Response".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(codes(a).contains("POT-106"));
    }

    @Test
    public void turningTheScreenWhileTheReminderDateIsAskedClosesTheDatePicker() {
        open("3", "llave-sol-2024", "5");
        // The controller is kept so that this same screen can be recreated later in the test.
        ActivityController<MisProp> screen = Robolectric.buildActivity(MisProp.class, new Intent(context(), MisProp.class)).setup();
        waitFor(() -> !codes(screen.get()).isEmpty());
        row(screen.get(), "SOL-103").findViewById(R.id.text_io_prop).performClick();
        latest(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        // recreate destroys and rebuilds the activity. The date picker fragment must not come
        // back, and the listing stays enabled because no date was chosen.
        screen.recreate();
        waitFor(() -> !codes(screen.get()).isEmpty());
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("datePicker"));
        assertEquals("1", api.listing("103").get("activo").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Dialog> T latest(Class<T> type) {
        // Both the type and isShowing must match, so a dismissed dialog of the same type from an
        // earlier step is not returned.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(AlertDialog d) {
        // The title view is looked up with the appcompat id, because the dialog is the androidx
        // AlertDialog.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The list of the "Publicar En" dialog, once its rows are laid out. */
    private static RecyclerView servicesList() {
        RecyclerDialog d = latest(RecyclerDialog.class);
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // Three services are expected. The wait lets all three rows be laid out before service
        // reads them by position.
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    private static SwitchCompat service(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out;
        // servicesList waits for the rows first.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.switch_prop_service);
    }
}
