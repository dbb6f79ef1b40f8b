/*
 * Lists real estate agencies for the state id saved in preferences, defaulting to "24". The list
 * is fetched once from the API into data and shown through InmosAdapter. A search box filters it
 * by name, ignoring case, by swapping in a new adapter on each change. Tapping an entry opens Inmo
 * with that agency's id, name and logo, plus the associate flag passed to launch.
 */
package mx.selrilio.njambre.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.InmosAdapter;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inmos extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Written by launch and read in onItemClick, where it defaults to false.
     */
    private static final String EXTRA_WITH_ASSOCIATE_OPTION = "EXTRA_WITH_ASSOCIATE_OPTION";

    ListView list;
    EditText editSearch;
    Context mContext;
    ArrayList<JSONObject> data;
    InmosAdapter adapter;
    SharedPreferences settings;

    public static void launch(AppCompatActivity context, Boolean withAssociateOption) {
        Intent goInmos = new Intent(context, Inmos.class);
        goInmos.putExtra(EXTRA_WITH_ASSOCIATE_OPTION, withAssociateOption);
        context.startActivity(goInmos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inmos);

        mContext = getApplicationContext();

        // A different preferences file from the user file that Home and DiapoWeb use.
        settings = mContext.getSharedPreferences("C4tInm081L", MODE_PRIVATE);

        /***Colocamos el titulo**/
        getSupportActionBar().setTitle("Inmobiliarias");
        /**Colocamos el botón "Up"**/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWidgets();
        getInmos(settings.getString("edo_selected_id","24"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        // adapter is whichever adapter the search last installed, so while a filter is active the
        // position indexes the filtered list.
        JSONObject inmo = adapter.getItem(position);
        // optString gives an empty string for any field the entry lacks.
        Inmo.Companion.launch(
            this,
            inmo.optString("usuarios_id_usuario"),
            inmo.optString("nom_inmob"),
            inmo.optString("logo"),
            getIntent().getBooleanExtra(EXTRA_WITH_ASSOCIATE_OPTION, false)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getInmos(String idEdo) {
        // The state id goes in as the last path segment.
        final String url = "https://listings.example/api/v1/inmobiliarias/"+idEdo;
        AppLog.debug(this, url);

        new AppHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body must be a JSON array of objects. Its entries are appended to data
                    // without clearing it, and a malformed body is only logged.
                    JSONArray arrRes = new JSONArray(new String(responseBody));
                    for(int i=0; i<arrRes.length(); i++) {
                        data.add(arrRes.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No response body when the connection itself failed
                AppLog.error(this, responseBody != null ? new String(responseBody) : String.valueOf(error), error);
            }
        });
    }

    private void initWidgets() {
        // data and the adapter have to exist before getInmos, since onSuccess adds to this same
        // list.
        data = new ArrayList<>();
        adapter = new InmosAdapter(data, mContext);

        list = findViewById(R.id.list_inmos);
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);

        editSearch = findViewById(R.id.edit_search_inmos);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both sides are lowercased, so typing "Casa" matches "casas del norte" and "CASA
                // sur". Clearing the box restores an adapter over the full list.
                if(charSequence.length()>0) {
                    ArrayList<JSONObject> searchData = new ArrayList<>();
                    for (JSONObject json : data) {
                        try {
                            String nomInmob = json.getString("nom_inmob").toLowerCase();
                            if(nomInmob.contains(charSequence.toString().toLowerCase()))
                                searchData.add(json);
                        } catch (JSONException e) {
                            // An entry without nom_inmob is logged and left out of the results.
                            AppLog.error(this, e.getMessage(), e);
                        }
                    }

                    adapter = new InmosAdapter(searchData, mContext);
                    list.setAdapter(adapter);
                } else {
                    adapter = new InmosAdapter(data, mContext);
                    list.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }
}
