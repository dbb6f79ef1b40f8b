/*
 * Shows the signed-in user's property listings, fetched page by page from a web API, and lets the
 * user filter them by active state, by a text search and by agent. getResults appends each page's
 * JSON records to allData. setButton3 then rebuilds filterData, the list the adapter displays, for
 * the current tab. The search listener, the agent dialog, pull-to-refresh and the adapter
 * callbacks all feed back into these two methods. They share the page, selected and
 * selectedAgentId fields, so any reset to page 1 clears allData before the new records arrive.
 */
package mx.selrilio.njambre.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.MisPropAdapter;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.ui.MyPropertiesFilterDialog;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list-row clicks, tab and search-area clicks, and the adapter's
 * per-row actions (enable/disable, calendar reminder, delete, edit).
 */
public class MisProp extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, MisPropAdapter.MisPropAdapterListener {

    /**
     * Holds the apiKey sent as the Authorization header; the whole store is cleared when the
     * server rejects the key.
     */
    private SharedPreferences settUser;
    ListView list;
    MisPropAdapter adapter;
    /**
     * Index 0..2 of linB3 and txtB3 is the segment for tab 1..3.
     */
    LinearLayout linActSearch, linB3[];
    TextView txtHintSearch, txtB3[], txtNoData;
    SearchView searchBar;
    MaterialRefreshLayout refresh;

    /**
     * allData accumulates every record fetched since the last page-1 load. filterData is the very
     * list instance given to the adapter, so it is always cleared and refilled, never reassigned.
     */
    ArrayList<JSONObject> allData, filterData;
    Context context;
    /**
     * page is the last page requested, limit is the page size sent in the URL, and selected is the
     * current tab (1 active, 2 inactive, 3 all).
     */
    int page = 1, limit = 400, selected = 1;
    /**
     * "0" means no agent filter, so no query parameter is added to the request.
     */
    String selectedAgentId = "0";

    /**
     * Used for the edit screen: an OK result reloads from page 1, so the edited record replaces
     * the old copy in allData.
     */
    ActivityResultLauncher<Intent> startActivityIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    page = 1;
                    getResults(page);
                }
            }
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_prop);

        context = this;
        settUser = getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);

        initWidgets();
        setActionBar();
        // Must run after initWidgets, since the response handlers use refresh, adapter, allData
        // and filterData.
        getResults(page);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_prop, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search field; only a collapsed field lets the activity
        // close.
        if (searchBar.isIconified())
            super.onBackPressed();
        else
            searchBar.setIconified(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_filter: {

                // The current agent id is handed to the dialog, so it opens with the existing
                // choice.
                MyPropertiesFilterDialog dialog = MyPropertiesFilterDialog.Companion.newInstance(selectedAgentId);
                dialog.setOnAgentSelected(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String agentId) {
                        selectedAgentId = agentId;
                        // A new agent filter restarts at page 1, which clears allData before the
                        // filtered records are appended.
                        page = 1;
                        getResults(page);
                        return null;
                    }
                });
                dialog.show(getSupportFragmentManager(), "MyPropertiesFilterDialog");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent i = new Intent(context, Prop.class);
        // The row's record is passed as JSON text, with a flag telling Prop that it belongs to the
        // current user.
        i.putExtra("Prop", adapter.getItem(position).toString());
        i.putExtra("MyProp", true);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        if (view == linActSearch) {
            searchBar.setIconified(false);
        }

        // Tab buttons 0..2 map to tabs 1..3; a click on the search area matches none of them.
        for (int i = 0; i < 3; i++) {
            if (view == txtB3[i]) {
                try {
                    setButton3(i + 1);
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Restyles the three segments so that only the chosen one is highlighted, then rebuilds
     * filterData from allData. For example, records with activo "1", "0", "0" give one row on tab
     * 1, two rows on tab 2 and three on tab 3. A record without "activo" throws out of the loop,
     * leaving filterData partly filled and skipping the notify and the update of selected.
     */
    private void setButton3(int tab) throws JSONException {
        switch (tab) {
            case 1:
                linB3[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_left_1));
                linB3[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_center_0));
                linB3[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_right_0));
                txtB3[0].setTextColor(getResources().getColor(android.R.color.white));
                txtB3[1].setTextColor(getResources().getColor(R.color.colorPrimary));
                txtB3[2].setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                linB3[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_left_0));
                linB3[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_center_1));
                linB3[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_right_0));
                txtB3[0].setTextColor(getResources().getColor(R.color.colorPrimary));
                txtB3[1].setTextColor(getResources().getColor(android.R.color.white));
                txtB3[2].setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                linB3[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_left_0));
                linB3[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_center_0));
                linB3[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.b3_right_1));
                txtB3[0].setTextColor(getResources().getColor(R.color.colorPrimary));
                txtB3[1].setTextColor(getResources().getColor(R.color.colorPrimary));
                txtB3[2].setTextColor(getResources().getColor(android.R.color.white));
                break;
        }

        // 1 = active, 2 = inactive, otherwise all
        filterData.clear();
        for (JSONObject prop : allData) {
            if (tab == 1) {
                if (prop.getString("activo").equals("1")) filterData.add(prop);
            } else if (tab == 2) {
                if (prop.getString("activo").equals("0")) filterData.add(prop);
            } else {
                filterData.add(prop);
            }
        }

        // The empty-state text shows only when the chosen tab has no records.
        if (filterData.size() == 0)
            txtNoData.setVisibility(View.VISIBLE);
        else
            txtNoData.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        // Stored after filtering, so later searches, reloads and adapter callbacks reapply the
        // same tab.
        selected = tab;
        // Collapses an open search, since the list now shows the whole tab rather than search
        // hits.
        if (!searchBar.isIconified()) {
            searchBar.setIconified(true);
        }

    }

    private void setActionBar() {
        // The custom bar view is inflated with no parent; the action bar sets its layout when it
        // is attached.
        View v = LayoutInflater.from(this).inflate(R.layout.bar_custom_1_item, null);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(v);
    }

    private void initWidgets() {
        linB3 = new LinearLayout[3];
        linB3[0] = findViewById(R.id.linear_b3_0_mis_prop);
        linB3[1] = findViewById(R.id.linear_b3_1_mis_prop);
        linB3[2] = findViewById(R.id.linear_b3_2_mis_prop);

        txtB3 = new TextView[3];
        txtB3[0] = findViewById(R.id.text_b3_0_mis_prop);
        txtB3[1] = findViewById(R.id.text_b3_1_mis_prop);
        txtB3[2] = findViewById(R.id.text_b3_2_mis_prop);

        txtB3[0].setOnClickListener(this);
        txtB3[1].setOnClickListener(this);
        txtB3[2].setOnClickListener(this);

        searchBar = findViewById(R.id.search_mis_prop);
        txtHintSearch = findViewById(R.id.txt_hint_search_mis_prop);
        linActSearch = findViewById(R.id.linear_action_search_mis_prop);

        linActSearch.setOnClickListener(this);
        // The hint text stands in for the collapsed field: it hides when the search opens and
        // returns on close.
        searchBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHintSearch.setVisibility(View.GONE);
            }
        });
        searchBar.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                txtHintSearch.setVisibility(View.VISIBLE);
                // Returning false keeps SearchView's own close behaviour.
                return false;
            }
        });
        searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already happens on every text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke searches the whole tab again from allData (1 active, 2 inactive,
                // 3 all), so deleting characters widens the list; an empty query restores the
                // full tab via setButton3.
                String searchText = newText.toLowerCase();
                if (!searchText.equals("")) {
                    ArrayList<JSONObject> searchResults = new ArrayList<>();
                    for (int i = 0; i < allData.size(); i++) {
                        try {
                            // Keeps a record only if it belongs to the current tab and one of four
                            // fields contains the lowercased query. For example, on tab 2 a record
                            // with activo "0" and titulo "Casa Centro" matches the query "casa".
                            if((selected == 3 || allData.get(i).getString("activo").equals(selected == 1 ? "1" : "0")) &&
                                (allData.get(i).getString("titulo").toLowerCase().contains(searchText)||
                                allData.get(i).getString("codigo").toLowerCase().contains(searchText)||
                                allData.get(i).getString("precio").toLowerCase().contains(searchText)||
                                allData.get(i).getString("agente_nom").toLowerCase().contains(searchText))){
                                searchResults.add(allData.get(i));
                            }
                        } catch (JSONException e) {
                            // A record missing one of the fields is skipped, and the loop goes on
                            // with the next one.
                            AppLog.error(this, e.getMessage(), e);
                        }
                    }
                    // The hits are copied into the adapter's own list instead of replacing it.
                    filterData.clear();
                    for (int i = 0; i < searchResults.size(); i++) {
                        filterData.add(searchResults.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        setButton3(selected);
                    } catch (JSONException e) {
                        AppLog.error(this, e.getMessage(), e);
                    }
                }
                // True tells SearchView that the change was handled here.
                return true;
            }
        });

        allData = new ArrayList<>();
        filterData = new ArrayList<>();
        // The lists must exist before the adapter, which wraps filterData.
        adapter = new MisPropAdapter(filterData, this);
        adapter.setAdapterListener(this);

        txtNoData = findViewById(R.id.text_no_results_mis_prop);
        list = findViewById(R.id.list_mis_prop);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        refresh = findViewById(R.id.refresh_mis_prop);
        // Pull-down reloads page 1, and pull-up asks for the next page. For example, after pages 1
        // and 2 a pull-up requests page 3 and appends its records.
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getResults(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                getResults(page);
            }
        });
    }


    /**
     * Requests one page and merges it into allData. A page-1 request shows a blocking progress
     * dialog and first clears allData; later pages append. Each success reapplies the current tab,
     * and each failure steps the page counter back. The page parameter shadows the field, so each
     * handler sees the page of its own request even if the field changes meanwhile.
     */
    private void getResults(final int page) {

        // The path ends in "<page>-<limit>", e.g. "2-400" for the second page.
        String url = "https://inmuebles.example/api/v1/propiedadesUsuario/" + page + "-" + limit;

        AppLog.debug(this, url);

        if (!Objects.equals(selectedAgentId, "0")) {
            url = url + "?agente=" + selectedAgentId;
        }


        AsyncHttpClient client = new AppHttpClient();
        // The header carries the stored apiKey.
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));
        client.get(url, new AsyncHttpResponseHandler() {

            // Created only for page-1 requests, and every dismiss is guarded by the same check, so
            // later pages never touch it.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                if (page == 1) {
                    dialog = ProgressDialog.show(context, "", "Buscando propiedades, espera un momento por favor ...", true);
                    // Clearing happens when the request starts, so a page-1 load always replaces
                    // the accumulated records instead of adding to them.
                    allData.clear();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (page == 1) dialog.dismiss();

                try {
                    AppLog.debug(this, new String(responseBody));
                    JSONArray array = new JSONArray(new String(responseBody));
                    for (int i = 0; i < array.length(); i++) {
                        allData.add(array.getJSONObject(i));
                    }

                    // Rebuilds filterData for the current tab from the enlarged allData, which
                    // also collapses any open search.
                    setButton3(selected);

                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
                // Both indicators are stopped, because the same handler serves pull-down and
                // pull-up requests.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (page == 1) dialog.dismiss();
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // The next pull-up asks for the failed page again.
                MisProp.this.page = page - 1;

                try {
                    // With no response body, new String(null) throws a NullPointerException; that
                    // is caught below along with non-JSON bodies.
                    AppLog.error(this, new String(responseBody), error);
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.has("error")) {
                        if (json.getBoolean("error")) {
                            // A rejected key wipes the stored user data and closes the screen, so
                            // the user must sign in again.
                            if (json.getString("message").contains("Acceso Denegado. Llave")) {
                                Toast.makeText(MisProp.this, "Session Invalida, inicia session nuevamente por favor.", Toast.LENGTH_SHORT).show();
                                settUser.edit().clear().apply();
                                finish();
                            }
                        }
                    }
                } catch (NullPointerException | JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // Each retry stops the progress indicators; the dialog is not shown again for the
                // retried attempt.
                if (page == 1) dialog.dismiss();
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onPropInHab() {
        try {
            setButton3(selected);
        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    @Override
    public void onNewEvent(String title, String desc) {
        Date now = new Date();

        // The reminder starts now and is marked all-day.
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(now);

        Intent intent = new Intent(Intent.ACTION_EDIT);
        // The MIME type for a calendar event, so ACTION_EDIT opens an event editor prefilled with
        // these extras.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", beginTime.getTimeInMillis());
        intent.putExtra("allDay", true);
        // The end time is one day later: 60*60*24*1000 = 86,400,000 ms, which fits in an int
        // before it is added to the long start time.
        intent.putExtra("endTime", beginTime.getTimeInMillis() + 60 * 60 * 24 * 1000);
        intent.putExtra("title", "Recordatorio: " + title);
        intent.putExtra("description", desc);
        startActivity(intent);
    }

    @Override
    public void onPropDeleted(JSONObject prop) {
        // The adapter removed it from filterData; allData must lose it too, or the next tab
        // change shows it again.
        allData.remove(prop);
    }

    @Override
    public void onEditProp(String prop) {
        // Started through the launcher, so a successful edit triggers the page-1 reload.
        Intent i = new Intent(context, NewProp.class);
        i.putExtra("action", "edit");
        i.putExtra("Prop", prop);
        startActivityIntent.launch(i);
    }
}
