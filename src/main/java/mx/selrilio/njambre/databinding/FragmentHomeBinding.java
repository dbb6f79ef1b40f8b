/*
 * Binds the fragment_home layout, whose root is a LinearLayout, to typed fields for its three
 * EditTexts, two nested LinearLayouts, four Spinners and six TextViews. inflate creates the view
 * tree and hands its root to bind. bind resolves the fifteen ids in a fixed order and leaves the
 * labeled block at the first one absent; otherwise it passes all views to the private constructor.
 * Fields are final and set only there, so each instance stays tied to one inflated tree.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null on any instance, because bind throws before constructing if any
   * lookup returns null.
   */
  @NonNull
  public final EditText editMaxHome;

  @NonNull
  public final EditText editMinHome;

  @NonNull
  public final EditText editSearchHome;

  @NonNull
  public final LinearLayout linearSelectHome;

  @NonNull
  public final LinearLayout linearSpinnersHome;

  /**
   * The four Spinner fields are found the same way as the rest; the binding only holds them and
   * sets no adapters or listeners.
   */
  @NonNull
  public final Spinner spinnerCiudades;

  @NonNull
  public final Spinner spinnerEstados;

  @NonNull
  public final Spinner spinnerTipoProp;

  @NonNull
  public final Spinner spinnerTipoTrato;

  @NonNull
  public final TextView textAvanzadosHome;

  @NonNull
  public final TextView textCambiarHome;

  @NonNull
  public final TextView textEdoHome;

  @NonNull
  public final TextView textReiniciarHome;

  @NonNull
  public final TextView textSearchHome;

  @NonNull
  public final TextView textView;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull EditText editMaxHome,
      @NonNull EditText editMinHome, @NonNull EditText editSearchHome,
      @NonNull LinearLayout linearSelectHome, @NonNull LinearLayout linearSpinnersHome,
      @NonNull Spinner spinnerCiudades, @NonNull Spinner spinnerEstados,
      @NonNull Spinner spinnerTipoProp, @NonNull Spinner spinnerTipoTrato,
      @NonNull TextView textAvanzadosHome, @NonNull TextView textCambiarHome,
      @NonNull TextView textEdoHome, @NonNull TextView textReiniciarHome,
      @NonNull TextView textSearchHome, @NonNull TextView textView) {
    // Only references are stored, so changes made through these fields act on the live inflated
    // views.
    this.rootView = rootView;
    this.editMaxHome = editMaxHome;
    this.editMinHome = editMinHome;
    this.editSearchHome = editSearchHome;
    this.linearSelectHome = linearSelectHome;
    this.linearSpinnersHome = linearSpinnersHome;
    this.spinnerCiudades = spinnerCiudades;
    this.spinnerEstados = spinnerEstados;
    this.spinnerTipoProp = spinnerTipoProp;
    this.spinnerTipoTrato = spinnerTipoTrato;
    this.textAvanzadosHome = textAvanzadosHome;
    this.textCambiarHome = textCambiarHome;
    this.textEdoHome = textEdoHome;
    this.textReiniciarHome = textReiniciarHome;
    this.textSearchHome = textSearchHome;
    this.textView = textView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created detached, with no parent to build layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the layout's root itself rather than parent, which
    // bind needs. The addView below does the attaching, and with attachToParent true and a null
    // parent it throws.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups search below rootView, not rootView itself, and run in this order. If both
      // edit_min_home and spinner_estados are missing, the message names only edit_min_home.
      id = R.id.edit_max_home;
      EditText editMaxHome = ViewBindings.findChildViewById(rootView, id);
      if (editMaxHome == null) {
        break missingId;
      }

      id = R.id.edit_min_home;
      EditText editMinHome = ViewBindings.findChildViewById(rootView, id);
      if (editMinHome == null) {
        break missingId;
      }

      id = R.id.edit_search_home;
      EditText editSearchHome = ViewBindings.findChildViewById(rootView, id);
      if (editSearchHome == null) {
        break missingId;
      }

      id = R.id.linear_select_home;
      LinearLayout linearSelectHome = ViewBindings.findChildViewById(rootView, id);
      if (linearSelectHome == null) {
        break missingId;
      }

      id = R.id.linear_spinners_home;
      LinearLayout linearSpinnersHome = ViewBindings.findChildViewById(rootView, id);
      if (linearSpinnersHome == null) {
        break missingId;
      }

      // Each assignment casts the found view to the local's type, so an id that names a different
      // widget class throws ClassCastException rather than breaking out.
      id = R.id.spinner_ciudades;
      Spinner spinnerCiudades = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCiudades == null) {
        break missingId;
      }

      id = R.id.spinner_estados;
      Spinner spinnerEstados = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEstados == null) {
        break missingId;
      }

      id = R.id.spinner_tipo_prop;
      Spinner spinnerTipoProp = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoProp == null) {
        break missingId;
      }

      id = R.id.spinner_tipo_trato;
      Spinner spinnerTipoTrato = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoTrato == null) {
        break missingId;
      }

      id = R.id.text_avanzados_home;
      TextView textAvanzadosHome = ViewBindings.findChildViewById(rootView, id);
      if (textAvanzadosHome == null) {
        break missingId;
      }

      id = R.id.text_cambiar_home;
      TextView textCambiarHome = ViewBindings.findChildViewById(rootView, id);
      if (textCambiarHome == null) {
        break missingId;
      }

      id = R.id.text_edo_home;
      TextView textEdoHome = ViewBindings.findChildViewById(rootView, id);
      if (textEdoHome == null) {
        break missingId;
      }

      id = R.id.text_reiniciar_home;
      TextView textReiniciarHome = ViewBindings.findChildViewById(rootView, id);
      if (textReiniciarHome == null) {
        break missingId;
      }

      id = R.id.text_search_home;
      TextView textSearchHome = ViewBindings.findChildViewById(rootView, id);
      if (textSearchHome == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only once all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, editMaxHome, editMinHome,
          editSearchHome, linearSelectHome, linearSpinnersHome, spinnerCiudades, spinnerEstados,
          spinnerTipoProp, spinnerTipoTrato, textAvanzadosHome, textCambiarHome, textEdoHome,
          textReiniciarHome, textSearchHome, textView);
    }
    // getResourceName expands the int id into package:type/entry form, so a missing
    // spinner_tipo_trato is reported as mx.selrilio.njambre:id/spinner_tipo_trato.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
