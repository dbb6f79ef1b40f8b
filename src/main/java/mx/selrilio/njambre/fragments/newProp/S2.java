/*
 * Second step of a stepper form, collecting the property address: street, interior and exterior
 * numbers, colonia, postal code, and a state and city chosen from two spinners. On creation the
 * step builds its widgets, starts an asynchronous download of the states, each carrying a nested
 * "ciudades" array, and refills the text fields from the stepper's shared extras bundle. Choosing
 * a state rebuilds the city list from arrJEstados. Both spinners reselect the ids saved in the
 * bundle, so a returning user sees the earlier choices. Position 0 of each spinner is a
 * placeholder, so spinner position p maps to JSON index p - 1. nextIf validates the form, onNext
 * saves every field, and onPrevious saves only the fields that hold values.
 */
package mx.selrilio.njambre.fragments.newProp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

public class S2 extends AbstractStep
{

    private View mView;
    private Spinner spinnEstados;
    private Spinner spinnMunicipios;
    private EditText edCalle;
    private EditText edInt;
    private EditText edExt;
    private EditText edCol;
    private EditText editZipCode;

    /**
     * Labels shown by the state spinner: the placeholder at index 0, then state names in response
     * order.
     */
    private ArrayList<String> arrEstados;
    private ArrayList<String> arrEstadosId;
    private ArrayAdapter<String> adapterEstados;
    private ArrayList<String> arrMunicipios;
    private ArrayList<String> arrMunicipiosId;
    private ArrayAdapter<String> adapterMunicipios;
    /**
     * Raw state array from the server; it is null until getEstados succeeds, and index i matches
     * spinner position i + 1.
     */
    private JSONArray arrJEstados;
    /**
     * Message set by the last failing nextIf check and returned by error().
     */
    private String txtError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_s2, container, false);

        // Widgets and lists must exist first, because both getEstados' callback and checkIfData
        // use them.
        initWidgets();
        // The request completes later, so the state spinner shows only its placeholder until the
        // response arrives.
        getEstados();
        // Only the text fields are restored here; the spinners restore their selection when the
        // state list loads.
        checkIfData();

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String name()
    {
        return "Direcci\u00f3n del inmueble";
    }

    @Override
    public void onNext()
    {
        // The extras bundle is shared by every step of the stepper; these keys feed the later
        // steps and are read back by checkIfData and the spinner callbacks.
        Bundle bundle = mStepper.getExtras();

        bundle.putString("calle", edCalle.getText().toString());
        bundle.putString("num_int", edInt.getText().toString());
        bundle.putString("num_ext", edExt.getText().toString());
        bundle.putString("colonia", edCol.getText().toString());
        bundle.putString("cp", editZipCode.getText().toString());

        try
        {
            // Subtracting one skips the placeholder, so state position 3 reads arrJEstados index
            // 2; this works only when both spinners are above position zero, which nextIf
            // requires.
            bundle.putString("estado", arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getString("id_estado"));
            bundle.putString("estado_nombre", arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getString("nombre_estado"));
            bundle.putString("municipio",
                    arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(
                            spinnMunicipios.getSelectedItemPosition() - 1).getString("id_municipio"));
            bundle.putString("municipio_nombre",
                    arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(
                            spinnMunicipios.getSelectedItemPosition() - 1).getString("nombre"));
        } catch (JSONException e)
        {
            // A missing key stops the remaining puts, while the values already put stay in the
            // bundle.
            AppLog.error(this, e.getMessage(), e);
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the stepper moves to the next step.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onPrevious()
    {
        Bundle bundle = mStepper.getExtras();

        // Going back stores only non-empty values, so a field cleared before going back keeps its
        // previously saved value in the bundle.
        if (!TextUtils.isEmpty(edCalle.getText()))
            bundle.putString("calle", edCalle.getText().toString());

        if (!TextUtils.isEmpty(edInt.getText()))
            bundle.putString("num_int", edInt.getText().toString());

        if (!TextUtils.isEmpty(edExt.getText()))
            bundle.putString("num_ext", edExt.getText().toString());

        if (!TextUtils.isEmpty(edCol.getText()))
            bundle.putString("colonia", edCol.getText().toString());

        if (!TextUtils.isEmpty(editZipCode.getText()))
            bundle.putString("cp", editZipCode.getText().toString());

        // Position 0 is the placeholder, so nothing is saved for the state until a real one is
        // chosen.
        if (spinnEstados.getSelectedItemPosition() > 0)
        {
            try
            {
                bundle.putString("estado", arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getString("id_estado"));
                bundle.putString("estado_nombre",
                        arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getString("nombre_estado"));
            } catch (JSONException e)
            {
                AppLog.error(this, e.getMessage(), e);
            }
        }

        if (spinnMunicipios.getSelectedItemPosition() > 0)
        {

            try
            {
                bundle.putString("municipio", arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(
                        spinnMunicipios.getSelectedItemPosition() - 1).getString("id_municipio"));
                bundle.putString("municipio_nombre", arrJEstados.getJSONObject(spinnEstados.getSelectedItemPosition() - 1).getJSONArray("ciudades").getJSONObject(
                        spinnMunicipios.getSelectedItemPosition() - 1).getString("nombre"));
            } catch (JSONException e)
            {
                AppLog.error(this, e.getMessage(), e);
            }

        }
    }

    @Override
    public void onStepVisible()
    {

    }

    @Override
    public boolean isOptional()
    {
        return false;
    }

    @Override
    public boolean nextIf()
    {

        // The checks run in order and the first failure wins; the interior number is optional and
        // is never checked.
        if (TextUtils.isEmpty(edCalle.getText()))
        {
            txtError = "Ingresa la calle.";
            return false;
        }

        if (TextUtils.isEmpty(edExt.getText()))
        {
            txtError = "Ingresa el n\u00famero exterior.";
            return false;
        }

        if (TextUtils.isEmpty(edCol.getText()))
        {
            txtError = "Ingresa la colonia.";
            return false;
        }

        if (TextUtils.isEmpty(editZipCode.getText()))
        {
            txtError = "Ingresa el c\u00f3digo postal.";
            return false;
        }

        // A position of zero or below means the placeholder or no selection at all.
        if (spinnEstados.getSelectedItemPosition() <= 0)
        {
            txtError = "Selecciona un estado.";
            return false;
        }

        if (spinnMunicipios.getSelectedItemPosition() <= 0)
        {
            txtError = "Selecciona una ciudad.";
            return false;
        }

        return true;
    }

    @Override
    public String error()
    {
        return txtError;
    }

    private void initWidgets()
    {

        spinnEstados = mView.findViewById(R.id.spinner_estado);
        spinnMunicipios = mView.findViewById(R.id.spinner_municipio);

        edCalle = mView.findViewById(R.id.edit_calle_s2);
        edInt = mView.findViewById(R.id.edit_int_s2);
        edExt = mView.findViewById(R.id.edit_ext_s2);
        edCol = mView.findViewById(R.id.edit_col_s2);
        editZipCode = mView.findViewById(R.id.edit_cp_s2);

        // Estados
        arrEstados = new ArrayList<String>();
        arrEstadosId = new ArrayList<String>();

        // The placeholder keeps index 0 so that every real entry sits one position after its JSON
        // index.
        arrEstados.add("Selecciona un estado*");
        arrEstadosId.add("0");

        // The adapter shows arrEstados itself, so later additions appear only after
        // notifyDataSetChanged.
        adapterEstados = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrEstados);
        adapterEstados.setDropDownViewResource(android.R.layout.simple_list_item_1);

        spinnEstados.setAdapter(adapterEstados);

        // The listener uses arrMunicipios and adapterMunicipios, which are created further down in
        // this method; selection callbacks arrive after the spinner is laid out.
        spinnEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The city list is rebuilt on every state change, so cities from a previous state
                // never remain.
                arrMunicipios.clear();
                arrMunicipios.add("Selecciona una Ciudad*");

                // Position to select in the city spinner. It stays 0 unless a city id equals the
                // bundle's "municipio"; for example, a match at ii = 4 selects position 5.
                int m_selected = 0;
                if (i != 0)
                {
                    try
                    {
                        // i - 1 converts the spinner position to the JSON index.
                        JSONArray jCiudades = arrJEstados.getJSONObject(i - 1).getJSONArray("ciudades");
                        Bundle bundle = mStepper.getExtras();

                        for (int ii = 0; ii < jCiudades.length(); ii++)
                        {
                            arrMunicipios.add(jCiudades.getJSONObject(ii).getString("nombre"));

                            if (jCiudades.getJSONObject(ii).getString("id_municipio").equals(bundle.getString("municipio", "0")))
                                m_selected = ii + 1;
                        }

                    } catch (JSONException e)
                    {
                        AppLog.error(this, e.getMessage(), e);
                    }

                }

                adapterMunicipios.notifyDataSetChanged();
                // With no saved match, the selection returns to the placeholder, so nextIf
                // requires a new city choice.
                spinnMunicipios.setSelection(m_selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        arrMunicipios = new ArrayList<String>();
        arrMunicipiosId = new ArrayList<String>();

        arrMunicipios.add("Selecciona una ciudad*");
        arrMunicipiosId.add("0");

        adapterMunicipios = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrMunicipios);
        adapterMunicipios.setDropDownViewResource(android.R.layout.simple_list_item_1);

        spinnMunicipios.setAdapter(adapterMunicipios);
    }

    private void getEstados()
    {

        AppLog.debug(this, "https://listings.example/api/v1/listaEstados");

        new AppHttpClient().get("https://listings.example/api/v1/listaEstados", new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {

                AppLog.debug(this, new String(responseBody));

                try
                {

                    // The body is parsed as a JSON array of objects with "id_estado",
                    // "nombre_estado" and "ciudades".
                    JSONArray jEstados = new JSONArray(new String(responseBody));
                    // Stored before the selection below, because the selection triggers the state
                    // listener, which reads the cities from this field.
                    arrJEstados = jEstados;
                    Bundle bundle = mStepper.getExtras();

                    int e_selected = 0;

                    for (int i = 0; i < jEstados.length(); i++)
                    {
                        // A malformed entry is logged and the loop continues with the next state.
                        try
                        {
                            arrEstados.add(jEstados.getJSONObject(i).getString("nombre_estado"));

                            // This restores the saved state: a match at i = 6 selects position 7,
                            // and with no match the placeholder stays selected.
                            if (jEstados.getJSONObject(i).getString("id_estado").equals(bundle.getString("estado", "0")))
                                e_selected = i + 1;

                        } catch (JSONException e)
                        {
                            AppLog.error(this, e.getMessage(), e);
                        }

                    }

                    adapterEstados.notifyDataSetChanged();
                    // Setting the selection fires the state listener, which fills the cities and
                    // restores the saved city.
                    spinnEstados.setSelection(e_selected);

                } catch (JSONException e)
                {
                    AppLog.error(this, e.getMessage(), e);
                }

            }

            // On failure only the placeholder remains, so nextIf cannot pass the state check; the
            // user is told when the form opens, since every step loads then.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                Toast.makeText(mView.getContext(), "No se pudo obtener la lista de estados, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRetry(int retryNo)
            {

            }
        });

    }

    private void checkIfData()
    {

        // Missing or empty bundle values leave the matching field untouched.
        Bundle bundle = mStepper.getExtras();

        if (!TextUtils.isEmpty(bundle.getString("calle", "")))
            edCalle.setText(bundle.getString("calle", ""));

        if (!TextUtils.isEmpty(bundle.getString("num_int", "")))
            edInt.setText(bundle.getString("num_int", ""));

        if (!TextUtils.isEmpty(bundle.getString("num_ext", "")))
            edExt.setText(bundle.getString("num_ext", ""));

        if (!TextUtils.isEmpty(bundle.getString("colonia", "")))
            edCol.setText(bundle.getString("colonia", ""));

        if (!TextUtils.isEmpty(bundle.getString("cp", "")))
            editZipCode.setText(bundle.getString("cp", ""));

    }

}
