/*
 * Binds a list of the user's own property listings, each a JSONObject in data, into cards with
 * actions: view address and owner, enable or disable, edit, delete, edit notes, extend the
 * deadline and pick where to replicate the listing. getView fills each card and attaches click
 * listeners that capture the row's position and id_publicacion. Those listeners open dialogs, then
 * call HTTP endpoints through AppHttpClient, sending the stored apiKey as the Authorization
 * header, or go through PropertyRepository. Successful replies update the row's JSONObject in
 * place (activo, notas) or remove it from data, then redraw and report to MisPropAdapterListener.
 * The replication flow fills a RecyclerDialog backed by PropServiceAdapter, whose checkbox changes
 * come back through onCheckedStatusChange.
 */
package mx.selrilio.njambre.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.models.PropService;
import mx.selrilio.njambre.network.AppHttpClient;
import mx.selrilio.njambre.repository.PropertyRepository;
import mx.selrilio.njambre.ui.MorePropertyInformationDialog;
import mx.selrilio.njambre.ui.RecyclerDialog;
import mx.selrilio.njambre.util.AppLog;
import mx.selrilio.njambre.util.GlideApp;
import mx.selrilio.njambre.v2.data.models.api.response.CommonResponse;
import mx.selrilio.njambre.v2.presentation.dialogs.DatePickerFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MisPropAdapter extends BaseAdapter implements PropServiceAdapter.PropServiceListener {

    /**
     * The rows shown, indexed by list position. Callbacks change this same list: they edit an
     * object in place or remove one on delete.
     */
    ArrayList<JSONObject> data;
    FragmentActivity context;
    /**
     * User settings: "apiKey" becomes the Authorization header of every request, and "perfil"
     * decides whether the notes section is shown.
     */
    private SharedPreferences settUser;
    private MisPropAdapterListener adapterListener;
    /**
     * The replication dialog currently built, with its adapter. Both are kept so a later reply can
     * find a service item by id and redraw the list.
     */
    private RecyclerDialog propServiceDialog;
    private PropServiceAdapter propServiceAdapter;
    private PropertyRepository propertyRepository;

    public MisPropAdapter(ArrayList<JSONObject> data, FragmentActivity context) {
        this.data = data;
        this.context = context;
        // Settings are read from a private SharedPreferences file with a fixed name, so the values
        // must already have been stored there under that name.
        settUser = context.getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);
        propertyRepository = new PropertyRepository(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JSONObject getItem(final int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a delete every later row's id moves down by
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused. Nothing set for
        // another row, such as the grey stripe, carries over.
        convertView = View.inflate(context, R.layout.item_mis_prop, null);

        final LinearLayout backLayout = convertView.findViewById(R.id.linear_back_item_prop);
        TextView txtTitulo = convertView.findViewById(R.id.text_prop_item_prop);
        TextView txtTipo = convertView.findViewById(R.id.text_tipo_item_prop);
        TextView txtPrecio = convertView.findViewById(R.id.text_precio_item_prop);
        TextView txtDescripcion = convertView.findViewById(R.id.text_desc_item_prop);
        TextView txtInmo = convertView.findViewById(R.id.text_inmo_item_prop);
        TextView txtCodigo = convertView.findViewById(R.id.text_codigo_item_prop);
        ImageView imgProp = convertView.findViewById(R.id.img_item_prop);
        TextView txtDireccion = convertView.findViewById(R.id.text_direccion_item_prop);
        final TextView txtInHab = convertView.findViewById(R.id.text_io_prop);
        TextView txtEdit = convertView.findViewById(R.id.text_edit_prop);
        TextView txtElim = convertView.findViewById(R.id.text_elim_prop);
        LinearLayout linearNotas = convertView.findViewById(R.id.linear_notas_item_prop);
        TextView txtAumentarPlazo = convertView.findViewById(R.id.text_increase_deadline);
        TextView txtPublicar = convertView.findViewById(R.id.text_publish);

        // Any missing key throws JSONException and stops binding at that point. Later fields stay
        // as the layout defines them and later listeners are never attached, but the stripe below
        // is still applied.
        try {
            txtTitulo.setText(getItem(position).getString("titulo"));
            // The operation code is venta_renta; a furnished listing ("amueblado" "1") shows as 3.
            switch (getItem(position).optString("amueblado").equals("1") ? "3" : getItem(position).getString("venta_renta")) {
                case "1":
                    txtTipo.setText("Venta");
                    break;
                case "2":
                    txtTipo.setText("Renta");
                    break;
                case "3":
                    txtTipo.setText("Renta Amueblado");
                    break;
            }
            // Example: a precio of "1500000" shows as "$1,500,000.00". Because the pattern has no
            // required integer digit, "0.5" shows as "$.50".
            double precio = Double.parseDouble(getItem(position).getString("precio"));
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            symbol.setDecimalSeparator('.');
            symbol.setGroupingSeparator(',');
            // Separators are set explicitly so the output uses a period for decimals and commas
            // for thousands, whatever the device locale.
            DecimalFormat df = new DecimalFormat("$#,###.00", symbol);
            txtPrecio.setText(df.format(precio));
            txtDescripcion.setText(Html.fromHtml(
                    getItem(position).getString("descripcion")
            ));
            // A row with no "inmobiliaria" key hides the name entirely. A value of "1" shows the
            // agency name from nom_inmob; any other value shows the person's name.
            if (getItem(position).has("inmobiliaria")) {
                if (getItem(position).getString("inmobiliaria").equals("1")) {
                    txtInmo.setText(getItem(position).getString("nom_inmob"));
                } else {
                    txtInmo.setText(getItem(position).getString("nombre"));
                }
            } else txtInmo.setVisibility(View.GONE);

            txtCodigo.setText("Código: " + getItem(position).getString("codigo"));

            // Only the first photo is loaded, its relative path appended to the fixed base
            // address. With no photos the image keeps its layout default.
            if (getItem(position).getJSONArray("fotos").length() > 0) {
                GlideApp.with(convertView.getContext())
                        .load("https://listings-portal.example/" + getItem(position).getJSONArray("fotos").getString(0))
                        .override(500, 500)
                        .centerCrop()
                        .placeholder(android.R.color.white)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgProp);
            }

            // The button is labeled with the action it performs: an active listing (activo "1")
            // offers "Inhabilitar" in orange, an inactive one offers "Habilitar" in green.
            if (getItem(position).getString("activo").equals("1")) {
                txtInHab.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                txtInHab.setText("Inhabilitar");
            } else {
                txtInHab.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
                txtInHab.setText("Habilitar");
            }
            // Captured as final so the click listeners and the async callbacks they start can use
            // the id after getView returns.
            final String idPub = getItem(position).getString("id_publicacion");

            txtDireccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        // calle and num_ext are always included. Each optional part is added with
                        // its separator only when non-empty. Example: calle "Juárez", num_ext
                        // "12", colonia "Centro", everything else empty gives "Juárez #12, Centro,
                        // México.".
                        builder.append(getItem(position).getString("calle"));
                        builder.append(" #");
                        builder.append(getItem(position).getString("num_ext"));
                        if (!getItem(position).getString("num_int").isEmpty()) {
                            builder.append(" Int ");
                            builder.append(getItem(position).getString("num_int"));
                        }
                        if (!getItem(position).getString("colonia").isEmpty()) {
                            builder.append(", ");
                            builder.append(getItem(position).getString("colonia"));
                        }
                        if (!getItem(position).getString("nombre_municipio").isEmpty()) {
                            builder.append(", ");
                            builder.append(getItem(position).getString("nombre_municipio"));
                        }
                        if (!getItem(position).getString("nombre_estado").isEmpty()) {
                            builder.append(", ");
                            builder.append(getItem(position).getString("nombre_estado"));
                        }
                        if (!getItem(position).getString("cp").isEmpty()) {
                            builder.append(", CP ");
                            builder.append(getItem(position).getString("cp"));
                        }
                        builder.append(", México.");

                        // A missing address or owner key throws before the dialog is built, so
                        // nothing opens and the exception is only printed.
                        MorePropertyInformationDialog dialog = MorePropertyInformationDialog.Companion.newInstance(builder.toString(),
                                getItem(position).getString("duenio_nombre"), getItem(position).getString("duenio_tel"));
                        dialog.show(context.getSupportFragmentManager(), "MorePropertyInformationDialog");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            txtInHab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice goes by the label set at bind time, which mirrors activo.
                    // Disabling first asks about a reminder; enabling goes straight to the status
                    // change with no reminder date.
                    if (txtInHab.getText().equals("Inhabilitar")) {
                        displayChangeStatusConfirmation(idPub, position);
                    } else {
                        changePropStatus(idPub, position, "");
                    }
                }
            });

            txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This needs setAdapterListener to have been called; the listener is not
                    // null-checked here.
                    adapterListener.onEditProp(getItem(position).toString());
                }
            });

            txtElim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the positive button deletes. Cancel and any other dismissal do nothing.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteProp(idPub, position);
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("¡ATENCION!")
                            .setMessage("Esta a punto de eliminar una publicación. ¿Esta seguro que desea coninuar?.")
                            .setPositiveButton("Si, Eliminar", dialogClickListener)
                            .setNegativeButton("Cancelar", dialogClickListener).show();
                }
            });

            linearNotas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog gets the row position, so saving can update that row's JSON.
                    showNotesDialog(position, idPub);
                }
            });

            txtAumentarPlazo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increasePropDeadline(idPub);
                }
            });
            txtPublicar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPropServices(idPub);
                }
            });

            // Both reads default to "1", so the notes section appears only when a stored perfil of
            // "3" or "5" exists.
            if (settUser.getString("perfil", "1").equals("3") || settUser.getString("perfil", "1").equals("5")) {
                linearNotas.setVisibility(View.VISIBLE);
            } else linearNotas.setVisibility(View.GONE);

        } catch (JSONException e) {
            AppLog.error(this, e.getMessage(), e);
        }

        // Odd positions get a grey background and even ones keep the layout's, which gives
        // alternating stripes. This runs even when binding failed.
        if (position % 2 != 0) {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.grey_200_50P));
        }

        return convertView;
    }

    private void getPropServices(String propId) {
        // A GET on the replicar endpoint returns the services the listing can be published to. The
        // POST in onCheckedStatusChange uses the same path to change them.
        final String url = "https://listings-portal.example/api/v1/propiedad/" + propId + "/replicar";
        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.get(url, new AsyncHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                // Each handler instance keeps its own progress dialog. It is shown when the
                // request starts and dismissed in both onSuccess and onFailure.
                dialog = ProgressDialog.show(context, "", "Espera un momento por favor ...", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AppLog.debug(this, new String(responseBody));
                dialog.dismiss();

                handleSuccessGetPropServices(propId, new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A request that got no answer (no network, timeout) has no body.
                if (responseBody == null) responseBody = new byte[0];
                dialog.dismiss();
                AppLog.error(this, new String(responseBody), error);
                // Only a JSON body with "error" true produces a toast. An empty or non-JSON body
                // is only logged.
                handleServiceCommonError(new String(responseBody));
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }

    private void handleSuccessGetPropServices(String propId, String content) {
        try {
            JSONObject object = new JSONObject(content);
            // A reply without a "servicios" array returns quietly, with no dialog and no message.
            JSONArray servicesArray = object.optJSONArray("servicios");
            if (servicesArray == null) {
                return;
            }

            ArrayList<PropService> services = new ArrayList<>();
            for (int i = 0; i < servicesArray.length(); i++) {
                // qty_total defaults to 0. A non-empty string value is parsed first, then a
                // non-zero numeric reading overrides it. Example: "5" or 5 both give 5, and a
                // missing key gives 0.
                Integer qtyTotal = 0;
                if (!servicesArray.getJSONObject(i).optString("qty_total").isEmpty()) {
                    qtyTotal = Integer.valueOf(servicesArray.getJSONObject(i).optString("qty_total"));
                }
                if (servicesArray.getJSONObject(i).optInt("qty_total") != 0) {
                    qtyTotal = (servicesArray.getJSONObject(i).optInt("qty_total"));
                }
                PropService item = new PropService(
                        servicesArray.getJSONObject(i).optString("id_service"),
                        propId,
                        servicesArray.getJSONObject(i).optString("name"),
                        servicesArray.getJSONObject(i).optString("checked", "0").equals("1"),
                        Integer.valueOf(servicesArray.getJSONObject(i).optString("qty")),
                        qtyTotal);
                services.add(item);
            }
            displayPropServicesDialog(services);

        } catch (NullPointerException | JSONException ex) {
            AppLog.error(this, ex.getMessage(), ex);
        }
    }

    private void displayPropServicesDialog(ArrayList<PropService> services) {
        // Any replication dialog still showing is closed first, so only one is open. The fields
        // then point at the new dialog and adapter used by later replies.
        hidePropServiceDialog();
        // Passing this makes the adapter report checkbox changes to onCheckedStatusChange.
        propServiceAdapter = new PropServiceAdapter(services, this);
        propServiceDialog = new RecyclerDialog(context, propServiceAdapter);
        propServiceDialog.setTitle("Publicar En");
        propServiceDialog.setCancel("Cerrar");
        propServiceDialog.show();
    }

    private void hidePropServiceDialog() {
        if (propServiceDialog != null && propServiceDialog.isShowing()) {
            propServiceDialog.dismiss();
        }
    }

    @Override
    public void onCheckedStatusChange(PropService item, final boolean isChecked) {
        // A checked box sends accion "agregar" and an unchecked one "borrar", together with the
        // service id, to the listing's replicar endpoint.
        RequestParams rp = new RequestParams();
        rp.add("idService", item.getId());
        if (isChecked) {
            rp.add("accion", "agregar");
        } else {
            rp.add("accion", "borrar");
        }

        final String url = "https://listings-portal.example/api/v1/propiedad/" + item.getPropId() + "/replicar";
        AppLog.debug(this, url + " | " + rp.toString());

        AsyncHttpClient client = new AppHttpClient();
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.post(url, rp, new AsyncHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                dialog = ProgressDialog.show(context, "", "Espera un momento por favor ...", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                AppLog.debug(this, new String(responseBody));
                dialog.dismiss();
                handlePropServiceChangeSuccess(new String(responseBody), isChecked);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A request that got no answer (no network, timeout) has no body.
                if (responseBody == null) responseBody = new byte[0];
                dialog.dismiss();
                AppLog.error(this, new String(responseBody), error);
                // On failure the service rows are redrawn from their PropService items, which have
                // not changed, so the list shows the stored state again rather than the user's
                // tap.
                propServiceAdapter.notifyDataSetChanged();
                handleServiceCommonError(new String(responseBody));
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }

    /**
     * The item is updated only when "error" is false or absent, and the toast shows the reply's
     * "msg" in either case.
     */
    private void handlePropServiceChangeSuccess(String content, boolean checked) {
        try {
            JSONObject object = new JSONObject(content);
            if (!object.optBoolean("error", false)) {
                // The service is found by the id echoed back in "id_servicio", falling back to
                // "0". A null result makes the next line throw NullPointerException, which the
                // catch logs, and the toast is skipped.
                PropService itemChanged = propServiceAdapter.getItemById(object.optString("id_servicio", "0"));
                itemChanged.setChecked(checked);
                if (checked) {
                    // The count follows the selection. Example: a quantity of 2 becomes 3 when
                    // checked, and 1 when unchecked.
                    itemChanged.setQuantity(itemChanged.getQuantity() + 1);
                } else {
                    itemChanged.setQuantity(itemChanged.getQuantity() - 1);
                }
            }
            propServiceAdapter.notifyDataSetChanged();
            Toast.makeText(context, object.optString("msg"), Toast.LENGTH_LONG).show();

        } catch (NullPointerException | JSONException ex) {
            AppLog.error(this, ex.getMessage(), ex);
        }
    }

    public void setAdapterListener(MisPropAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    private void displayChangeStatusConfirmation(String propId, int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            // "Si" asks for a reminder date before disabling. "No" disables at once with an empty
            // reminder. Closing the dialog any other way leaves the listing unchanged.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        displayDatePickerForChangeStatus(propId, position);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        changePropStatus(propId, position, "");
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Recordatorio de activación")
                .setMessage("¿Deseas recibir un recordatorio para habilitar tu propiedad?")
                .setPositiveButton("Si", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    private void displayDatePickerForChangeStatus(String propId, int position) {
        DatePickerFragment datePickerFragment = DatePickerFragment.Companion.newInstance(
                "¿Cuando te recordamos?",
                "Aceptar",
                "Cancelar",
                new Function1<Date, Unit>() {
                    @Override
                    public Unit invoke(Date date) {
                        // The chosen date is sent as eight digits, year then zero-padded month and
                        // day. Locale.US keeps the digits ASCII whatever the device locale.
                        String dateAsString = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
                        changePropStatus(propId, position, dateAsString);
                        return null;
                    }
                });
        datePickerFragment.show(context.getSupportFragmentManager(), "datePicker");
    }

    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    private void changePropStatus(String propId, int position, String reminderDateAsString) {
        // The local row changes only after the repository reports success. A failure is only
        // logged and leaves the row and button as they were.
        propertyRepository.changeStatus(propId, reminderDateAsString, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    // Flipping activo and redrawing rebinds the row, which swaps the button's
                    // color and label to the opposite action.
                    if (getItem(position).getString("activo").equals("1")) {
                        getItem(position).put("activo", "0");
                    } else {
                        getItem(position).put("activo", "1");
                    }
                    notifyDataSetChanged();
                    adapterListener.onPropInHab();
                } catch (JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
                return null;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                AppLog.error(this, throwable.getMessage(), throwable);
                return null;
            }
        });
    }

    private void deleteProp(String propId, final int position) {
        final String url = "https://listings-portal.example/api/v1/propiedadesUsuario/" + propId;
        AppLog.debug(this, url);

        AsyncHttpClient client = new AppHttpClient();
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        // No progress dialog is shown for the delete.
        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(context, "Propiedad eliminada correctamente", Toast.LENGTH_SHORT).show();
                // The row at the captured position is removed, handed to the listener, and the
                // list is redrawn so every later row moves up.
                adapterListener.onPropDeleted(data.remove(position));
                notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A request that got no answer (no network, timeout) has no body.
                if (responseBody == null) responseBody = new byte[0];
                AppLog.error(this, new String(responseBody), error);
                // Only a JSON body with "error" true gets a toast. An empty body fails to parse
                // and is only logged, so the user sees nothing.
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.has("error")) {
                        if (json.getBoolean("error")) {
                            Toast.makeText(context, "No se pudo eliminar, por favor intenta nuevamente.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }


    private void showNotesDialog(final int pos, final String idPub) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_notas, null);

        final EditText et = v.findViewById(R.id.edit_notas);
        final TextView addCalendarText = v.findViewById(R.id.text_add_calendar_notas);
        // Turns on the underline bit while keeping the text's other paint flags.
        addCalendarText.setPaintFlags(addCalendarText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        try {
            // The dialog opens with the row's current notes. A missing key is logged and the field
            // starts empty.
            et.setText(getItem(pos).getString("notas"));
        } catch (JSONException ex) {
            AppLog.error(this, ex.getMessage(), ex);
        }

        builder.setView(v).setPositiveButton("GUARDAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveNote(et.getText().toString(), idPub, pos);
            }
        }).setNegativeButton("CANCELAR", null).setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();

        // The link is wired after show(). It closes the dialog without saving and passes the title
        // and the typed, unsaved text to the listener, if one is set.
        addCalendarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (adapterListener != null) {
                    adapterListener.onNewEvent(getItem(pos).optString("titulo", ""), et.getText().toString());
                }
            }
        });
    }

    private void saveNote(final String note, String idPub, final int position) {
        RequestParams rp = new RequestParams();
        // The whole text is sent as "notas", replacing the stored notes.
        rp.add("notas", note);

        final String url = "https://listings-portal.example/api/v1/propiedad/" + idPub + "/notas";
        AppLog.debug(this, url + " | " + rp.toString());

        AsyncHttpClient client = new AppHttpClient();
        client.addHeader("Authorization", settUser.getString("apiKey", "XXXXX"));

        client.post(url, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(context, "Nota editada correctamente", Toast.LENGTH_LONG).show();
                try {
                    // Notes are not shown in the row, so the local JSON is updated without a
                    // redraw. Reopening the dialog shows the saved text.
                    getItem(position).put("notas", note);
                } catch (JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A request that got no answer (no network, timeout) has no body.
                if (responseBody == null) responseBody = new byte[0];
                AppLog.error(this, new String(responseBody), error);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.has("error")) {
                        if (json.getBoolean("error")) {
                            Toast.makeText(context, "No se pudo editar la nota de la propiedad, por favor intenta nuevamente.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException ex) {
                    AppLog.error(this, ex.getMessage(), ex);
                }
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    private void increasePropDeadline(String propId) {
        // The progress dialog opens before the repository call. Both callbacks close it and toast
        // the reply's message.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Espera un momento por favor ...", true);
        propertyRepository.increaseDeadline(propId, new Function1<CommonResponse, Unit>() {
            @Override
            public Unit invoke(CommonResponse commonResponse) {
                dialog.dismiss();
                handleIncreasePropDeadlineResponse(commonResponse);
                return null;
            }
        }, new Function2<CommonResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(CommonResponse commonResponse, Throwable throwable) {
                dialog.dismiss();
                handleIncreasePropDeadlineResponse(commonResponse);
                return null;
            }
        });
    }

    private void handleIncreasePropDeadlineResponse(CommonResponse commonResponse) {
        Toast.makeText(context, commonResponse.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void handleServiceCommonError(String content) {
        try {
            JSONObject object = new JSONObject(content);
            if (object.has("error")) {
                // This reads the "message" key, unlike the replication change reply, which uses
                // "msg". A missing or false "error" shows nothing.
                if (object.optBoolean("error", false)) {
                    Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (NullPointerException | JSONException ex) {
            AppLog.error(this, ex.getMessage(), ex);
        }
    }

    /**
     * Callbacks to the hosting screen: edit with the row's JSON as a string, a status change, a
     * new calendar event built from the title and notes, and a deleted row.
     */
    public interface MisPropAdapterListener {
        void onEditProp(String propJson);

        void onPropInHab();

        void onNewEvent(String propertyTitle, String notes);

        void onPropDeleted(JSONObject prop);
    }
}
