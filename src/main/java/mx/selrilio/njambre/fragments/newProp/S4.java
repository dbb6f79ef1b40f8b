/*
 * Collects the property's photos in a grid and passes the locally picked ones to the stepper's
 * extras. fotosGrid is shared by the adapter, the click handler and the picker callback, and it
 * ends with the type-0 add cell, so every insertion goes at size() - 1. Photos already on the
 * server arrive through the fotosServer extra when the view is created. Tapping the add cell opens
 * ImagePicker for the remaining slots, and its result comes back through onActivityResult into
 * newFotos. onNext exports only the type-1 paths, under the key fotos.
 */
package mx.selrilio.njambre.fragments.newProp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.util.ArrayList;
import java.util.List;

import mx.selrilio.njambre.R;
import mx.selrilio.njambre.adapters.FotosPropAdapter;
import mx.selrilio.njambre.models.FotoProp;

public class S4 extends AbstractStep {

    private String txtError;

    private ArrayList<FotoProp> fotosGrid;

    private FotosPropAdapter adapterFotos;

    /**
     * Replaced in onCreateView before use.
     */
    private Integer maxPhotos = 8;

    public S4() {
        // Required empty public constructor
    }

    @Override
    public String name() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_s4, container, false);
        SharedPreferences sharedPref = getContext().getSharedPreferences("C4tInm081L_USR", Context.MODE_PRIVATE);
        String unidadNeg = sharedPref.getString("perfil","1");
        // Profile "5" allows 20 photos; any other value, including the default "1" when perfil is
        // missing, allows 12.
        if (unidadNeg.equals("5")) {
            maxPhotos = 20;
        } else {
            maxPhotos = 12;
        }
        initWidgets(view);
        checkIfData();
        return view;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean nextIf() {
        // Photos are not required to move on.
        return true;
    }

    @Override
    public void onNext() {
        final Bundle bundle = mStepper.getExtras();
        ArrayList<String> fotos = new ArrayList<>();
        // Server photos (type 2) count toward the limit but are not exported here.
        for (FotoProp fotoP : fotosGrid) {
            // only locally picked photos (type 1) are passed on
            if (fotoP.getType() == 1) {
                fotos.add(fotoP.getPath());
            }
        }
        bundle.putStringArrayList("fotos", fotos);
    }

    @Override
    public String error() {
        return txtError;
    }

    @Override
    public void onStepVisible() {

    }

    private void initWidgets(View view) {
        fotosGrid = new ArrayList<>();
        // type 0 is the "add photo" cell, always kept last
        fotosGrid.add(new FotoProp(0, ""));
        adapterFotos = new FotosPropAdapter(getContext(), fotosGrid);
        final GridView gridFotos = view.findViewById(R.id.grid_s4);
        final TextView labelMaxPhotos = view.findViewById(R.id.labelMaxPhotos);
        gridFotos.setAdapter(adapterFotos);
        gridFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fotosGrid includes the add cell, so size < maxPhotos + 1 means there are fewer
                // than maxPhotos photos; with maxPhotos 12 and 3 photos the size is 4 and the
                // picker may return 9 more, while at 12 photos the size is 13 and taps do nothing.
                if (adapterFotos.getItem(position).getType() == 0 && fotosGrid.size() < maxPhotos + 1) {
                    launchAlbum(maxPhotos - (fotosGrid.size() - 1));
                }
            }
        });
        // The label shows the limit chosen for this profile in onCreateView.
        labelMaxPhotos.setText(getString(R.string.max_photos_label, maxPhotos.toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ImagePicker results are handled; each picked image's path becomes a type-1 photo.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            List<Image> images = ImagePicker.getImages(data);
            List<String> fotos = new ArrayList<>();
            for (Image fot : images) {
                fotos.add(fot.getPath());
            }
            newFotos(fotos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void newFotos(List<String> fotos) {
        for (String path : fotos) {
            // Inserting at size() - 1 keeps the add cell last and keeps the picked order.
            fotosGrid.add(fotosGrid.size() - 1, new FotoProp(1, path));
        }
        // The adapter shares fotosGrid, so one refresh after the loop shows all additions.
        adapterFotos.notifyDataSetChanged();
    }

    private void checkIfData() {
        final Bundle bundle = mStepper.getExtras();
        // Null when no server photos were supplied, in which case only the add cell remains.
        final ArrayList<String> fotos = bundle.getStringArrayList("fotosServer");
        if (fotos != null) {
            for (String path : fotos) {
                // type 2: photo already stored on the server
                fotosGrid.add(fotosGrid.size() - 1, new FotoProp(2, path));
            }
        }
    }

    private void launchAlbum(int limit) {
        // Results come back through this fragment's onActivityResult; limit is the number of free
        // slots computed in the click handler.
        ImagePicker.create(this)
                .returnMode(ReturnMode.NONE)
                .folderMode(true)
                .toolbarFolderTitle("Folder")
                .toolbarImageTitle("Tap to select")
                .toolbarArrowColor(Color.WHITE)
                .multi()
                .limit(limit) // max images that can be selected
                .showCamera(true)
                .theme(R.style.AppTheme_ImagePicker)
                .start();
    }
}
