/*
 * Shows the user's notifications, fetched for the date saved at login and reloaded by
 * pull-to-refresh. A JSON array reply is turned into Notificacion items for NotificationsAdapter,
 * and its size is stored as "noti_count" in the user preferences. Tapping an item whose title
 * mentions expiry or a reminder pulls comma-separated property keys from the message and lists
 * them in a RecyclerDialog through a DeadlineAdapter in mode 0 or 1. The adapter callbacks then
 * open the property, or extend its deadline or change its status through PropertyRepository.
 * deadlineDialog holds the one open action dialog.
 */
package mx.selrilio.njambre.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.DeadlineAdapter;
import mx.selrilio.njambre.adapters.NotificationsAdapter;
import mx.selrilio.njambre.models.Notificacion;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.repository.PropertyRepository;
import mx.selrilio.njambre.ui.RecyclerDialog;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.v2.data.models.api.response.CommonResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class Notifications extends AppCompatActivity implements NotificationsAdapter.NotificationListener, DeadlineAdapter.DeadlineListener {

    RecyclerView mRecycler;
    NotificationsAdapter mAdapter;
    TextView mTextNoNotif;
    MaterialRefreshLayout mRefresh;
    SharedPreferences settUser;
    RecyclerDialog deadlineDialog;
    private PropertyRepository propertyRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);

        settUser = getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);
        propertyRepository = new PropertyRepository(this);

        setActionBar();
        initWidgets();
        getNotifications();
    }

    private void getNotifications() {
        // The stored login date is the last path segment, so the server filters by it. Its fixed
        // default applies when no date was saved.
        String url = "https://listings.example/api/v1/notificaciones/" + settUser.getString("fecha_login", "2017-11-01");
        AppLog.debug(this, url + " | Authorization: " + settUser.getString("apiKey", "XXXXX"));

        AsyncHttpClient client = new AppHttpClient();

        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.get(url, new AsyncHttpResponseHandler() {
            // Assigned only in onStart, so the success and failure callbacks below depend on
            // onStart having run first.
            ProgressDialog progress;

            @Override
            public void onStart() {
                progress = ProgressDialog.show(Notifications.this, "", "Obteniendo notificaciones, espera un momento por favor ...", true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progress.dismiss();

                Notifications.this.onGetNotifications(new String(bytes));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progress.dismiss();

                Notifications.this.onGetNotificationError();
            }

            @Override
            public void onRetry(int i) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notificaciónes");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initWidgets() {
        // Refresh
        mRefresh = findViewById(R.id.refresh_notificaciones);

        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The pull indicator is stopped at once, and the blocking progress dialog from
                // getNotifications shows the load instead.
                mRefresh.finishRefreshing();

                getNotifications();
            }
        });

        // Recycler
        mRecycler = findViewById(R.id.recyclerview_notificaciones);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));

        mTextNoNotif = findViewById(R.id.text_no_noti);
    }

    private void onGetNotifications(String response) {
        try {
            JSONArray array = new JSONArray(response);

            // The count is saved before the list is built, and it is also saved when it is 0.
            settUser.edit().putInt("noti_count", array.length()).apply();
            // An empty array hides the list and shows the "no notifications" text, and any other
            // length does the reverse.
            if (array.length() > 0) {
                mTextNoNotif.setVisibility(View.GONE);
                mRefresh.setVisibility(View.VISIBLE);
            } else {
                mTextNoNotif.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);
            }

            List<Notificacion> notificaciones = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                // Fields are read with opt calls, so a missing text field becomes "" and a missing
                // tipo_noti becomes 0.
                notificaciones.add(new Notificacion(
                        array.optJSONObject(i).optString("id_noti"),
                        array.optJSONObject(i).optString("titulo"),
                        array.optJSONObject(i).optString("mensaje"),
                        array.optJSONObject(i).optString("fecha"),
                        array.optJSONObject(i).optInt("tipo_noti")
                ));
            }

            mAdapter = new NotificationsAdapter(notificaciones, this);
            mRecycler.setAdapter(mAdapter);
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
            // A body that is not a list is shown as a failed request.
            onGetNotificationError();
        }
    }

    private void onGetNotificationError() {
        Toast.makeText(this, "No se pudo obtener las notificaciones, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
        mTextNoNotif.setVisibility(View.VISIBLE);
        mRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onNotificationClickListener(Notificacion notificacion) {
        // Matching is case-insensitive. "expirar" is checked first, so a title containing both
        // words opens the deadline actions. A title with neither does nothing.
        if (notificacion.getTitulo().toLowerCase().contains("expirar")) {
            onDeadlineNotificationClick(notificacion);
        } else if (notificacion.getTitulo().toLowerCase().contains("recordatorio")) {
            onRemindStatusNotification(notificacion);
        }
    }

    private void onDeadlineNotificationClick(Notificacion noti) {
        // Takes the text after the last ':' and splits it on commas, so "...: p_5123,p_5124" gives
        // two keys. Spaces after commas stay in the keys, and a message without ':' is used whole.
        String mensaje = noti.getMensaje().substring(noti.getMensaje().lastIndexOf(':') + 1).trim();
        ArrayList<String> deadlineIds = new ArrayList<>(Arrays.asList(mensaje.split(",")));
        // tipo 0: aumentar vigencia
        DeadlineAdapter adapter = new DeadlineAdapter(0, deadlineIds, this);

        // Any open dialog is closed before the field is replaced, so it is not left on screen with
        // no reference.
        hideDeadlineDialog();
        deadlineDialog = new RecyclerDialog(this, adapter);
        deadlineDialog.setTitle("Acciones");
        deadlineDialog.setCancel("Cancelar");
        deadlineDialog.show();
    }

    private void onRemindStatusNotification(Notificacion noti) {
        String mensaje = noti.getMensaje().substring(noti.getMensaje().lastIndexOf(':') + 1).trim();
        ArrayList<String> statusIds = new ArrayList<>(Arrays.asList(mensaje.split(",")));
        // tipo 1: cambiar estatus
        DeadlineAdapter adapter = new DeadlineAdapter(1, statusIds, this);

        hideDeadlineDialog();
        deadlineDialog = new RecyclerDialog(this, adapter);
        deadlineDialog.setTitle("Acciones");
        deadlineDialog.setCancel("Cancelar");
        deadlineDialog.show();
    }

    @Override
    public void onDeadlinePropListener(String propString) {
        hideDeadlineDialog();

        // The key is reduced to a bare id with getPropId before the property screen opens.
        Prop.launch(this, getPropId(propString));
    }

    @Override
    public void onDeadlineIncreaseListener(int type, String propString) {
        hideDeadlineDialog();
        // Type 0 extends the deadline and type 1 changes the status. Other types only close the
        // dialog.
        if (type == 0) {
            increasePropDeadline(getPropId(propString));
        } else if (type == 1) {
            changePropStatus(getPropId(propString));
        }
    }

    private void hideDeadlineDialog() {
        if (deadlineDialog != null && deadlineDialog.isShowing()) deadlineDialog.dismiss();
    }

    private String getPropId(String propString) {
        // Keeps the text after the first '_', then skips the user id where it first appears. With
        // user id "5", "p_5123" gives "123"; with user id "12", "p_12345" gives "345".
        String result = propString.substring(propString.indexOf('_') + 1);
        // If the user id is absent, indexOf gives -1. With id "5", "p_123" stays "123", while with
        // id "12" the first character is dropped.
        result = result.substring(result.indexOf(settUser.getString("id", "0")) + settUser.getString("id", "0").length());

        return result;
    }

    private void increasePropDeadline(String propId) {
        ProgressDialog dialog = ProgressDialog.show(this, "", "Espera un momento por favor ...", true);

        // The success and error callbacks both dismiss the dialog and toast the message carried by
        // the response.
        propertyRepository.increaseDeadline(
                propId,
                response -> {
                    dialog.dismiss();
                    handleIncreasePropDeadlineResponse(response);
                    return null;
                },
                (response, thr) -> {
                    dialog.dismiss();
                    handleIncreasePropDeadlineResponse(response);
                    return null;
                }
        );
    }

    private void handleIncreasePropDeadlineResponse(CommonResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void changePropStatus(String propId) {
        ProgressDialog dialog = ProgressDialog.show(this, "", "Espera un momento por favor ...", true);

        // The second argument is always "". Neither callback shows a message; both only dismiss
        // the dialog.
        propertyRepository.changeStatus(
                propId,
                "",
                () -> {
                    dialog.dismiss();
                    return null;
                },
                thr -> {
                    dialog.dismiss();
                    return null;
                });

    }
}
