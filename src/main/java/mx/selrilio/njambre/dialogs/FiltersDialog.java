/*
 * Search filter dialog that edits two loopj RequestParams objects in place. The constructor builds
 * the option lists, each with a prompt first, and calls setDialog, which inflates the layout,
 * wires spinners and fields and restores their state from keys already in getRequest and
 * postRequest. onCreate then loads agents for inmoId. Pressing search removes the previous filter
 * keys, writes the current choices back into both params and hands them to the subclass through
 * setParamsOk. Price fields are regrouped with commas as the user types, and the commas are
 * stripped again before storing.
 */
package mx.selrilio.njambre.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.repository.AgentRepository;
import mx.selrilio.njambre.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class FiltersDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Spinner spinnRecamaras, spinnBanos, spinnTipos, spinnCoches, spinnJardin, spinTrato,
            spinAgentes;
    private TextView txtNo, txtSend;
    private EditText edWords, edMin, edMax, edm2, edm2C;
    private ArrayAdapter<String> adapterRecamaras, adapterBanos, adapterTipos, adapterCoches,
            adapterJardin, adapterTrato, adapterAgentes;
    /**
     * Only the value 2 makes the operation row visible here; any other value leaves the layout's
     * own visibility.
     */
    private Integer type;
    /**
     * These are the caller's objects: they are read when the dialog is built, rewritten on search,
     * and passed as the same instances to setParamsOk.
     */
    private RequestParams getRequest, postRequest;
    /**
     * Rows supply the type names shown in the spinner and the idtipo_inmueble values stored as
     * sTipo.
     */
    private JSONArray arrTiposInm;
    /**
     * Each list starts with a prompt at position 0, so spinner position p maps to data row p - 1;
     * arrAgentesId runs parallel to arrAgentes, with "0" under the prompt.
     */
    private ArrayList<String> arrTipos, arrCoches, arrJardin, arrTrato, arrAgentes, arrAgentesId;
    private LinearLayout linTrato;
    /**
     * Null until setInmoId runs; it has to be set before the dialog is first shown, or onCreate
     * loads no agents.
     */
    private String inmoId;

    /**
     * Every list is filled before setDialog runs, because setDialog hands them to adapters and
     * restores selections straight away; a type row whose JSON fails to parse is logged and not
     * added.
     */
    public FiltersDialog(@NonNull final Context mContext, JSONArray arrTiposInm, Integer type, RequestParams getRequest, RequestParams postRequest) {
        super(mContext);
        this.mContext = mContext;
        this.arrTiposInm = arrTiposInm;
        this.type = type;
        this.postRequest = postRequest;
        this.getRequest = getRequest;
        arrTipos = new ArrayList<>();
        arrTipos.add("Selecciona inmueble");
        for (int i = 0; i < arrTiposInm.length(); i++) {
            try {
                arrTipos.add(arrTiposInm.getJSONObject(i).getString("tipo_inmueble"));
            } catch (JSONException e) {
                AppLog.error(this, e.getMessage(), e);
            }
        }
        arrCoches = new ArrayList<>();
        // Position 1 is "No" and 2 is "Si"; they are stored as position - 1, so "Si" is saved as
        // "1". The jardín list follows the same layout.
        arrCoches.add("No / Si");
        arrCoches.add("No");
        arrCoches.add("Si");
        arrJardin = new ArrayList<>();
        arrJardin.add("No / Si");
        arrJardin.add("No");
        arrJardin.add("Si");
        arrTrato = new ArrayList<>();
        arrTrato.add("Selecciona operación");
        arrTrato.add("Venta");
        arrTrato.add("Renta");
        arrTrato.add("Renta Amueblado");
        arrAgentes = new ArrayList<>();
        arrAgentesId = new ArrayList<>();
        arrAgentes.add("Selecciona Agente");
        arrAgentesId.add("0");
        // The layout is built in the constructor, not in onCreate, so all views exist as soon as
        // the dialog is constructed and getTxtSend works before show.
        setDialog(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created on show, after setDialog has already built
        // adapterAgentes and spinAgentes, which the success callback updates.
        getAgents();
    }

    // Loads the agency's agents into the agent spinner and restores the previous selection
    private void getAgents() {
        if (inmoId != null) {
            // mContext must be a FragmentActivity, or this cast throws ClassCastException.
            AgentRepository agentRepository = new AgentRepository((FragmentActivity) mContext);
            agentRepository.getInmoAgents(
                    inmoId,
                    realStateAgentResponses -> {
                        // sel stays 0, the prompt, unless an agent's id equals the stored
                        // idAgente; a match at response index i is spinner position i + 1, so the
                        // third agent is position 3.
                        int sel = 0;
                        for (int i = 0; i < realStateAgentResponses.size(); i++) {
                            arrAgentes.add(
                                    realStateAgentResponses.get(i).getName()
                                            + " "
                                            + realStateAgentResponses.get(i).getLastName()
                            );
                            arrAgentesId.add(
                                    realStateAgentResponses.get(i).getId()
                            );
                            if (postRequest.has("idAgente")) {
                                if (getFromRequestParams(postRequest, "idAgente").equals(realStateAgentResponses.get(i).getId())) {
                                    sel = i + 1;
                                }
                            }
                        }
                        // The adapter wraps arrAgentes itself, so notifying it shows the appended
                        // names; the selection is set afterwards, once that position exists.
                        adapterAgentes.notifyDataSetChanged();
                        spinAgentes.setSelection(sel);
                        return null;
                    },
                    (commonResponse, throwable) -> null
            );
        }
    }

    private void setDialog(boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_filters);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(cancelable);
        linTrato = findViewById(R.id.linear_trato_filters);
        txtNo = findViewById(R.id.text_cancel_dialog);
        txtSend = findViewById(R.id.text_search_dialog);
        spinnRecamaras = findViewById(R.id.spinner_recamaras);
        spinnBanos = findViewById(R.id.spinner_banos);
        spinnTipos = findViewById(R.id.spinner_tipos);
        spinnCoches = findViewById(R.id.spinner_cochera);
        spinnJardin = findViewById(R.id.spinner_jardin);
        spinTrato = findViewById(R.id.spinner_trato);
        spinAgentes = findViewById(R.id.spinner_agentes);
        edWords = findViewById(R.id.edit_codigo_filters);
        edMin = findViewById(R.id.edit_pmin_filters);
        // Both price watchers regroup digits in onTextChanged; insertCommaIntoNumber calls
        // setText, which fires the watcher again, and its equality check ends that second pass.
        edMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                insertCommaIntoNumber(edMin, charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edMax = findViewById(R.id.edit_pmax_filters);
        edMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                insertCommaIntoNumber(edMax, charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edm2 = findViewById(R.id.edit_m2_filters);
        edm2C = findViewById(R.id.edit_m2c_filters);
        // Only type 2 shows the operation (trato) row.
        if (type == 2) {
            linTrato.setVisibility(View.VISIBLE);
        }
        txtNo.setOnClickListener(this);
        txtSend.setOnClickListener(this);
        // The bedroom and bathroom spinners show the *_txt arrays, while onClick stores the entry
        // at the same position from the matching *_val array.
        adapterRecamaras = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, getContext().getResources().getStringArray(R.array.hab_txt));
        adapterRecamaras.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnRecamaras.setAdapter(adapterRecamaras);
        adapterBanos = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, getContext().getResources().getStringArray(R.array.banos_simple_txt));
        adapterBanos.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnBanos.setAdapter(adapterBanos);
        adapterTipos = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, arrTipos);
        adapterTipos.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnTipos.setAdapter(adapterTipos);
        adapterCoches = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, arrCoches);
        adapterCoches.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnCoches.setAdapter(adapterCoches);
        adapterJardin = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, arrJardin);
        adapterJardin.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinnJardin.setAdapter(adapterJardin);
        adapterTrato = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, arrTrato);
        adapterTrato.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinTrato.setAdapter(adapterTrato);
        adapterAgentes = new ArrayAdapter<>(getContext(), R.layout.item_inmue_0, arrAgentes);
        adapterAgentes.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinAgentes.setAdapter(adapterAgentes);
        // vr holds the operation spinner position itself, exactly as onClick stores it.
        if (getRequest.has("vr")) {
            spinTrato.setSelection(Integer.parseInt(getFromRequestParams(getRequest, "vr")));
        }
        if (getRequest.has("words")) {
            edWords.setText(getFromRequestParams(getRequest, "words"));
        }
        if (getRequest.has("min")) {
            // min and max were stored without commas; setText fires the watcher, which regroups
            // them, so "250000" shows as "250,000".
            edMin.setText(getFromRequestParams(getRequest, "min"));
        }
        if (getRequest.has("max")) {
            edMax.setText(getFromRequestParams(getRequest, "max"));
        }
        if (postRequest.has("sTipo")) {
            // sTipo holds the type's id, so its row is found in arrTiposInm; plus one for the prompt.
            for (int i = 0; i < arrTiposInm.length(); i++) {
                if (arrTiposInm.optJSONObject(i).optString("idtipo_inmueble").equals(getFromRequestParams(postRequest, "sTipo"))) {
                    spinnTipos.setSelection(i + 1);
                }
            }
        }
        // Garden and garage values were stored as position - 1, so one is added back: "1" selects
        // position 2, "Si".
        if (postRequest.has("sJardin")) {
            spinnJardin.setSelection(Integer.parseInt(getFromRequestParams(postRequest, "sJardin")) + 1);
        }
        if (postRequest.has("sHab")) {
            // The stored sHab value is looked up in hab_val, and its index selects the same row of
            // hab_txt.
            String[] recas = getContext().getResources().getStringArray(R.array.hab_val);
            for (int i = 0; i < recas.length; i++) {
                if (recas[i].equals(getFromRequestParams(postRequest, "sHab"))) {
                    spinnRecamaras.setSelection(i);
                    break;
                }
            }
        }
        if (postRequest.has("sBanos")) {
            // The sBanos value is used directly as the spinner position.
            spinnBanos.setSelection(Integer.parseInt(getFromRequestParams(postRequest, "sBanos")));
        }
        if (postRequest.has("sCochera")) {
            spinnCoches.setSelection(Integer.parseInt(getFromRequestParams(postRequest, "sCochera")) + 1);
        }
        if (postRequest.has("sMts2")) {
            edm2.setText(getFromRequestParams(postRequest, "sMts2"));
        }
        if (postRequest.has("sMts2Const")) {
            edm2C.setText(getFromRequestParams(postRequest, "sMts2Const"));
        }
    }

    @Override
    public void onClick(View view) {
        // Both checks run independently; send does not dismiss the dialog, leaving that to
        // setParamsOk.
        if (view == txtNo) {
            dismiss();
        }
        if (view == txtSend) {
            // Old keys are removed first so each key ends up with only the current value, since
            // loopj's add can attach a further value to an existing key.
            if (getRequest.has("vr")) {
                getRequest.remove("vr");
            }
            if (getRequest.has("words")) {
                getRequest.remove("words");
            }
            if (getRequest.has("min")) {
                getRequest.remove("min");
            }
            if (getRequest.has("max")) {
                getRequest.remove("max");
            }
            // vr, words, min and max are always written, even at position 0 or when empty;
            // grouping commas are stripped, so "1,500,000" is sent as "1500000".
            getRequest.put("vr", spinTrato.getSelectedItemPosition());
            getRequest.add("words", edWords.getText().toString());
            getRequest.add("min", edMin.getText().toString().replace(",", ""));
            getRequest.add("max", edMax.getText().toString().replace(",", ""));

            // chk params
            if (postRequest.has("sTipo")) {
                postRequest.remove("sTipo");
            }
            if (postRequest.has("sJardin")) {
                postRequest.remove("sJardin");
            }
            if (postRequest.has("sHab")) {
                postRequest.remove("sHab");
            }
            if (postRequest.has("sBanos")) {
                postRequest.remove("sBanos");
            }
            if (postRequest.has("sCochera")) {
                postRequest.remove("sCochera");
            }
            if (postRequest.has("sMts2")) {
                postRequest.remove("sMts2");
            }
            if (postRequest.has("sMts2Const")) {
                postRequest.remove("sMts2Const");
            }
            if (postRequest.has("idAgente")) {
                postRequest.remove("idAgente");
            }

            // From here on a key is written only when its filter is set; position 0 or an empty
            // field leaves the key absent.
            if (spinnTipos.getSelectedItemPosition() != 0) {
                try {
                    // Position p maps to arrTiposInm row p - 1 because of the prompt at position
                    // 0.
                    postRequest.put("sTipo", arrTiposInm.getJSONObject(spinnTipos.getSelectedItemPosition() - 1).getString("idtipo_inmueble"));
                } catch (JSONException e) {
                    AppLog.error(this, e.getMessage(), e);
                }
            }
            if (spinnJardin.getSelectedItemPosition() != 0) {
                // Position 1 ("No") stores "0" and position 2 ("Si") stores "1".
                postRequest.add("sJardin", "" + (spinnJardin.getSelectedItemPosition() - 1));
            }
            if (spinnRecamaras.getSelectedItemPosition() != 0) {
                // hab_val and banos_simple_val are indexed by the spinner position itself, so each
                // must line up entry for entry with its *_txt array.
                postRequest.put("sHab", getContext().getResources().getStringArray(R.array.hab_val)[spinnRecamaras.getSelectedItemPosition()]);
            }
            if (spinnBanos.getSelectedItemPosition() != 0) {
                postRequest.put("sBanos", getContext().getResources().getStringArray(R.array.banos_simple_val)[spinnBanos.getSelectedItemPosition()]);
            }
            if (spinnCoches.getSelectedItemPosition() != 0) {
                // Same mapping as the garden: "No" stores "0", "Si" stores "1".
                postRequest.add("sCochera", "" + (spinnCoches.getSelectedItemPosition() - 1));
            }
            if (!TextUtils.isEmpty(edm2.getText())) {
                postRequest.add("sMts2", edm2.getText().toString());
            }
            if (!TextUtils.isEmpty(edm2C.getText())) {
                postRequest.add("sMts2Const", edm2C.getText().toString());
            }
            if (spinAgentes.getSelectedItemPosition() != 0) {
                // arrAgentesId runs parallel to arrAgentes, so the selected position gives that
                // agent's id directly.
                postRequest.put("idAgente", arrAgentesId.get(spinAgentes.getSelectedItemPosition()));
            }
            // The two objects passed to the constructor are handed on, now rewritten, together
            // with this dialog.
            setParamsOk(getRequest, postRequest, this);
        }
    }

    /**
     * Reads a value by scanning the string form of the params, "k1=v1&k2=v2". It takes the text
     * after the first whole "key=" (at the start or after a "&") up to the next "&". For example,
     * key "vr" in "words=casa&vr=2&min=" gives "2", and key "min" in "words=minimo&min=5" gives
     * "5".
     */
    public String getFromRequestParams(RequestParams rp, String key) {
        // The leading "&" lets a key at the very start match the same "&key=" pattern as the rest;
        // callers check has(key) first, because a missing key makes indexOf return -1 and the
        // substring start at key.length() + 1.
        String value = "&" + rp.toString();
        value = value.substring(value.indexOf("&" + key + "=") + key.length() + 2);
        if (value.contains("&")) {
            value = value.substring(0, value.indexOf("&"));
        }
        return value;
    }

    public TextView getTxtSend() {
        return txtSend;
    }

    /**
     * Regroups only non-empty text. Text with a point is left as typed unless chkConvert finds a
     * nonzero fraction, so "12." or "12.0" can still be typed, while "1234.7" becomes "1,235"
     * because "#,###" keeps no fraction digits. Input that does not parse, such as "-", is logged
     * and left unchanged.
     */
    private void insertCommaIntoNumber(EditText editText, CharSequence s) {
        String strNumber;
        try {
            if (s.toString().length() > 0) {
                strNumber = s.toString();
                if (s.toString().contains(".")) {
                    if (chkConvert(s.toString())) {
                        strNumber = customFormat("#,###", Double.parseDouble(s.toString().replace(",", "")));
                    }
                } else {
                    strNumber = customFormat("#,###", Double.parseDouble(s.toString().replace(",", "")));
                }
                // Setting text only when it differs stops the recursion through the watcher, and
                // the cursor is then moved to the end.
                if (!editText.getText().toString().equals(strNumber)) {
                    if (strNumber.length() > 0) {
                        editText.setText(strNumber);
                        editText.setSelection(editText.getText().length());
                    }
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            AppLog.error(this, e.getMessage(), e);
        }
    }

    public String customFormat(String pattern, double value) {
        // The separators are fixed rather than taken from the device locale, so onClick can strip
        // grouping just by removing commas; for example, 1234567 gives "1,234,567".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat myFormatter = new DecimalFormat(pattern, symbols);
        return myFormatter.format(value);
    }

    public boolean chkConvert(String value) {
        // Splits on the literal point: "12." yields one piece, because trailing empty pieces are
        // dropped, and returns false; "12.05" parses "05" as 5 and returns true; "12.00" returns
        // false. A fraction too long for an int throws NumberFormatException, which
        // insertCommaIntoNumber catches.
        String[] toChk = value.split("\\.");
        if (toChk.length <= 1) {
            return false;
        }
        return Integer.parseInt(toChk[1]) > 0;
    }

    public void setInmoId(String inmoId) {
        this.inmoId = inmoId;
    }

    /**
     * Called on search after both params are rewritten; the implementation decides whether to
     * dismiss the dialog and run the search.
     */
    public abstract void setParamsOk(RequestParams getRequest, RequestParams postRequest, FiltersDialog filtersDialog);
}
