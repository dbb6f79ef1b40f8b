/*
 * Binds the dialog_filters layout: it inflates or accepts a LinearLayout root, looks up 22
 * required child views (six EditTexts, one nested LinearLayout, seven Spinners and eight
 * TextViews) and keeps them in public final fields. Both inflate overloads funnel into bind, which
 * can also be called on its own for a view inflated elsewhere. bind checks the views one by one in
 * a fixed order and either returns a fully populated instance or throws before any instance
 * exists, so a caller never receives a partly filled binding.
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

public final class DialogFiltersBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editBanosFilters;

  @NonNull
  public final EditText editCodigoFilters;

  @NonNull
  public final EditText editM2Filters;

  @NonNull
  public final EditText editM2cFilters;

  @NonNull
  public final EditText editPmaxFilters;

  @NonNull
  public final EditText editPminFilters;

  @NonNull
  public final LinearLayout linearTratoFilters;

  @NonNull
  public final Spinner spinnerAgentes;

  @NonNull
  public final Spinner spinnerBanos;

  @NonNull
  public final Spinner spinnerCochera;

  @NonNull
  public final Spinner spinnerJardin;

  @NonNull
  public final Spinner spinnerRecamaras;

  @NonNull
  public final Spinner spinnerTipos;

  @NonNull
  public final Spinner spinnerTrato;

  @NonNull
  public final TextView textCancelDialog;

  @NonNull
  public final TextView textSearchDialog;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView3;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   * Many parameters share a type, so the argument order in bind's return statement must match this
   * list or views would be silently swapped.
   */
  private DialogFiltersBinding(@NonNull LinearLayout rootView, @NonNull EditText editBanosFilters,
      @NonNull EditText editCodigoFilters, @NonNull EditText editM2Filters,
      @NonNull EditText editM2cFilters, @NonNull EditText editPmaxFilters,
      @NonNull EditText editPminFilters, @NonNull LinearLayout linearTratoFilters,
      @NonNull Spinner spinnerAgentes, @NonNull Spinner spinnerBanos, @NonNull Spinner spinnerCochera,
      @NonNull Spinner spinnerJardin, @NonNull Spinner spinnerRecamaras,
      @NonNull Spinner spinnerTipos, @NonNull Spinner spinnerTrato, @NonNull TextView textCancelDialog,
      @NonNull TextView textSearchDialog, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.editBanosFilters = editBanosFilters;
    this.editCodigoFilters = editCodigoFilters;
    this.editM2Filters = editM2Filters;
    this.editM2cFilters = editM2cFilters;
    this.editPmaxFilters = editPmaxFilters;
    this.editPminFilters = editPminFilters;
    this.linearTratoFilters = linearTratoFilters;
    this.spinnerAgentes = spinnerAgentes;
    this.spinnerBanos = spinnerBanos;
    this.spinnerCochera = spinnerCochera;
    this.spinnerJardin = spinnerJardin;
    this.spinnerRecamaras = spinnerRecamaras;
    this.spinnerTipos = spinnerTipos;
    this.spinnerTrato = spinnerTrato;
    this.textCancelDialog = textCancelDialog;
    this.textSearchDialog = textSearchDialog;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root is detached and its layout_
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the layout root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.dialog_filters, parent, false);
    if (attachToParent) {
      // Adding after inflating gives the same attached result while keeping root pointed at the
      // inflated view that bind expects.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFiltersBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last assigned value is still readable after a
    // break.
    int id;
    missingId: {
      // Each step records the id before searching, so when a lookup returns null the id names
      // exactly that view; the sequence stops at the first absent one.
      id = R.id.edit_banos_filters;
      EditText editBanosFilters = ViewBindings.findChildViewById(rootView, id);
      if (editBanosFilters == null) {
        break missingId;
      }

      id = R.id.edit_codigo_filters;
      EditText editCodigoFilters = ViewBindings.findChildViewById(rootView, id);
      if (editCodigoFilters == null) {
        break missingId;
      }

      id = R.id.edit_m2_filters;
      EditText editM2Filters = ViewBindings.findChildViewById(rootView, id);
      if (editM2Filters == null) {
        break missingId;
      }

      id = R.id.edit_m2c_filters;
      EditText editM2cFilters = ViewBindings.findChildViewById(rootView, id);
      if (editM2cFilters == null) {
        break missingId;
      }

      id = R.id.edit_pmax_filters;
      EditText editPmaxFilters = ViewBindings.findChildViewById(rootView, id);
      if (editPmaxFilters == null) {
        break missingId;
      }

      id = R.id.edit_pmin_filters;
      EditText editPminFilters = ViewBindings.findChildViewById(rootView, id);
      if (editPminFilters == null) {
        break missingId;
      }

      // This LinearLayout is a child found by id, distinct from the root LinearLayout held in
      // rootView.
      id = R.id.linear_trato_filters;
      LinearLayout linearTratoFilters = ViewBindings.findChildViewById(rootView, id);
      if (linearTratoFilters == null) {
        break missingId;
      }

      // Example: if the layout lacked spinner_agentes, the seven lookups above would succeed, the
      // break here would fire, and the exception would name spinner_agentes even if later views
      // were missing too.
      id = R.id.spinner_agentes;
      Spinner spinnerAgentes = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAgentes == null) {
        break missingId;
      }

      id = R.id.spinner_banos;
      Spinner spinnerBanos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBanos == null) {
        break missingId;
      }

      id = R.id.spinner_cochera;
      Spinner spinnerCochera = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCochera == null) {
        break missingId;
      }

      id = R.id.spinner_jardin;
      Spinner spinnerJardin = ViewBindings.findChildViewById(rootView, id);
      if (spinnerJardin == null) {
        break missingId;
      }

      id = R.id.spinner_recamaras;
      Spinner spinnerRecamaras = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRecamaras == null) {
        break missingId;
      }

      id = R.id.spinner_tipos;
      Spinner spinnerTipos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipos == null) {
        break missingId;
      }

      id = R.id.spinner_trato;
      Spinner spinnerTrato = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTrato == null) {
        break missingId;
      }

      id = R.id.text_cancel_dialog;
      TextView textCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (textCancelDialog == null) {
        break missingId;
      }

      id = R.id.text_search_dialog;
      TextView textSearchDialog = ViewBindings.findChildViewById(rootView, id);
      if (textSearchDialog == null) {
        break missingId;
      }

      // These plain TextViews are still required; removing any of them from the layout makes bind
      // throw rather than skip the field.
      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      // textView3 is the last lookup; getting past it means all 22 views were found.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; a root of another type fails here
      // with a ClassCastException after all lookups succeeded.
      return new DialogFiltersBinding((LinearLayout) rootView, editBanosFilters, editCodigoFilters,
          editM2Filters, editM2cFilters, editPmaxFilters, editPminFilters, linearTratoFilters,
          spinnerAgentes, spinnerBanos, spinnerCochera, spinnerJardin, spinnerRecamaras,
          spinnerTipos, spinnerTrato, textCancelDialog, textSearchDialog, textView12, textView13,
          textView14, textView15, textView16, textView3);
    }
    // Only reachable through a break; getResourceName yields the package:type/name form of the id,
    // and throws Resources.NotFoundException if the id itself is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the absent view; the message ends with the resource name
    // found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
