/*
 * Fetches the user's notifications from a REST endpoint and shows them in a RecyclerView. onCreate
 * opens the shared preferences, sets up the action bar and the views, then starts the first
 * request. The pull-to-refresh listener sends the same request again. The response handler stores
 * the notification count in preferences, switches between the list and the empty-state text, and
 * installs a new NotiAdapter built from the parsed array. The nested adapter formats each item's
 * timestamp for display.
 */
package mx.selrilio.njambre.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.models.Notificacion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notificaciones extends AppCompatActivity {

    MaterialRefreshLayout mRefresh;
    RecyclerView mRecycler;
    NotiAdapter mAdapter;
    TextView mTextNoNoti;
    /**
     * Holds the login date and the API key that every request reads, and receives the notification
     * count after each successful parse.
     */
    SharedPreferences settUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);

        // This must be set before getNotifications runs, because that method reads the login date
        // and the key from it.
        settUser = getSharedPreferences("C4tInm081L_USR", MODE_PRIVATE);

        setActionBar();
        // The views must be looked up before getNotifications, because its callbacks change the
        // visibility of mRefresh and mTextNoNoti.
        initWidgets();
        getNotifications();

    }

    private void getNotifications() {

        // The stored login date becomes the last path segment of the request URL, with a fallback
        // used when none is saved.
        String fechaGet = settUser.getString("fecha_login", "2017-11-01");
        String URI = "https://api.example/api/v1/notificaciones/"+fechaGet;

        AsyncHttpClient client = new AsyncHttpClient(); // Crear cliente HTTP
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));
        // The request is asynchronous, so onCreate returns before the list is filled and every UI
        // change happens in these callbacks.
        client.get(URI, new AsyncHttpResponseHandler() {

            // This is created in onStart and dismissed in onSuccess or onFailure.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                // called before request is started
                dialog = ProgressDialog.show(Notificaciones.this, "", "Obteniendo notificaciones, espera un momento por favor ...", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray jsonArray = new JSONArray(new String(responseBody));
                    // The count is written even when it is zero, so it replaces any earlier value.
                    settUser.edit().putInt("noti_count", jsonArray.length()).apply();

                    // An empty array [] hides the refresh layout and shows the no-notifications
                    // text, while one or more items do the reverse.
                    if (jsonArray.length() > 0){
                        mTextNoNoti.setVisibility(View.GONE);
                        mRefresh.setVisibility(View.VISIBLE);
                    }else {
                        mTextNoNoti.setVisibility(View.VISIBLE);
                        mRefresh.setVisibility(View.GONE);
                    }
                    List<Notificacion> listaNoti = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject notiObj = jsonArray.optJSONObject(i);
                        // The opt getters give an empty string or 0 for missing keys instead of
                        // throwing.
                        String id = notiObj.optString("id_noti");
                        String titulo = notiObj.optString("titulo");
                        String body = notiObj.optString("mensaje");
                        String fecha = notiObj.optString("fecha");
                        int tipo_noti = notiObj.optInt("tipo_noti");

                        listaNoti.add(new Notificacion(id, titulo, body, fecha, tipo_noti));
                    }

                    // Each refresh builds a new adapter rather than updating the existing one in
                    // place.
                    mAdapter = new NotiAdapter(listaNoti);
                    mRecycler.setAdapter(mAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a list is shown as a failed request.
                    Toast.makeText(Notificaciones.this, "No se pudo obtener las notificaciones, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
                    mTextNoNoti.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.GONE);
                }
                // This is reached after both the parsed path and the JSONException path, so the
                // dialog closes in either case.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                // The message and visibility match the JSON-failure path, so the user sees the
                // same result for both kinds of error.
                Toast.makeText(Notificaciones.this, "No se pudo obtener las notificaciones, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
                mTextNoNoti.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in setActionBar acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        getSupportActionBar().setTitle("Notificaciónes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWidgets() {
        mRefresh = findViewById(R.id.refresh_notificaciones);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The pull spinner stops at once, and progress for the new request is shown by the
                // dialog that onStart opens.
                mRefresh.finishRefreshing();

                getNotifications();

            }
        });
        mRecycler = findViewById(R.id.recyclerview_notificaciones);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTextNoNoti = findViewById(R.id.text_no_noti);
    }

    public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.NotiHolder>{

        private List<Notificacion> list;

        public NotiAdapter(List<Notificacion> list) {
            this.list = list;
        }

        @Override
        public NotiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_notiicaciones, parent, false);
            return new NotiHolder(view);
        }

        @Override
        public void onBindViewHolder(NotiHolder holder, int position) {

            Notificacion notificacion = list.get(position);

            holder.txtTitulo.setText(notificacion.getTitulo());
            holder.txtNoti.setText(notificacion.getMensaje());

            // Server timestamps in yyyy-MM-dd HH:mm:ss form are shown with the month name written
            // out and a 12-hour clock with an AM/PM marker. Both formats use the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatOut = new SimpleDateFormat("dd MMMM yyyy hh:mm a");
            try {
                holder.txtFecha.setText(formatOut.format(simpleDateFormat.parse(notificacion.getFecha())));
                // a recycled holder may have had its date hidden
                holder.txtFecha.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                // optString gives an empty string for a missing fecha, and parse rejects it, so
                // such rows hide their date.
                holder.txtFecha.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Caches the three text views of one row so that binding does not search the layout again.
         */
        public class NotiHolder extends RecyclerView.ViewHolder{

            private TextView txtTitulo;
            private TextView txtNoti;
            private TextView txtFecha;

            public NotiHolder(View itemView) {
                super(itemView);

                txtTitulo = itemView.findViewById(R.id.text_titulo_noti);
                txtNoti = itemView.findViewById(R.id.text_noti_noti);
                txtFecha = itemView.findViewById(R.id.text_fecha_noti);
            }
        }
    }
}
