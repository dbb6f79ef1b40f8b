/*
 * Wraps the fragment_s4 layout, a LinearLayout root holding a GridView and a label, each exposed
 * as a public final field. Either inflate overload builds the tree and passes it to bind. bind
 * looks up the grid and then the label, and builds the binding only if both exist. Otherwise it
 * throws a NullPointerException naming the first one missing.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentS4Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The grid is bound with no adapter set. The caller must supply one before any cells appear.
     */
    @NonNull
    public final GridView gridS4;

    @NonNull
    public final TextView labelMaxPhotos;

    private FragmentS4Binding(@NonNull LinearLayout rootView, @NonNull GridView gridS4,
            @NonNull TextView labelMaxPhotos) {
        this.rootView = rootView;
        this.gridS4 = gridS4;
        this.labelMaxPhotos = labelMaxPhotos;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentS4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentS4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters. Attaching is done manually, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_s4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentS4Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.grid_s4;
            GridView gridS4 = ViewBindings.findChildViewById(rootView, id);
            if (gridS4 == null) {
                break missingId;
            }

            id = R.id.labelMaxPhotos;
            TextView labelMaxPhotos = ViewBindings.findChildViewById(rootView, id);
            if (labelMaxPhotos == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new FragmentS4Binding((LinearLayout) rootView, gridS4, labelMaxPhotos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
