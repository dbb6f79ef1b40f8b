/*
 * Runs a property search against a remote listings API and shows the results in a pull-to-refresh
 * list. onCreate turns the "postParams" and "getParams" intent strings into two RequestParams
 * sets, which getResults sends as the POST body and the query string, along with a "pag" paging
 * entry. The sort menu, the filters dialog and the refresh layout all change those shared sets and
 * the page field, then call getResults again. A page-1 load replaces the list and later pages
 * append to it. A second request loads the property types the filters dialog needs, and the
 * floating button hands the current results to the map screen.
 */
package mx.selrilio.njambre.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.github.clans.fab.FloatingActionButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.PropAdapter;
import mx.selrilio.njambre.dialogs.FiltersDialog;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * Next page to request. Every sort, filter or pull-down reload sets it back to 1, and each
     * pull-up raises it by one.
     */
    int page = 1;
    /**
     * Page size, sent together with the page number in the "pag" parameter, so page 2 gives
     * "2-100".
     */
    int limit = 100;
    String words;

    /**
     * Backing list shared with the adapter. getResults clears it for a page-1 load and appends
     * each later page's objects.
     */
    ArrayList<JSONObject> data;
    PropAdapter adapter;
    /**
     * Query-string and POST parameter sets shared by the sort menu, the filters dialog and the
     * refresh callbacks. getResults writes "pag" into the GET set on each call, so that entry
     * stays in it.
     */
    RequestParams getRequest, postRequest;
    FloatingActionButton mFab;
    ListView list;
    MaterialRefreshLayout refresh;
    TextView txtNoData;
    Context context;
    /**
     * Property types loaded by getTipProp. It stays null until that response parses as a JSON
     * array.
     */
    JSONArray arrTipoInm;

    String vr, estado, ciudad, min, max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // Set post params
        Map<String, String> encodedParamsPost = new HashMap<>();
        // Each "&"-separated pair is split on "=" and its value is URL-encoded, with spaces as %20
        // rather than "+". For "tipo=casa grande&orden" this gives tipo mapped to "casa%20grande",
        // while orden has no value part, so it hits the array bounds catch and maps to "". In
        // "a=b=c" only "b" is kept.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("postParams"))) {
            String stringParams = getIntent().getStringExtra("postParams");
            String[] keyValuePairs = stringParams.split("&");
            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] paramAndValue = keyValuePairs[i].split("=");
                try {
                    encodedParamsPost.put(paramAndValue[0], URLEncoder.encode(paramAndValue[1], "utf-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException | ArrayIndexOutOfBoundsException e) {
                    encodedParamsPost.put(paramAndValue[0], "");
                }
            }


        }
        // With no postParams extra the map stays empty, so the POST set starts with no entries.
        postRequest = new RequestParams(encodedParamsPost);

        // Set get params
        Map<String, String> encodedParamsGet = new HashMap<>();
        // Parsed the same way as the POST string. Sort orders and the page entry are added to this
        // set later.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("getParams"))) {
            String stringParams = getIntent().getStringExtra("getParams");
            String[] keyValuePairs = stringParams.split("&");
            for (int i = 0; i < keyValuePairs.length; i++) {
                String[] paramAndValue = keyValuePairs[i].split("=");
                try {
                    encodedParamsGet.put(paramAndValue[0], URLEncoder.encode(paramAndValue[1], "utf-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException | ArrayIndexOutOfBoundsException e) {
                    encodedParamsGet.put(paramAndValue[0], "");
                }
            }


        }
        getRequest = new RequestParams(encodedParamsGet);

        words = getIntent().getStringExtra("words");
        vr = getIntent().getStringExtra("vr");
        estado = getIntent().getStringExtra("estado");
        ciudad = getIntent().getStringExtra("ciudad");
        min = getIntent().getStringExtra("min");
        max = getIntent().getStringExtra("max");

        initWidgets();
        setActionBar();
        // Page 1 clears the list and shows the blocking dialog. The filter menu stays inert until
        // getTipProp has filled arrTipoInm.
        getResults(getRequest, postRequest, page);
        getTipProp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four sort items differ only in their "orden" value. Each one replaces any previous
        // order, writes its space pre-encoded as %20, and restarts at page 1, so the list is
        // cleared and refilled in the new order.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case (R.id.action_reciente):
                if (getRequest.has("orden")) {
                    getRequest.remove("orden");
                }
                getRequest.put("orden", "f_edicion%20DESC");
                page = 1;
                getResults(getRequest, postRequest, 1);
                return true;
            case (R.id.action_antiguo):
                if (getRequest.has("orden")) {
                    getRequest.remove("orden");
                }
                getRequest.put("orden", "f_edicion%20ASC");
                page = 1;
                getResults(getRequest, postRequest, 1);
                return true;
            case (R.id.action_mame):
                if (getRequest.has("orden")) {
                    getRequest.remove("orden");
                }
                getRequest.put("orden", "precio%20DESC");
                page = 1;
                getResults(getRequest, postRequest, 1);
                return true;
            case (R.id.action_mema):
                if (getRequest.has("orden")) {
                    getRequest.remove("orden");
                }
                getRequest.put("orden", "precio%20ASC");
                page = 1;
                getResults(getRequest, postRequest, 1);
                return true;
            case (R.id.action_filtre):
                // The filters dialog needs the property types from getTipProp. Until that request
                // succeeds, this item does nothing, and it stays that way if the request fails.
                if (arrTipoInm != null) {
                    // The dialog receives the current parameter sets. When it confirms, both
                    // fields are replaced by the sets it returns and the search restarts at page
                    // 1.
                    new FiltersDialog(context, arrTipoInm, 1, getRequest, postRequest) {
                        @Override
                        public void setParamsOk(RequestParams getRequest, RequestParams postRequest, FiltersDialog dialog) {
                            Search.this.postRequest = postRequest;
                            Search.this.getRequest = getRequest;
                            dialog.dismiss();
                            Search.this.page = 1;
                            getResults(getRequest, postRequest, 1);
                        }
                    }.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped result's string form under the "Prop" extra.
        // SearchMap's info-window click passes the same extra.
        Intent intent = new Intent(context, Prop.class);
        intent.putExtra("Prop", adapter.getItem(position).toString());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * Replaces the action bar title with a custom layout and keeps the up arrow, which
     * onOptionsItemSelected maps to back navigation.
     */
    private void setActionBar() {
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.bar_custom, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(mCustomView);
    }

    /**
     * Define the main set of views and necessary objects
     */
    private void initWidgets() {
        data = new ArrayList<>();
        adapter = new PropAdapter(data, context);
        mFab = findViewById(R.id.fab_search);
        mFab.setOnClickListener(this);

        txtNoData = findViewById(R.id.text_no_results_search);

        //Adapter
        list = findViewById(R.id.list_search);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refresh = findViewById(R.id.refresh_search);
        // Enables pull-up loading, which drives onRefreshLoadMore below.
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // A pull-down reload starts again at page 1 with a new, empty POST set, while the
                // GET set keeps its filters and sort order.
                page = 1;
                postRequest = new RequestParams();
                getResults(getRequest, postRequest, page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page += 1;
                getResults(getRequest, postRequest, page);
            }
        });

        // The button starts hidden and animates in after half a second.
        mFab.hide(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFab.show(true);
            }
        }, 500);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the button while the list scrolls down and shows it again when the list
                // scrolls up. An unchanged first visible row leaves the button as it is.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    mFab.hide(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    mFab.show(true);
                }
                mPreviousVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * First visible row seen by the previous scroll callback. It starts at 0.
     */
    int mPreviousVisibleItem;


    /**
     * Sends one page request. Inside the callbacks, the final page argument decides whether this
     * is a first-page load, not the field, which may have changed meanwhile.
     */
    private void getResults(RequestParams get, RequestParams post, final int page) {
        get.put("pag", page + "-" + limit);
        // Values typed in the filters dialog arrive raw: a space would break the URL.
        String url = "https://listings.example/api/v1/inmuebles/Search?" + get.toString().replace(" ", "%20");
        AppLog.debug(this, url + " | POST: " + post.toString());
        new AppHttpClient().post(url, post, new AsyncHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                // Only a first-page load blocks with a dialog and empties the list, so a later
                // page appends to what is already shown. The dialog exists only in that case,
                // which is why every dismiss below is guarded by the same check.
                if (page == 1) {
                    dialog = ProgressDialog.show(context, "", "Buscando propiedades, espera un momento por favor ...", true);
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                AppLog.debug(this, new String(bytes));
                if (page == 1) {
                    dialog.dismiss();
                }

                try {
                    // A body that is not a JSON array is logged and adds nothing to the list. The
                    // refresh indicators are still finished below.
                    JSONArray prop = new JSONArray(new String(bytes));
                    for (int j = 0; j < prop.length(); j++) {
                        data.add(prop.getJSONObject(j));
                    }
                    // The empty-results label reflects the whole list. If earlier pages had
                    // results, a later page that returns nothing keeps the label hidden.
                    if (data.size() == 0) {
                        txtNoData.setVisibility(View.VISIBLE);
                    } else {
                        txtNoData.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }

                // Both indicators are finished whichever gesture started the request.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // If page 1 fails, the field drops to 0. The next pull-up then requests page 1
                // again, which clears the list first.
                if (page == 1) {
                    dialog.dismiss();
                }
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // The next pull-up asks for the failed page again.
                Search.this.page = page - 1;
            }

            @Override
            public void onRetry(int retryNo) {
                // A retry closes the first-page dialog and stops both indicators before the
                // retried attempt reports back.
                if (page == 1) {
                    dialog.dismiss();
                }
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Loads the property-type list, called once from onCreate. Failures and retries are ignored,
     * which leaves arrTipoInm null and the filter item inactive.
     */
    private void getTipProp() {
        String url = "https://listings.example/api/v1/tipoInmueble";
        AppLog.debug(this, url);
        new AppHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                AppLog.debug(this, new String(bytes));
                try {
                    arrTipoInm = new JSONArray(new String(bytes));
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sends the adapter's current results to the map rather than running a new search. They go
        // as one JSON array string under SearchMap.PROPS_SEARCH, the same format SearchMap.launch
        // builds.
        if (v == mFab) {
            Intent intent = new Intent(this, SearchMap.class);
            JSONArray jsonArray = new JSONArray();
            for (JSONObject object : adapter.getData()) {
                jsonArray.put(object);
            }
            intent.putExtra(SearchMap.PROPS_SEARCH, jsonArray.toString());
            startActivity(intent);
        }
    }
}
