package mx.selrilio.njambre.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

import mx.selrilio.njambre.databinding.ItemInmoBinding;
import mx.selrilio.njambre.util.GlideApp;

import org.json.JSONObject;

/**
 * Agency rows: logo, name and description, one JSONObject per row. The caller filters by making
 * a new adapter over its own list; clicks are left to the ListView's item listener.
 */
public class InmosAdapter extends BaseAdapter {

    ArrayList<JSONObject> data;
    Context context;

    /**
     * The list is kept by reference, so rows the caller appends show after notifyDataSetChanged.
     */
    public InmosAdapter(ArrayList<JSONObject> data, Context context) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so nothing from another position carries over.
        ItemInmoBinding binding = ItemInmoBinding.inflate(LayoutInflater.from(context), parent, false);
        JSONObject item = getItem(position);

        binding.textNombreItemInmo.setText(item.optString("nom_inmob"));

        String descripcion = item.optString("descripcion_inmob");
        if (!descripcion.isEmpty()) {
            binding.textDescItemInmo.setText(Html.fromHtml(descripcion));
        } else {
            binding.textDescItemInmo.setVisibility(View.GONE);
        }

        // The logo is a path under the site, as in the user's profile.
        String logo = item.optString("logo");
        if (!logo.isEmpty()) {
            GlideApp.with(context)
                    .load("https://listings.example/" + logo)
                    .fitCenter()
                    .placeholder(android.R.color.white)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.imgLogoItemInmo);
        }

        return binding.getRoot();
    }
}
