/*
 * Drives a property search form with spinners for operation, property type, state and city, plus
 * keyword, minimum price and maximum price fields. On view creation it builds the widgets, then
 * asynchronously fetches the state list (each state with nested cities) and the property types,
 * refilling the spinner lists as responses arrive. The chosen state and city are saved to shared
 * preferences and restored by name on later visits. The search action copies the form into two
 * RequestParams sets and intent extras and starts the Search activity. The advanced-filters dialog
 * shares and edits those same sets, and reset clears them. In every spinner, position 0 is a
 * placeholder, so a position p maps to index p - 1 of the matching JSON array.
 */
package mx.selrilio.njambre.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.activities.Search;
import mx.selrilio.njambre.dialogs.FiltersDialog;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

public class Home extends Fragment implements
        View.OnClickListener {

    View mView;
    Context mContext;
    /**
     * `postRequest` only ever gets "sTipo" here. `getRequest` holds words, vr, min, max, estado
     * and ciudad. Both survive between searches until reset or the dialog replaces them.
     */
    RequestParams postRequest, getRequest;
    SharedPreferences settings;

    /**
     * Raw state array from the API; spinner position p is element p - 1. It is null until getEdos
     * succeeds.
     */
    JSONArray arrAllEdos;
    /**
     * `arrTipo` and `arrTipoId` are parallel: the same index gives a type's label and its id.
     * Index 0 is the placeholder with id "0".
     */
    ArrayList<String> arrTrato, arrTipo, arrTipoId, arrEdos, arrCiud;
    ArrayAdapter<String> adapterTrato, adapterTipo, adapterEdos, adapterCiud;

    LinearLayout linEdos, linSelect;
    TextView txtSelect, txtEdo, txtSearch, txtAvanzados, txtReiniciar;
    Spinner spinnTrato, spinnTipo, spinnEdos, spinnCiud;
    EditText edSearch, edMin, edMax;

    JSONArray arrTipoInm;

    /**
     * Position of the operation spinner as text, so "Renta" at position 2 gives "2", and "0" means
     * no operation chosen.
     */
    String vr = "0";

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home, null);
        mContext = mView.getContext();
        settings = mContext.getSharedPreferences("C4tInm081L", Context.MODE_PRIVATE);

        return mView;
    }//onCreateView

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The operation choices are fixed locally, and only their positions are sent as vr.
        arrTrato = new ArrayList<String>();
        arrTrato.add("Tipo de Operación");
        arrTrato.add("Venta");
        arrTrato.add("Renta");
        arrTrato.add("Renta Amueblado");

        arrTipo = new ArrayList<String>();
        arrTipo.add("Tipo de Propiedad");

        arrTipoId = new ArrayList<String>();
        arrTipoId.add("0");

        // initWidgets must run first, because the network callbacks fill lists and notify adapters
        // that it creates.
        initWidgets();
        getEdos();
        getTipProp();

        // "XXX" is the fallback meaning no state was ever saved; then the bar showing the saved
        // state is hidden.
        if (settings.getString("edo_selected_name", "XXX").equals("XXX")) {
            linSelect.setVisibility(View.GONE);
        }else {
            txtEdo.setText(settings.getString("edo_selected_name", ""));
        }
    }//onViewCreated

    @Override
    public void onClick (View view) {

        // Swaps the saved-state summary bar for the state and city spinners.
        if (view == txtSelect) {
            linSelect.setVisibility(View.GONE);
            linEdos.setVisibility(View.VISIBLE);
        }

        if (view == txtSearch) {
            Intent intent = new Intent(mView.getContext(), Search.class);

            getRequest.put("words", edSearch.getText().toString());
            getRequest.put("vr", vr);
            // Commas are stripped because insertCommaIntoNumber inserts grouping commas, so
            // "1,500,000" is sent as "1500000".
            getRequest.put("min", edMin.getText().toString().replace(",", ""));
            getRequest.put("max", edMax.getText().toString().replace(",", ""));

            intent.putExtra("words", edSearch.getText().toString());
            intent.putExtra("vr", vr);

            // Spinner position 3 reads arrAllEdos element 2. The city spinner maps the same way
            // into that state's "ciudades" array.
            if (spinnEdos.getSelectedItemPosition() != 0) {
                try {
                    intent.putExtra("estado", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getString("id_estado"));
                    getRequest.put("estado", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getString("id_estado"));

                    if (spinnCiud.getSelectedItemPosition() != 0) {
                        intent.putExtra("ciudad", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(spinnCiud.getSelectedItemPosition() - 1).getString("id_municipio"));
                        getRequest.put("ciudad", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(spinnCiud.getSelectedItemPosition() - 1).getString("id_municipio"));
                    }else {
                        intent.putExtra("ciudad", "0");
                        getRequest.put("ciudad", "0");
                    }
                } catch (JSONException e) {
                    // On a lookup failure the error is logged, and the intent goes out without
                    // estado and ciudad extras.
                    AppLog.error(this, e.getMessage(), e);
                }
            }else {
                intent.putExtra("estado", "0");
                intent.putExtra("ciudad", "0");

                getRequest.put("estado", "0");
                getRequest.put("ciudad", "0");
            }

            intent.putExtra("min", edMin.getText().toString().replace(",", ""));
            intent.putExtra("max", edMax.getText().toString().replace(",", ""));

            // The id is taken from arrTipoId at the spinner's position. With the placeholder
            // selected, the key is removed so a type chosen for an earlier search does not carry
            // over.
            if (spinnTipo.getSelectedItemPosition() != 0) {
                postRequest.put("sTipo", arrTipoId.get(spinnTipo.getSelectedItemPosition()));
            }else {
                if (postRequest.has("sTipo")) postRequest.remove("sTipo");
            }

            // Both parameter sets travel to Search as their string forms, next to the individual
            // extras.
            intent.putExtra("postParams", postRequest.toString());
            intent.putExtra("getParams", getRequest.toString());

            startActivity(intent);
        }

        if (view == txtAvanzados) {

            // `arrTipoInm` is only set once getTipProp succeeds, so tapping before that does
            // nothing.
            if (arrTipoInm != null) {
                // The dialog edits the form's keyword, prices and type too: it gets getRequest,
                // and what it hands back is shown in the form, since "Buscar" reads them from there.
                FiltersDialog filtersDialog = new FiltersDialog(mContext, arrTipoInm, 1, getRequest, postRequest) {
                    @Override
                    public void setParamsOk (RequestParams getRequest, RequestParams postRequest, FiltersDialog filtersDialog) {
                        // Only postRequest is kept from the dialog. getRequest's values come back
                        // through the fields, and the next search reads them from there.
                        Home.this.postRequest = postRequest;
                        edSearch.setText(filtersDialog.getFromRequestParams(getRequest, "words"));
                        edMin.setText(filtersDialog.getFromRequestParams(getRequest, "min"));
                        edMax.setText(filtersDialog.getFromRequestParams(getRequest, "max"));
                        // The dialog's "sTipo" id is turned back into a spinner position through
                        // arrTipoId; without that key the placeholder is selected.
                        spinnTipo.setSelection(postRequest.has("sTipo") ? arrTipoId.indexOf(filtersDialog.getFromRequestParams(postRequest, "sTipo")) : 0);
                        filtersDialog.dismiss();
                    }
                };

                filtersDialog.getTxtSend().setText("ACEPTAR");
                filtersDialog.show();
            }

        }

        // Reset clears the operation, type and text fields and both parameter sets. The state and
        // city spinners and their saved preferences are left as they are.
        if (view == txtReiniciar) {
            spinnTipo.setSelection(0);
            spinnTrato.setSelection(0);
            edMax.setText("");
            edMin.setText("");
            edSearch.setText("");
            postRequest = new RequestParams();
            getRequest = new RequestParams();
        }

    }//onClick

    /**
     * Fetches states. Each element is read for "id_estado", "nombre_estado" and a "ciudades" array
     * whose entries carry "id_municipio" and "nombre". Failures and retries are ignored, leaving
     * the placeholder-only list.
     */
    private void getEdos () {
        AppHttpClient client = new AppHttpClient();
        String url = "https://realty.example/api/v1/listaEstados";

        AppLog.debug(this, url);

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart () {}
            @Override
            public void onSuccess (int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    AppLog.debug(this, new String(responseBody));

                    arrAllEdos = new JSONArray(new String(responseBody));

                    // An empty array leaves the current spinner list as it is, though arrAllEdos
                    // is already replaced.
                    if (arrAllEdos.length() > 0) {
                        // The list is rebuilt from the placeholder so that spinner positions stay
                        // one ahead of arrAllEdos indexes.
                        arrEdos.clear();
                        arrEdos.add("Selecciona un Estado");

                        for (int i = 0; i < arrAllEdos.length(); i++) {
                            arrEdos.add(arrAllEdos.getJSONObject(i).getString("nombre_estado"));
                        }

                        adapterEdos.notifyDataSetChanged();
                        // Runs only after the list is filled, because restoring the saved state
                        // looks up its name among the adapter's items.
                        setInfoEdos();
                    }

                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }//onSuccess
            @Override
            public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error) { }
            @Override
            public void onRetry(int retryNo) { }
        });

    }//getEdos

    /**
     * With no saved state, it shows the spinners. Otherwise it selects the saved name, which fires
     * the state listener, which in turn rebuilds the cities and restores the saved city.
     */
    private void setInfoEdos () {
        if (settings.getString("edo_selected_name", "XXX").equals("XXX")) {
            linEdos.setVisibility(View.VISIBLE);
            linSelect.setVisibility(View.GONE);
        }else {
            spinnEdos.setSelection(adapterEdos.getPosition(settings.getString("edo_selected_name", "XXX")));
        }
    }//setInfoEdos

    /**
     * Fetches property types, reading "tipo_inmueble" as the label and "idtipo_inmueble" as the id
     * of each element. IllegalStateException is caught alongside JSON errors, and failures are
     * otherwise ignored.
     */
    private void getTipProp () {
        AppHttpClient client = new AppHttpClient();
        String url = "https://realty.example/api/v1/tipoInmueble";

        AppLog.debug(this, url);

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart () {}
            @Override
            public void onSuccess (int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    AppLog.debug(this, new String(responseBody));

                    arrTipoInm = new JSONArray(new String(responseBody));

                    // Both parallel lists are reset to their placeholder together, so their
                    // indexes stay aligned and a repeated response does not duplicate entries.
                    arrTipo.clear();
                    arrTipo.add("Tipo de Propiedad");
                    arrTipoId.clear();
                    arrTipoId.add("0");

                    for (int i = 0; i < arrTipoInm.length(); i++) {
                        arrTipo.add(arrTipoInm.getJSONObject(i).getString("tipo_inmueble"));
                        arrTipoId.add(arrTipoInm.getJSONObject(i).getString("idtipo_inmueble"));
                    }

                    adapterTipo.notifyDataSetChanged();
                } catch (JSONException | IllegalStateException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }//onSuccess
            @Override
            public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error) { }
            @Override
            public void onRetry(int retryNo) { }
        });
    }//getTipProp

    private void initWidgets () {
        postRequest = new RequestParams();
        getRequest = new RequestParams();

        arrEdos = new ArrayList<String>();
        arrEdos.add("Selecciona un Estado");

        arrCiud = new ArrayList<String>();
        arrCiud.add("Selecciona una Ciudad");

        linSelect = mView.findViewById(R.id.linear_select_home);
        txtEdo = mView.findViewById(R.id.text_edo_home);
        txtSelect = mView.findViewById(R.id.text_cambiar_home);
        txtSelect.setOnClickListener(this);
        linEdos = mView.findViewById(R.id.linear_spinners_home);
        spinnEdos = mView.findViewById(R.id.spinner_estados);
        spinnCiud = mView.findViewById(R.id.spinner_ciudades);
        spinnTrato = mView.findViewById(R.id.spinner_tipo_trato);
        spinnTipo = mView.findViewById(R.id.spinner_tipo_prop);

        adapterTrato = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrTrato);
        adapterTrato.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnTrato.setAdapter(adapterTrato);

        adapterTipo = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrTipo);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnTipo.setAdapter(adapterTipo);

        adapterEdos = new ArrayAdapter<String>(getContext(), R.layout.item_edo_0, arrEdos);
        adapterEdos.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnEdos.setAdapter(adapterEdos);

        adapterCiud = new ArrayAdapter<String>(getContext(), R.layout.item_edo_0, arrCiud);
        adapterCiud.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnCiud.setAdapter(adapterCiud);

        txtSearch = mView.findViewById(R.id.text_search_home);
        txtSearch.setOnClickListener(this);
        txtAvanzados = mView.findViewById(R.id.text_avanzados_home);
        txtAvanzados.setOnClickListener(this);
        txtReiniciar = mView.findViewById(R.id.text_reiniciar_home);
        txtReiniciar.setOnClickListener(this);

        edMax = mView.findViewById(R.id.edit_max_home);
        edMin = mView.findViewById(R.id.edit_min_home);
        edSearch = mView.findViewById(R.id.edit_search_home);

        // Each edit to a price field is reformatted with grouping commas as the user types.
        edMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertCommaIntoNumber(edMin, s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        edMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertCommaIntoNumber(edMax, s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Runs on every selection, including the spinner's initial one, so vr always follows the
        // shown operation.
        spinnTrato.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int position, long l) {
                vr = ""+position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Rebuilds the city list for the chosen state and saves that state's id and name. Position
        // 0 leaves only the city placeholder and does not touch the preferences.
        spinnEdos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int position, long l) {
                arrCiud.clear();
                arrCiud.add("Selecciona una Ciudad");

                if (position != 0) {
                    try {
                        settings.edit().putString("edo_selected_id", arrAllEdos.getJSONObject(position - 1).getString("id_estado"))
                                .putString("edo_selected_name", arrAllEdos.getJSONObject(position - 1).getString("nombre_estado"))
                                .apply();
                        JSONArray arrCiudades = arrAllEdos.getJSONObject(position - 1).getJSONArray("ciudades");

                        for (int i = 0; i < arrCiudades.length(); i++) {
                            arrCiud.add(arrCiudades.getJSONObject(i).getString("nombre"));
                        }
                    } catch (JSONException e) {
                        AppLog.error(this, e.getMessage(), e);
                    }
                }

                adapterCiud.notifyDataSetChanged();

                // Restores the saved city by its name within the newly built list; a city of another
                // state leaves the placeholder.
                if (settings.getString("ciud_selected_name", "XXX").equals("XXX") == false) {
                    // getPosition gives -1 for a name not in the list; Math.max turns that into
                    // the placeholder position 0.
                    spinnCiud.setSelection(Math.max(0, adapterCiud.getPosition(settings.getString("ciud_selected_name", "XXX"))));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Saves the chosen city's id and name, but only while a state is selected. With the city
        // placeholder at position 0, index -1 makes getJSONObject throw a JSONException, which is
        // logged, and the preferences stay unchanged.
        spinnCiud.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    if (spinnEdos.getSelectedItemPosition() > 0) {
                        settings.edit().putString("ciud_selected_id", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(spinnCiud.getSelectedItemPosition() - 1).getString("id_municipio"))
                                .putString("ciud_selected_name", arrAllEdos.getJSONObject(spinnEdos.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(spinnCiud.getSelectedItemPosition() - 1).getString("nombre"))
                                .apply();
                    }
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }//initWidgets

    /**
     * It turns "1500000" into "1,500,000". Text containing a dot is only reformatted when
     * chkConvert accepts it, so "12." and "12.0" stay as typed. The "#,###" pattern has no
     * fraction digits, so "12.5" becomes "12" under DecimalFormat's default half-even rounding.
     */
    private void insertCommaIntoNumber (EditText et, CharSequence s) {
        String strNumber = "";

        try {
            if (s.toString().length() > 0) {
                strNumber = s.toString();

                if (s.toString().contains(".") == true) {
                    if (chkConvert(s.toString()) == true) strNumber = customFormat("#,###", Double.parseDouble(s.toString().replace(",", "")));
                }else {
                    strNumber = customFormat("#,###", Double.parseDouble(s.toString().replace(",", "")));
                }

                // setText fires onTextChanged again; comparing with the current text stops that
                // from looping. The cursor is then moved to the end.
                if (et.getText().toString().equals(strNumber) == false && strNumber.length() > 0) {
                    et.setText(strNumber);
                    et.setSelection(et.getText().length());
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            // A number that does not parse (say, a fraction too long for chkConvert) stays as typed.
            AppLog.error(this, e.getMessage(), e);
        }
    }//insertCommaIntoNumber

    /**
     * The separators are fixed instead of taken from the locale, so the grouping character is
     * always the comma that the search action strips.
     */
    public String customFormat (String pattern, double value ) {
        DecimalFormatSymbols symbols   = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');

        DecimalFormat myFormat = new DecimalFormat( pattern, symbols );
        return myFormat.format( value );
    }//customFormat

    /**
     * It returns true only when there is text after the first dot and it parses as an int above
     * zero. "3.05" gives 5, which is true; "3.0" gives false; "3." splits into one part, which is
     * false. A non-numeric part throws NumberFormatException to the caller.
     */
    public boolean chkConvert (String value) {
        boolean bConvert = false;

        String[] valString = value.split("\\.");

        if (valString.length > 1) {
            if (Integer.parseInt(valString[1]) > 0) {
                bConvert = true;
            }
        }

        return bConvert;
    }//chkConvert

}//class
