package mx.selrilio.njambre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

import mx.selrilio.njambre.AppConfig;
import mx.selrilio.njambre.databinding.ItemFotoPropBinding;
import mx.selrilio.njambre.models.FotoProp;
import mx.selrilio.njambre.util.GlideApp;

/**
 * Cells of the listing editor's photo grid over the caller's list: the "add photo" cell (type 0),
 * photos picked on the device (type 1, with a delete mark that drops them from the list) and
 * photos already on the server (type 2, marked with the cloud; the editor never deletes those).
 * Cell taps are left to the GridView's item listener.
 */
public class FotosPropAdapter extends BaseAdapter {

    Context context;
    ArrayList<FotoProp> data;

    /**
     * The list is kept by reference: the caller adds to it and calls notifyDataSetChanged, and a
     * delete here removes from it.
     */
    public FotosPropAdapter(Context context, ArrayList<FotoProp> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FotoProp getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call, so nothing from another position carries over.
        ItemFotoPropBinding binding = ItemFotoPropBinding.inflate(LayoutInflater.from(context), parent, false);
        FotoProp foto = getItem(position);

        binding.icoDeleteFotoProp.setVisibility(foto.getType() == 1 ? View.VISIBLE : View.GONE);
        binding.icoCloudFotoProp.setVisibility(foto.getType() == 2 ? View.VISIBLE : View.GONE);

        if (foto.getType() == 0) {
            binding.imgFotoProp.setImageResource(android.R.drawable.ic_input_add);
        } else if (foto.getType() == 1) {
            GlideApp.with(context)
                    .load(new File(foto.getPath()))
                    .centerCrop()
                    .placeholder(android.R.color.white)
                    .into(binding.imgFotoProp);
        } else {
            // Server paths are relative to the site, as in the user's listings.
            GlideApp.with(context)
                    .load(AppConfig.GAL_SOURCE + foto.getPath())
                    .centerCrop()
                    .placeholder(android.R.color.white)
                    .into(binding.imgFotoProp);
        }

        binding.icoDeleteFotoProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                notifyDataSetChanged();
            }
        });

        return binding.getRoot();
    }
}
