package mx.selrilio.njambre.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.databinding.ItemPropBinding;
import mx.selrilio.njambre.util.GlideApp;
import mx.selrilio.njambre.v2.extensions.StringExtensionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listing rows for the search results and the favourites, one JSONObject per row. Favourites
 * saved from a link hold only "id_publicacion", so every field is read with opt* and a missing
 * one hides its view. Clicks are left to the ListView's item listener.
 */
public class PropAdapter extends BaseAdapter {

    ArrayList<JSONObject> data;
    Context context;

    /**
     * The list is kept by reference: callers clear and fill it, then call notifyDataSetChanged.
     */
    public PropAdapter(ArrayList<JSONObject> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<JSONObject> getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so nothing from another position carries over.
        ItemPropBinding binding = ItemPropBinding.inflate(LayoutInflater.from(context), parent, false);
        JSONObject item = getItem(position);

        String titulo = item.optString("titulo");
        if (titulo.isEmpty()) {
            titulo = "Publicación " + item.optString("id_publicacion");
        }
        binding.textPropItemProp.setText(titulo);

        // Furnished wins over sale/rent, as on the map pins: venta_renta "1" is a sale, "2" a rent.
        if (item.optString("amueblado", "0").equals("1")) {
            binding.textTipoItemProp.setText("Renta Amueblado");
        } else if (item.optString("venta_renta").equals("1")) {
            binding.textTipoItemProp.setText("Venta");
        } else if (item.optString("venta_renta").equals("2")) {
            binding.textTipoItemProp.setText("Renta");
        } else {
            binding.textTipoItemProp.setVisibility(View.GONE);
        }

        // The price as the other listing rows show it, e.g. "$1,234,567.00".
        try {
            binding.textPrecioItemProp.setText(StringExtensionsKt.formatAmountValue(item.optString("precio")));
        } catch (NumberFormatException e) {
            binding.textPrecioItemProp.setVisibility(View.GONE);
        }

        if (item.has("descripcion")) {
            binding.textDescItemProp.setText(Html.fromHtml(item.optString("descripcion")));
        } else {
            binding.textDescItemProp.setVisibility(View.GONE);
        }

        // "1" shows the agency name and any other value the person's name; without the key the
        // field is hidden.
        if (item.has("inmobiliaria")) {
            if (item.optString("inmobiliaria").equals("1")) {
                binding.textInmoItemProp.setText(item.optString("nom_inmob"));
            } else {
                binding.textInmoItemProp.setText(item.optString("nombre"));
            }
        } else {
            binding.textInmoItemProp.setVisibility(View.GONE);
        }

        if (item.has("codigo")) {
            binding.textCodigoItemProp.setText("Código: " + item.optString("codigo"));
        } else {
            binding.textCodigoItemProp.setVisibility(View.GONE);
        }

        // City and state, e.g. "Coyoacán, Ciudad de México"; either may be missing.
        String municipio = item.optString("nombre_municipio");
        String estado = item.optString("nombre_estado");
        String lugar = municipio.isEmpty() ? estado : (estado.isEmpty() ? municipio : municipio + ", " + estado);
        if (!lugar.isEmpty()) {
            binding.textEstadoItemProp.setText(lugar);
        } else {
            binding.textEstadoItemProp.setVisibility(View.GONE);
        }

        // The first photo of "fotos", or "foto1", as a path under the site; spaces are escaped as
        // on the detail screen.
        String foto;
        JSONArray fotos = item.optJSONArray("fotos");
        if (fotos != null && fotos.length() > 0) {
            foto = fotos.optString(0);
        } else {
            foto = item.optString("foto1");
        }
        if (!foto.isEmpty()) {
            GlideApp.with(context)
                    .load("https://listings.example/" + foto.replace(" ", "%20"))
                    .override(500, 500)
                    .centerCrop()
                    .placeholder(android.R.color.white)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.imgItemProp);
        }

        // Odd positions get a shaded background.
        if (position % 2 != 0) {
            binding.linearBackItemProp.setBackgroundColor(
                    ResourcesCompat.getColor(context.getResources(), R.color.grey_200_50P, context.getTheme()));
        }

        return binding.getRoot();
    }
}
