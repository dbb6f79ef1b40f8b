/*
 * Wraps the fragment_s1 form layout: a LinearLayout root holding text inputs, spinners, a switch,
 * three LinearLayout containers and several labels, each exposed as a public final field. Either
 * inflate overload builds the tree and passes its root to bind. bind looks up the 29 child views
 * one at a time in field order and constructs the binding only when every one is found. So once an
 * instance exists, all of its fields are non-null. The first lookup that fails stops bind, which
 * throws a NullPointerException carrying that view's qualified resource name.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentS1Binding implements ViewBinding {
    /**
     * This is the root of the inflated tree, returned by getRoot. bind receives it as a plain View
     * and casts it, so the layout's root element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The thirteen EditText fields from here on give direct access to the form's inputs. Reading,
     * checking or filling their text is left to the caller, because the binding only stores the
     * references.
     */
    @NonNull
    public final EditText editCochesS1;

    @NonNull
    public final EditText editDescS1;

    @NonNull
    public final EditText editLink1NameS1;

    @NonNull
    public final EditText editLink1UrlS1;

    @NonNull
    public final EditText editLink2NameS1;

    @NonNull
    public final EditText editLink2UrlS1;

    @NonNull
    public final EditText editM2CS1;

    @NonNull
    public final EditText editM2S1;

    @NonNull
    public final EditText editOwnerNomS1;

    @NonNull
    public final EditText editOwnerTelS1;

    @NonNull
    public final EditText editPrecS1;

    @NonNull
    public final EditText editRecamarasS1;

    @NonNull
    public final EditText editTituloS1;

    /**
     * This field is typed TextView, so whatever view carries this id in the layout must be a
     * TextView or a subclass of it. Otherwise the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final TextView emptyAgente;

    /**
     * These three containers are looked up by id just like the leaf views. The layout must
     * therefore give each of them an id, or bind fails on the first one missing.
     */
    @NonNull
    public final LinearLayout linearB30S1;

    @NonNull
    public final LinearLayout linearB31S1;

    @NonNull
    public final LinearLayout linearB32S1;

    /**
     * The four spinners are bound as found, with no adapter or selection set here. Supplying
     * entries and listeners is the caller's job after bind returns.
     */
    @NonNull
    public final Spinner spinnerAgentes;

    @NonNull
    public final Spinner spinnerBanosS1;

    @NonNull
    public final Spinner spinnerJardin;

    @NonNull
    public final Spinner spinnerTipos;

    /**
     * The field is held as the platform Switch type, unlike the SwitchCompat used by
     * FragmentS3Binding. The view with this id must therefore be a Switch or a subclass, or bind
     * fails with a ClassCastException at its lookup.
     */
    @NonNull
    public final Switch swWhappS1;

    @NonNull
    public final TextView textB30S1;

    @NonNull
    public final TextView textB31S1;

    @NonNull
    public final TextView textB32S1;

    @NonNull
    public final TextView textDispoS1;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument against null. The constructor just stores the root plus the 29 child
     * references.
     */
    private FragmentS1Binding(@NonNull LinearLayout rootView, @NonNull EditText editCochesS1,
            @NonNull EditText editDescS1, @NonNull EditText editLink1NameS1,
            @NonNull EditText editLink1UrlS1, @NonNull EditText editLink2NameS1,
            @NonNull EditText editLink2UrlS1, @NonNull EditText editM2CS1, @NonNull EditText editM2S1,
            @NonNull EditText editOwnerNomS1, @NonNull EditText editOwnerTelS1,
            @NonNull EditText editPrecS1, @NonNull EditText editRecamarasS1,
            @NonNull EditText editTituloS1, @NonNull TextView emptyAgente,
            @NonNull LinearLayout linearB30S1, @NonNull LinearLayout linearB31S1,
            @NonNull LinearLayout linearB32S1, @NonNull Spinner spinnerAgentes,
            @NonNull Spinner spinnerBanosS1, @NonNull Spinner spinnerJardin,
            @NonNull Spinner spinnerTipos, @NonNull Switch swWhappS1, @NonNull TextView textB30S1,
            @NonNull TextView textB31S1, @NonNull TextView textB32S1, @NonNull TextView textDispoS1,
            @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.editCochesS1 = editCochesS1;
        this.editDescS1 = editDescS1;
        this.editLink1NameS1 = editLink1NameS1;
        this.editLink1UrlS1 = editLink1UrlS1;
        this.editLink2NameS1 = editLink2NameS1;
        this.editLink2UrlS1 = editLink2UrlS1;
        this.editM2CS1 = editM2CS1;
        this.editM2S1 = editM2S1;
        this.editOwnerNomS1 = editOwnerNomS1;
        this.editOwnerTelS1 = editOwnerTelS1;
        this.editPrecS1 = editPrecS1;
        this.editRecamarasS1 = editRecamarasS1;
        this.editTituloS1 = editTituloS1;
        this.emptyAgente = emptyAgente;
        this.linearB30S1 = linearB30S1;
        this.linearB31S1 = linearB31S1;
        this.linearB32S1 = linearB32S1;
        this.spinnerAgentes = spinnerAgentes;
        this.spinnerBanosS1 = spinnerBanosS1;
        this.spinnerJardin = spinnerJardin;
        this.spinnerTipos = spinnerTipos;
        this.swWhappS1 = swWhappS1;
        this.textB30S1 = textB30S1;
        this.textB31S1 = textB31S1;
        this.textB32S1 = textB32S1;
        this.textDispoS1 = textDispoS1;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same object bind received, so callers can return it as the fragment's
        // content view.
        return rootView;
    }

    @NonNull
    public static FragmentS1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent means the root gets no layout parameters derived from a
        // parent. This suits callers that attach or measure the view themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentS1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for the root. Passing false
        // keeps the inflater from attaching, so the inflated root, and not the parent, is what
        // comes back.
        View root = inflater.inflate(R.layout.fragment_s1, parent, false);
        if (attachToParent) {
            // Attaching here instead of through the inflater still leaves root pointing at the
            // layout's own LinearLayout, which is what bind casts. Letting the inflater attach
            // would return the parent instead.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentS1Binding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block with id still holding the id that
        // failed. Only a complete set of views reaches the return inside the block.
        missingId: {
            // Lookups run in field order. If edit_titulo_s1 and textView7 were both absent, the
            // first one reached, edit_titulo_s1, is the one reported.
            id = R.id.edit_coches_s1;
            EditText editCochesS1 = ViewBindings.findChildViewById(rootView, id);
            if (editCochesS1 == null) {
                break missingId;
            }

            id = R.id.edit_desc_s1;
            EditText editDescS1 = ViewBindings.findChildViewById(rootView, id);
            if (editDescS1 == null) {
                break missingId;
            }

            id = R.id.edit_link_1_name_s1;
            EditText editLink1NameS1 = ViewBindings.findChildViewById(rootView, id);
            if (editLink1NameS1 == null) {
                break missingId;
            }

            id = R.id.edit_link_1_url_s1;
            EditText editLink1UrlS1 = ViewBindings.findChildViewById(rootView, id);
            if (editLink1UrlS1 == null) {
                break missingId;
            }

            id = R.id.edit_link_2_name_s1;
            EditText editLink2NameS1 = ViewBindings.findChildViewById(rootView, id);
            if (editLink2NameS1 == null) {
                break missingId;
            }

            id = R.id.edit_link_2_url_s1;
            EditText editLink2UrlS1 = ViewBindings.findChildViewById(rootView, id);
            if (editLink2UrlS1 == null) {
                break missingId;
            }

            id = R.id.edit_m2C_s1;
            EditText editM2CS1 = ViewBindings.findChildViewById(rootView, id);
            if (editM2CS1 == null) {
                break missingId;
            }

            id = R.id.edit_m2_s1;
            EditText editM2S1 = ViewBindings.findChildViewById(rootView, id);
            if (editM2S1 == null) {
                break missingId;
            }

            id = R.id.edit_owner_nom_s1;
            EditText editOwnerNomS1 = ViewBindings.findChildViewById(rootView, id);
            if (editOwnerNomS1 == null) {
                break missingId;
            }

            id = R.id.edit_owner_tel_s1;
            EditText editOwnerTelS1 = ViewBindings.findChildViewById(rootView, id);
            if (editOwnerTelS1 == null) {
                break missingId;
            }

            id = R.id.edit_prec_s1;
            EditText editPrecS1 = ViewBindings.findChildViewById(rootView, id);
            if (editPrecS1 == null) {
                break missingId;
            }

            id = R.id.edit_recamaras_s1;
            EditText editRecamarasS1 = ViewBindings.findChildViewById(rootView, id);
            if (editRecamarasS1 == null) {
                break missingId;
            }

            id = R.id.edit_titulo_s1;
            EditText editTituloS1 = ViewBindings.findChildViewById(rootView, id);
            if (editTituloS1 == null) {
                break missingId;
            }

            id = R.id.emptyAgente;
            TextView emptyAgente = ViewBindings.findChildViewById(rootView, id);
            if (emptyAgente == null) {
                break missingId;
            }

            id = R.id.linear_b3_0_s1;
            LinearLayout linearB30S1 = ViewBindings.findChildViewById(rootView, id);
            if (linearB30S1 == null) {
                break missingId;
            }

            id = R.id.linear_b3_1_s1;
            LinearLayout linearB31S1 = ViewBindings.findChildViewById(rootView, id);
            if (linearB31S1 == null) {
                break missingId;
            }

            id = R.id.linear_b3_2_s1;
            LinearLayout linearB32S1 = ViewBindings.findChildViewById(rootView, id);
            if (linearB32S1 == null) {
                break missingId;
            }

            id = R.id.spinner_agentes;
            Spinner spinnerAgentes = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAgentes == null) {
                break missingId;
            }

            id = R.id.spinner_banos_s1;
            Spinner spinnerBanosS1 = ViewBindings.findChildViewById(rootView, id);
            if (spinnerBanosS1 == null) {
                break missingId;
            }

            id = R.id.spinner_jardin;
            Spinner spinnerJardin = ViewBindings.findChildViewById(rootView, id);
            if (spinnerJardin == null) {
                break missingId;
            }

            id = R.id.spinner_tipos;
            Spinner spinnerTipos = ViewBindings.findChildViewById(rootView, id);
            if (spinnerTipos == null) {
                break missingId;
            }

            id = R.id.sw_whapp_s1;
            Switch swWhappS1 = ViewBindings.findChildViewById(rootView, id);
            if (swWhappS1 == null) {
                break missingId;
            }

            id = R.id.text_b3_0_s1;
            TextView textB30S1 = ViewBindings.findChildViewById(rootView, id);
            if (textB30S1 == null) {
                break missingId;
            }

            id = R.id.text_b3_1_s1;
            TextView textB31S1 = ViewBindings.findChildViewById(rootView, id);
            if (textB31S1 == null) {
                break missingId;
            }

            id = R.id.text_b3_2_s1;
            TextView textB32S1 = ViewBindings.findChildViewById(rootView, id);
            if (textB32S1 == null) {
                break missingId;
            }

            id = R.id.text_dispo_s1;
            TextView textDispoS1 = ViewBindings.findChildViewById(rootView, id);
            if (textDispoS1 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. A root of another type throws
            // ClassCastException here even when all 29 children were found.
            return new FragmentS1Binding((LinearLayout) rootView, editCochesS1, editDescS1,
                    editLink1NameS1, editLink1UrlS1, editLink2NameS1, editLink2UrlS1, editM2CS1,
                    editM2S1, editOwnerNomS1, editOwnerTelS1, editPrecS1, editRecamarasS1,
                    editTituloS1, emptyAgente, linearB30S1, linearB31S1, linearB32S1, spinnerAgentes,
                    spinnerBanosS1, spinnerJardin, spinnerTipos, swWhappS1, textB30S1, textB31S1,
                    textB32S1, textDispoS1, textView5, textView6, textView7);
        }
        // getResourceName returns the qualified form, for example
        // "mx.selrilio.njambre:id/edit_desc_s1" when edit_desc_s1 is the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends bind with this exception instead of a null return, so no partly
        // bound FragmentS1Binding can ever be created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
