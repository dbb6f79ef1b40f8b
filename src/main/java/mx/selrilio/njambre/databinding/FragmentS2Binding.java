/*
 * Wraps the fragment_s2 layout: a LinearLayout root with five EditText inputs, two spinners and
 * two labels, each exposed as a public final field. The inflate overloads build the tree and hand
 * its root to bind. bind looks up the nine children in field order and creates the binding only if
 * all of them are present. The first missing view stops bind with a NullPointerException naming
 * that view's id.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentS2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editCalleS2;

    @NonNull
    public final EditText editColS2;

    @NonNull
    public final EditText editCpS2;

    @NonNull
    public final EditText editExtS2;

    @NonNull
    public final EditText editIntS2;

    /**
     * R.id.labelMaxPhotos is also looked up by FragmentS4Binding. Each binding searches only under
     * the root it is given, so the shared id does not make one binding pick up the other's view.
     */
    @NonNull
    public final TextView labelMaxPhotos;

    /**
     * Both spinners are bound with no adapter or selection. Filling them, and keeping one
     * consistent with the other's choice, is left to the caller.
     */
    @NonNull
    public final Spinner spinnerEstado;

    @NonNull
    public final Spinner spinnerMunicipio;

    /**
     * The id textView16 is also bound by FragmentS3Binding. As with labelMaxPhotos, each lookup is
     * limited to the root passed to bind.
     */
    @NonNull
    public final TextView textView16;

    private FragmentS2Binding(@NonNull LinearLayout rootView, @NonNull EditText editCalleS2,
            @NonNull EditText editColS2, @NonNull EditText editCpS2, @NonNull EditText editExtS2,
            @NonNull EditText editIntS2, @NonNull TextView labelMaxPhotos,
            @NonNull Spinner spinnerEstado, @NonNull Spinner spinnerMunicipio,
            @NonNull TextView textView16) {
        this.rootView = rootView;
        this.editCalleS2 = editCalleS2;
        this.editColS2 = editColS2;
        this.editCpS2 = editCpS2;
        this.editExtS2 = editExtS2;
        this.editIntS2 = editIntS2;
        this.labelMaxPhotos = labelMaxPhotos;
        this.spinnerEstado = spinnerEstado;
        this.spinnerMunicipio = spinnerMunicipio;
        this.textView16 = textView16;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentS2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentS2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the root its layout parameters. Passing false keeps the inflater
        // from attaching, so root stays the layout's own LinearLayout.
        View root = inflater.inflate(R.layout.fragment_s2, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because the view is added here and
            // not by the inflater.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentS2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup leaves id set to that view's id and jumps past the return. For example,
        // if edit_cp_s2 is missing, bind stops before looking up edit_ext_s2.
        missingId: {
            id = R.id.edit_calle_s2;
            EditText editCalleS2 = ViewBindings.findChildViewById(rootView, id);
            if (editCalleS2 == null) {
                break missingId;
            }

            id = R.id.edit_col_s2;
            EditText editColS2 = ViewBindings.findChildViewById(rootView, id);
            if (editColS2 == null) {
                break missingId;
            }

            id = R.id.edit_cp_s2;
            EditText editCpS2 = ViewBindings.findChildViewById(rootView, id);
            if (editCpS2 == null) {
                break missingId;
            }

            id = R.id.edit_ext_s2;
            EditText editExtS2 = ViewBindings.findChildViewById(rootView, id);
            if (editExtS2 == null) {
                break missingId;
            }

            id = R.id.edit_int_s2;
            EditText editIntS2 = ViewBindings.findChildViewById(rootView, id);
            if (editIntS2 == null) {
                break missingId;
            }

            id = R.id.labelMaxPhotos;
            TextView labelMaxPhotos = ViewBindings.findChildViewById(rootView, id);
            if (labelMaxPhotos == null) {
                break missingId;
            }

            id = R.id.spinner_estado;
            Spinner spinnerEstado = ViewBindings.findChildViewById(rootView, id);
            if (spinnerEstado == null) {
                break missingId;
            }

            id = R.id.spinner_municipio;
            Spinner spinnerMunicipio = ViewBindings.findChildViewById(rootView, id);
            if (spinnerMunicipio == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Otherwise it throws
            // ClassCastException even when all nine children were found.
            return new FragmentS2Binding((LinearLayout) rootView, editCalleS2, editColS2, editCpS2,
                    editExtS2, editIntS2, labelMaxPhotos, spinnerEstado, spinnerMunicipio,
                    textView16);
        }
        // The message names the view in qualified form, for example
        // "mx.selrilio.njambre:id/spinner_municipio".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
