/*
 * Implements one step of a property-listing stepper: a form for sale/rent/furnished choice,
 * property type, title, description, availability date, price, rooms, bathrooms, garage, garden,
 * areas, owner contact, agent and two named links. onCreateView builds the widgets, starts two
 * asynchronous loads (property types over HTTP, agents through AgentRepository) and refills the
 * form from the stepper's extras Bundle. onNext writes every field back into that same Bundle in
 * server formats. nextIf checks the fields in a fixed order and keeps the first failure message
 * for error(). Spinners fed by server data keep a parallel id list whose index 0 is a placeholder,
 * so a spinner position indexes the id list directly.
 */
package mx.selrilio.njambre.fragments.newProp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.repository.AgentRepository;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.v2.data.models.api.response.CommonResponse;
import mx.selrilio.njambre.v2.data.models.api.response.RealStateAgentResponse;
import mx.selrilio.njambre.v2.presentation.dialogs.DatePickerFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class S1 extends AbstractStep implements View.OnClickListener
{

    /**
     * Message of the first check that failed in nextIf; error() returns it, so it is only
     * meaningful after nextIf has returned false.
     */
    private String txtError;

    private View mView;

    /**
     * Selected segment of the three-button sale/rent/furnished control: 0 means nothing chosen, 1
     * to 3 are set by setButton3 from the buttons or from the Bundle's "vr" value.
     */
    private int vr = 0;

    private Spinner spinnTipos;
    /**
     * Display names and their server ids are kept index-aligned, both starting with a placeholder
     * whose id is "0", so arrTiposId.get(spinner position) gives the chosen type's id.
     */
    private ArrayList<String> arrTipos;
    private ArrayList<String> arrTiposId;
    private ArrayAdapter<String> adapterTipos;

    private Spinner spinnJardin;
    private ArrayList<String> arrJardin;
    private ArrayAdapter<String> adapterJardin;

    private Spinner spinAgentes;
    private ArrayList<String> arrAgentes;
    /**
     * Index-aligned with arrAgentes like the type lists; the placeholder id "0" is what onNext
     * turns into a null agentId.
     */
    private ArrayList<String> arrAgentesId;
    private ArrayAdapter<String> adapterAgentes;

    private Spinner spinnBanos;
    private ArrayList<String> arrBanos;
    private ArrayAdapter<String> adapterBanos;


    /**
     * The three segments of the sale/rent/furnished control: containers get the background
     * drawable, text views get the color and the click listener.
     */
    private LinearLayout[] linB3;
    private TextView[] txtB3;

    private TextView emptyAgentes;
    private TextView txtDispo;

    private EditText edTit;
    private EditText edDesc;
    private EditText edPrec;
    private EditText edRec;
    private EditText edCoch;
    private EditText edMts;
    private EditText edMtsC;
    private EditText edOwnerNom;
    private EditText edOwnerTel;
    private EditText edLink1Name;
    private EditText edLink1Url;
    private EditText edLink2Name;
    private EditText edLink2Url;

    private Switch swWhapp;

    private SharedPreferences settUser;

    /**
     * Format shown in txtDispo (dd/MM/yyyy in the device locale); onNext parses it back, so text
     * set in txtDispo must use this pattern.
     */
    private SimpleDateFormat sdfDisplay;


    /**
     * Format exchanged through the Bundle (yyyy-MM-dd, US locale so digits are never localized);
     * checkIfData and onNext convert between this and sdfDisplay.
     */
    private SimpleDateFormat sdfServer;


    /**
     * When the stepper exposes a toolbar, it is installed as the activity's action bar with a
     * white back arrow; without a toolbar the action bar is left alone.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mStepper != null && mStepper.getToolbar() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mStepper.getToolbar());
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Casts the host to AppCompatActivity, so this step must be hosted by one.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Builds the view; the order of calls below matters because later calls read fields set by
     * earlier ones.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView       = inflater.inflate(R.layout.fragment_s1, container, false);
        settUser    = getContext().getSharedPreferences("C4tInm081L_USR",Context.MODE_PRIVATE);

        // Both formats must exist before checkIfData, which converts the stored date with them.
        sdfServer  = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdfDisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Widgets and adapters must exist before the loads start, because the callbacks append to
        // the adapter lists and set spinner selections.
        initWidgets();
        getTipos();
        getAgentes();
        // Restores the plain fields now; the type and agent selections are restored later inside
        // their load callbacks, once the lists hold the server entries.
        checkIfData();
        return mView;
    }

    /**
     * Looks up every widget, wires the click listeners and gives each spinner its adapter with a
     * leading placeholder entry at position 0.
     */
    private void initWidgets()
    {
        spinnTipos = mView.findViewById(R.id.spinner_tipos);
        spinnJardin = mView.findViewById(R.id.spinner_jardin);
        spinnBanos = mView.findViewById(R.id.spinner_banos_s1);


        spinAgentes = mView.findViewById(R.id.spinner_agentes);
        linB3 = new LinearLayout[3];
        linB3[0] = mView.findViewById(R.id.linear_b3_0_s1);
        linB3[1] = mView.findViewById(R.id.linear_b3_1_s1);
        linB3[2] = mView.findViewById(R.id.linear_b3_2_s1);
        txtB3 = new TextView[3];
        txtB3[0] = mView.findViewById(R.id.text_b3_0_s1);
        txtB3[1] = mView.findViewById(R.id.text_b3_1_s1);
        txtB3[2] = mView.findViewById(R.id.text_b3_2_s1);
        txtB3[0].setOnClickListener(this);
        txtB3[1].setOnClickListener(this);
        txtB3[2].setOnClickListener(this);
        emptyAgentes = mView.findViewById(R.id.emptyAgente);
        txtDispo    = mView.findViewById(R.id.text_dispo_s1);
        edTit       = mView.findViewById(R.id.edit_titulo_s1);
        edDesc      = mView.findViewById(R.id.edit_desc_s1);
        edPrec      = mView.findViewById(R.id.edit_prec_s1);
        edRec       = mView.findViewById(R.id.edit_recamaras_s1);
        edCoch      = mView.findViewById(R.id.edit_coches_s1);
        edMts       = mView.findViewById(R.id.edit_m2_s1);
        edMtsC      = mView.findViewById(R.id.edit_m2C_s1);
        edOwnerNom  = mView.findViewById(R.id.edit_owner_nom_s1);
        edOwnerTel  = mView.findViewById(R.id.edit_owner_tel_s1);
        swWhapp     = mView.findViewById(R.id.sw_whapp_s1);
        edLink1Name = mView.findViewById(R.id.edit_link_1_name_s1);
        edLink1Url = mView.findViewById(R.id.edit_link_1_url_s1);
        edLink2Name = mView.findViewById(R.id.edit_link_2_name_s1);
        edLink2Url = mView.findViewById(R.id.edit_link_2_url_s1);

        // Position 0 stays the placeholder; server entries are appended after it, which is why
        // restored positions are shifted by one and nextIf rejects position 0.
        arrTipos = new ArrayList<String>();
        arrTiposId = new ArrayList<>();
        arrTipos.add("Selecciona tipo");
        arrTiposId.add("0");
        adapterTipos = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrTipos);
        adapterTipos.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnTipos.setAdapter(adapterTipos);

        arrAgentes = new ArrayList<String>();
        arrAgentesId = new ArrayList<>();
        arrAgentes.add("Selecciona Agente");
        arrAgentesId.add("0");
        adapterAgentes = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrAgentes);
        adapterAgentes.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinAgentes.setAdapter(adapterAgentes);

        // Positions map to the stored value as position minus one: "No" is 1 and stored as "0",
        // "Si" is 2 and stored as "1"; the placeholder at 0 is rejected by nextIf.
        arrJardin = new ArrayList<String>();
        arrJardin.add("No / Si");
        arrJardin.add("No");
        arrJardin.add("Si");
        adapterJardin = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrJardin);
        adapterJardin.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnJardin.setAdapter(adapterJardin);

         // Labels come from banos_txt while stored values come from banos_val; the code indexes
         // both arrays by the same spinner position, so they are read as parallel arrays.
         arrBanos = new ArrayList<String>(Arrays.asList(getContext().getResources().getStringArray(R.array.banos_txt)));
        adapterBanos = new ArrayAdapter<String>(getContext(), R.layout.item_inmue_0, arrBanos);
        adapterBanos.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnBanos.setAdapter(adapterBanos);



        txtDispo.setOnClickListener(this);

        // Reformats the price with thousands separators on every edit; setText inside the handler
        // fires onTextChanged again, and the loop stops once the formatted text equals the current
        // text.
        edPrec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertCommaIntoNumber(edPrec, s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Refills the form from the stepper's Bundle, so returning to this step or editing an existing
     * listing shows earlier values; each key is applied only when it holds a non-empty string.
     */
    private void checkIfData()
    {
        Bundle bundle = mStepper.getExtras();
        // A missing "vr" gives 0, which matches no case in setButton3, so no segment is
        // highlighted and vr stays 0.
        setButton3(bundle.getInt("vr", 0));
        if (!TextUtils.isEmpty(bundle.getString("titulo", ""))) {
            edTit.setText(bundle.getString("titulo", ""));
        }

        if (!TextUtils.isEmpty(bundle.getString("descripcion", ""))) {
            edDesc.setText(Html.fromHtml(bundle.getString("descripcion", "")));
        }

        if (!TextUtils.isEmpty(bundle.getString("disponible_fecha", ""))) {
            // The all-zero server date is treated as no date and leaves txtDispo empty; any other
            // value is converted from the server format to the display format, and an unparsable
            // one is only logged.
            if(!bundle.getString("disponible_fecha", "").equals("0000-00-00")) {
                try {
                    txtDispo.setText(sdfDisplay.format(sdfServer.parse(bundle.getString("disponible_fecha", ""))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(bundle.getString("precio", ""))) {
            edPrec.setText(bundle.getString("precio", ""));
        }
        if (!TextUtils.isEmpty(bundle.getString("habs", ""))) {
            edRec.setText(bundle.getString("habs", ""));
        }
        if (!TextUtils.isEmpty(bundle.getString("banos", ""))) {
            // Looks the stored value up in banos_val and selects that index in the spinner built
            // from banos_txt.
            spinnBanos.setSelection(getPositionBanos(bundle.getString("banos","0.00")));
        }
        if (!TextUtils.isEmpty(bundle.getString("cochera", ""))) {
            edCoch.setText(bundle.getString("cochera", ""));
        }
        if (!TextUtils.isEmpty(bundle.getString("jardin", ""))) {
            // Stored "0" selects position 1 ("No") and "1" selects position 2 ("Si"), the inverse
            // of the position minus one written in onNext.
            spinnJardin.setSelection(1+Integer.parseInt(bundle.getString("jardin", "0")));
        }
        if (!TextUtils.isEmpty(bundle.getString("mts2", ""))) {
            edMts.setText(bundle.getString("mts2","0"));
        }
        if (!TextUtils.isEmpty(bundle.getString("mts2Const", ""))) {
            edMtsC.setText(bundle.getString("mts2Const","0"));
        }
        if (!TextUtils.isEmpty(bundle.getString("duenio_nombre", ""))) {
            edOwnerNom.setText(bundle.getString("duenio_nombre",""));
        }
        if (!TextUtils.isEmpty(bundle.getString("duenio_tel", ""))) {
            // A "whapp:" prefix marks a WhatsApp number: it turns the switch on and is stripped
            // before the number is shown; onNext adds it back while the switch is on.
            if (bundle.getString("duenio_tel", "").contains("whapp:")) {
                swWhapp.setChecked(true);
            }
            edOwnerTel.setText(bundle.getString("duenio_tel","").replace("whapp:", ""));
        }
        if (!TextUtils.isEmpty(bundle.getString("enlace1Name", ""))) {
            edLink1Name.setText(bundle.getString("enlace1Name",""));
        }
        if (!TextUtils.isEmpty(bundle.getString("enlace1Url", ""))) {
            edLink1Url.setText(bundle.getString("enlace1Url",""));
        }
        if (!TextUtils.isEmpty(bundle.getString("enlace2Name", ""))) {
            edLink2Name.setText(bundle.getString("enlace2Name",""));
        }
        if (!TextUtils.isEmpty(bundle.getString("enlace2Url", ""))) {
            edLink2Url.setText(bundle.getString("enlace2Url",""));
        }
    }

    /**
     * Loads the property types as a JSON array of objects with "tipo_inmueble" (label) and
     * "idtipo_inmueble" (id), appends them after the placeholder and reselects the type stored
     * under "tipo".
     */
    private void getTipos() {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A body that is not a JSON array skips the whole loop; a single bad element
                    // is logged and skipped, and the next elements are still read.
                    JSONArray response = new JSONArray(new String(responseBody));
                    Bundle bundle = mStepper.getExtras();
                    int selectedPosition = 0;
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            arrTipos.add(response.getJSONObject(i).getString("tipo_inmueble"));
                            arrTiposId.add(response.getJSONObject(i).getString("idtipo_inmueble"));
                            // Restores the saved type. The +1 skips the placeholder. If no id
                            // matches, selectedPosition stays 0 and the placeholder stays
                            // selected. If several match, the last one wins.
                            if (response.getJSONObject(i).getString("idtipo_inmueble").equals(bundle.getString("tipo", "0"))) {
                                selectedPosition = (i + 1);
                            }
                        } catch (JSONException e) {
                            AppLog.error(this, e.getMessage(), e);
                        }
                    }
                    // The adapter was built on arrTipos, so it only needs to be notified after the
                    // lists are filled.
                    adapterTipos.notifyDataSetChanged();
                    spinnTipos.setSelection(selectedPosition);
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }

            // On failure only the placeholder remains, so nextIf blocks the step; the user is told.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(mView.getContext(), "No se pudo obtener los tipos de inmueble, por favor intenta nuevamente.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRetry(int retryNo) {

            }
        };
        new AppHttpClient().get("https://listings.example/api/v1/tipoInmueble", handler);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Copies every field into the stepper's Bundle for later steps, converting to server formats,
     * then hides the soft keyboard.
     */
    @Override
    public void onNext()
    {
        Bundle bundle = mStepper.getExtras();
        bundle.putInt("vr", vr);
        bundle.putString("titulo", edTit.getText().toString());
        bundle.putString("descripcion", edDesc.getText().toString());
        try {
            // Display date to server date; if txtDispo cannot be parsed the previous
            // "disponible_fecha" value stays in the Bundle.
            bundle.putString("disponible_fecha", sdfServer.format(sdfDisplay.parse(txtDispo.getText().toString())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Strips the grouping commas added while typing, so "1,250,000" is stored as "1250000".
        bundle.putString("precio", edPrec.getText().toString().replace(",", ""));
        // Position 0 maps to the placeholder id "0"; nextIf rejects that position before the
        // stepper advances.
        bundle.putString("tipo", arrTiposId.get(spinnTipos.getSelectedItemPosition()));
        bundle.putString("habs", edRec.getText().toString());
        bundle.putString("banos", getValueBanos(spinnBanos.getSelectedItemPosition()));
        bundle.putString("cochera", edCoch.getText().toString());
        // Position minus one: placeholder gives "-1", "No" gives "0", "Si" gives "1".
        bundle.putString("jardin", spinnJardin.getSelectedItemPosition()-1+"");

        // Areas are optional; empty fields are stored as "0" rather than an empty string.
        if(TextUtils.isEmpty(edMts.getText())){
            bundle.putString("mts2", "0");
        }
        else {
            bundle.putString("mts2", edMts.getText().toString());
        }

        if(TextUtils.isEmpty(edMtsC.getText())){
            bundle.putString("mts2Const", "0");
        }
        else {
            bundle.putString("mts2Const", edMtsC.getText().toString());
        }

        bundle.putString("duenio_nombre", edOwnerNom.getText().toString());
        if(!TextUtils.isEmpty(edOwnerTel.getText())) {
            // The prefix is only added for a non-empty number; an empty field always stores an
            // empty string, whatever the switch says.
            if (swWhapp.isChecked()) {
                bundle.putString("duenio_tel", "whapp:" + edOwnerTel.getText().toString());
            } else {
                bundle.putString("duenio_tel", edOwnerTel.getText().toString());
            }
        }
        else {
            bundle.putString("duenio_tel", "");
        }
        // The placeholder id "0" becomes null; Bundle.getString with a default then returns "0"
        // again, so a later handleRealStateAgentResponse keeps the placeholder selected.
        if(!arrAgentesId.get(spinAgentes.getSelectedItemPosition()).equals("0")) {
            bundle.putString("agentId", arrAgentesId.get(spinAgentes.getSelectedItemPosition()));
        }
        else {
            bundle.putString("agentId", null);
        }
        bundle.putString("enlace1Name", edLink1Name.getText().toString());
        bundle.putString("enlace1Url", edLink1Url.getText().toString());
        bundle.putString("enlace2Name", edLink2Name.getText().toString());
        bundle.putString("enlace2Url", edLink2Url.getText().toString());
        // getView() is the view returned by onCreateView, so this runs only while the view exists.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Runs the checks top to bottom and stops at the first failure, storing its message in
     * txtError; true lets the stepper advance.
     */
    @Override
    public boolean nextIf()
    {
        if(vr <= 0) {
            txtError = "Selecciona venta/renta/amueblado.";
            return false;
        }
        else if(spinnTipos.getSelectedItemPosition() <= 0)
        {
            txtError = "Selecciona un tipo de inmueble.";
            return false;
        }
        else if(TextUtils.isEmpty(edTit.getText())) {
            txtError = "El titulo de la publicacion no puede estar vacio.";
            return false;
        }
        else if(TextUtils.isEmpty(edDesc.getText())) {
            txtError = "La descripción de la publicacion no puede estar vacia.";
            return false;
        }
        else if(TextUtils.isEmpty(txtDispo.getText())) {
            txtError = "La disponibilidad de la propiedad no puede estar vacía, por favor selecciona una fecha.";
            return false;
        }
        else if(TextUtils.isEmpty(edPrec.getText())) {
            txtError = "El precio no debe estar vacio.";
            return false;
        }
        else {
            try {
                // Commas are removed before parsing as a long: "12,345" passes, "0" fails as not
                // positive, and "12.5" throws NumberFormatException and gets the no-decimals
                // message.
                if(Long.parseLong(edPrec.getText().toString().replace(",", "")) <= 0)
                {
                    txtError = "El precio debe de ser mayor a 0.";
                    return false;
                }
            } catch (NumberFormatException e){
                txtError = "El precio debe de ser mayor a 0 y no debe de contener decimales.";
                return false;
            }
        }
        if(TextUtils.isEmpty(edRec.getText())) {
            txtError = "Ingresa el numero de recamaras.";
            return false;
        }
        else if(spinnBanos.getSelectedItemPosition() <= 0) {
            txtError = "Ingresa el numero de baños.";
            return false;
        }
        else if(TextUtils.isEmpty(edCoch.getText())) {
            txtError = "Ingresa el numero de coches.";
            return false;
        }
        else if(spinnJardin.getSelectedItemPosition() <= 0)
        {
            txtError = "Selecciona Si o No en Jardín.";
            return false;
        }
        else if(!TextUtils.isEmpty(edOwnerTel.getText()) && (edOwnerTel.getText().length() != 10))
        {
            txtError = "El teléfono debe de ser a 10 digitos.";
            return false;
        }
        else if(!edLink1Name.getText().toString().isEmpty() && !isHttpUrl(edLink1Url.getText().toString())) {
            txtError = "Ingresa una Url válida en el enlace 1";
            return false;
        }
        else if(edLink1Name.getText().toString().isEmpty() && isHttpUrl(edLink1Url.getText().toString())) {
            txtError = "Ingresa un nombre en el enlace 1";
            return false;
        }
        else if(!edLink2Name.getText().toString().isEmpty() && !isHttpUrl(edLink2Url.getText().toString())) {
            txtError = "Ingresa una Url válida en el enlace 2";
            return false;
        }
        else if(edLink2Name.getText().toString().isEmpty() && isHttpUrl(edLink2Url.getText().toString())) {
            txtError = "Ingresa un nombre en el enlace 2";
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Accepts a string that URLUtil reports as an http or https URL.
     */
    private boolean isHttpUrl(String str) {
        return (URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str));
    }

    /**
     * Text shown by the stepper when nextIf returns false.
     */
    @Override
    public String error() {
        return txtError;
    }

    /**
     * Fixed caption; isOptional returns false, so this step must pass nextIf.
     */
    @Override
    public String optional() {
        return "Text Optional";
    }

    @Override
    public void onStepVisible() {

    }

    @Override
    public boolean isOptional() {
        return false;
    }

    /**
     * Handles the three segment buttons and the availability field; one listener serves all four
     * views and tells them apart by reference.
     */
    @Override
    public void onClick(View v) {
        int i;
        // Button index i maps to choice i+1, so the left button gives 1 and the right gives 3.
        for(i=0; i<3; i++)
        {
            if(v == txtB3[i])
            {
                setButton3(i+1);
            }
        }
        if(v == txtDispo)
        {
            // Opens a date picker whose callback writes the chosen date in display format; onNext
            // converts it to the server format.
            DatePickerFragment datePickerFragment = DatePickerFragment.Companion.newInstance("Selecciona una Fecha",
                    "Aceptar", "Cancelar", new Function1<Date, Unit>() {
                        @Override
                        public Unit invoke(Date date) {
                            txtDispo.setText(sdfDisplay.format(date));
                            return null;
                        }
                    });

            datePickerFragment.show(((FragmentActivity) requireContext()).getSupportFragmentManager(), "datePicker");

        }
    }

    @Override
    public void onPrevious() {
    }

    /**
     * Title the stepper shows for this step.
     */
    @Override
    public String name() {
        return "Información del inmueble";
    }


    /**
     * Highlights one segment (choice 1, 2 or 3): its background uses the "_1" drawable with white
     * text, the other two use "_0" with the primary color.
     */
    private void setButton3(int choice)
    {
        switch (choice)
        {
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
        // Set even for values outside 1 to 3, so a 0 from the Bundle keeps the step blocked by
        // nextIf.
        vr = choice;
    }

    /**
     * Rewrites the price with comma grouping and moves the cursor to the end; for example "12345"
     * becomes "12,345".
     */
    private void insertCommaIntoNumber(EditText text, CharSequence s) {
        try {
            if (s.toString().length() > 0) {
                String formatted = s.toString();
                // Text with a dot is reformatted only when the digits after the first dot are
                // greater than zero: "12.0" and "12." stay as typed, while "12.5" is reformatted
                // with "#,###", which has no decimals and gives "12".
                if (s.toString().contains(".")) {
                    if (chkConvert(s.toString())) {
                        double pre = Double.parseDouble(s.toString().replace(",", ""));
                        formatted = customFormat("#,###", pre);
                    }
                } else {
                    double pre = Double.parseDouble(s.toString().replace(",", ""));
                    formatted = customFormat("#,###", pre);
                }

                // Setting text only when it differs ends the watcher recursion; "12,345" parses to
                // 12345, formats to "12,345" and leaves the field unchanged.
                if (!text.getText().toString().equals(formatted) && formatted.length() > 0) {
                    text.setText(formatted);
                    text.setSelection(text.getText().length());
                }
            }
        } catch (NullPointerException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    /**
     * Formats with dot as decimal and comma as grouping separator whatever the device locale; for
     * example pattern "#,###" and 1234567 give "1,234,567".
     */
    public String customFormat(String pattern, double value ) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        return new DecimalFormat(pattern, otherSymbols).format(value);
    }

    /**
     * True only when the text has something after the first dot that parses as an integer above
     * zero: "3.25" is true, "3.0" and "3." are false.
     */
    public boolean chkConvert(String num) {
        String[] arrNum = num.split("\\.");
        if (arrNum.length > 1) {
            if (Integer.parseInt(arrNum[1]) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact string match against banos_val; gives the index used as the spinner position, or -1
     * when the value is not present.
     */
    private int getPositionBanos(String value)
    {
        ArrayList<String> arrVal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.banos_val)));
        return arrVal.indexOf(value);
    }

    /**
     * Inverse of getPositionBanos: spinner position to the banos_val string stored in the Bundle.
     */
    private String getValueBanos(int position)
    {
        ArrayList<String> arrVal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.banos_val)));
        return arrVal.get(position);
    }

    /**
     * Asks AgentRepository for the user's agents; success fills the agent spinner, and any error
     * disables it through onRealStateAgentError.
     */
    private void getAgentes() {
        AgentRepository agentRepository = new AgentRepository((FragmentActivity) requireContext());
        agentRepository.getUserAgents(new Function1<List<RealStateAgentResponse>, Unit>() {
            @Override
            public Unit invoke(List<RealStateAgentResponse> it) {
                handleRealStateAgentResponse(it);
                return null;
            }
        }, new Function2<CommonResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(CommonResponse commonResponse, Throwable throwable) {
                onRealStateAgentError();
                return null;
            }
        });
    }

    /**
     * An empty list is handled like an error; otherwise each agent is appended as "name lastName"
     * with its id, and the agent stored under "agentId" is reselected.
     */
    private void handleRealStateAgentResponse(List<RealStateAgentResponse> agents) {
        if(agents.isEmpty()) {
            this.onRealStateAgentError();
        } else {
            int selectedPosition = 0;
            Bundle bundle = mStepper.getExtras();
            for (int i = 0; i < agents.size(); i++) {
                // Shifted by one for the placeholder; with no match the placeholder stays
                // selected, and if several agents match the last one wins.
                if(agents.get(i).getId().equals(bundle.getString("agentId", "0"))) {
                    selectedPosition = i+1;
                }
                arrAgentesId.add(agents.get(i).getId());
                arrAgentes.add(agents.get(i).getName() + " " +agents.get(i).getLastName());
            }
            adapterAgentes.notifyDataSetChanged();
            spinAgentes.setSelection(selectedPosition);
        }
    }

    /**
     * Locks the agent spinner on its placeholder and shows the empty-agents notice; onNext then
     * stores a null agentId.
     */
    private void onRealStateAgentError() {
        spinAgentes.setEnabled(false);
        spinAgentes.setClickable(false);
        emptyAgentes.setVisibility(View.VISIBLE);
    }
}
