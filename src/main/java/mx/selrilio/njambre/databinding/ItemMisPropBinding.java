/*
 * Gives typed access to fifteen child views of the item_mis_prop layout: one ImageView, two
 * LinearLayouts and twelve TextViews under a LinearLayout root. Most of these IDs are also bound
 * by ItemPropBinding. This layout adds direccion, notas, edit, elim, increase-deadline, io and
 * publish views, and lacks the estado view that ItemPropBinding binds. inflate produces the view
 * and defers to bind. bind finds each child by ID in a fixed order, and builds the holder only if
 * all fifteen exist. It throws at the first gap, so a layout change that drops or retypes an ID
 * breaks binding at run time rather than at build time.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ItemMisPropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgItemProp;

  @NonNull
  public final LinearLayout linearBackItemProp;

  @NonNull
  public final LinearLayout linearNotasItemProp;

  @NonNull
  public final TextView textCodigoItemProp;

  @NonNull
  public final TextView textDescItemProp;

  @NonNull
  public final TextView textDireccionItemProp;

  @NonNull
  public final TextView textEditProp;

  @NonNull
  public final TextView textElimProp;

  @NonNull
  public final TextView textIncreaseDeadline;

  @NonNull
  public final TextView textInmoItemProp;

  @NonNull
  public final TextView textIoProp;

  @NonNull
  public final TextView textPrecioItemProp;

  @NonNull
  public final TextView textPropItemProp;

  @NonNull
  public final TextView textPublish;

  @NonNull
  public final TextView textTipoItemProp;

  private ItemMisPropBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgItemProp,
      @NonNull LinearLayout linearBackItemProp, @NonNull LinearLayout linearNotasItemProp,
      @NonNull TextView textCodigoItemProp, @NonNull TextView textDescItemProp,
      @NonNull TextView textDireccionItemProp, @NonNull TextView textEditProp,
      @NonNull TextView textElimProp, @NonNull TextView textIncreaseDeadline,
      @NonNull TextView textInmoItemProp, @NonNull TextView textIoProp,
      @NonNull TextView textPrecioItemProp, @NonNull TextView textPropItemProp,
      @NonNull TextView textPublish, @NonNull TextView textTipoItemProp) {
    this.rootView = rootView;
    this.imgItemProp = imgItemProp;
    this.linearBackItemProp = linearBackItemProp;
    this.linearNotasItemProp = linearNotasItemProp;
    this.textCodigoItemProp = textCodigoItemProp;
    this.textDescItemProp = textDescItemProp;
    this.textDireccionItemProp = textDireccionItemProp;
    this.textEditProp = textEditProp;
    this.textElimProp = textElimProp;
    this.textIncreaseDeadline = textIncreaseDeadline;
    this.textInmoItemProp = textInmoItemProp;
    this.textIoProp = textIoProp;
    this.textPrecioItemProp = textPrecioItemProp;
    this.textPropItemProp = textPropItemProp;
    this.textPublish = textPublish;
    this.textTipoItemProp = textTipoItemProp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMisPropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's XML layout params are ignored until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMisPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the layout root itself, which bind needs. A true
    // attachToParent with a null parent makes the addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.item_mis_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMisPropBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Each of the fifteen steps assigns it before searching, so
    // any break leaves it pointing at the view that was not found.
    int id;
    // Lookups run in the order below and end at the first null. For example, if text_edit_prop is
    // missing, the first six lookups succeed, id is set to text_edit_prop, its lookup returns
    // null, and the break skips the remaining eight IDs entirely.
    missingId: {
      id = R.id.img_item_prop;
      ImageView imgItemProp = ViewBindings.findChildViewById(rootView, id);
      if (imgItemProp == null) {
        break missingId;
      }

      id = R.id.linear_back_item_prop;
      LinearLayout linearBackItemProp = ViewBindings.findChildViewById(rootView, id);
      if (linearBackItemProp == null) {
        break missingId;
      }

      id = R.id.linear_notas_item_prop;
      LinearLayout linearNotasItemProp = ViewBindings.findChildViewById(rootView, id);
      if (linearNotasItemProp == null) {
        break missingId;
      }

      id = R.id.text_codigo_item_prop;
      TextView textCodigoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textCodigoItemProp == null) {
        break missingId;
      }

      id = R.id.text_desc_item_prop;
      TextView textDescItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textDescItemProp == null) {
        break missingId;
      }

      id = R.id.text_direccion_item_prop;
      TextView textDireccionItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textDireccionItemProp == null) {
        break missingId;
      }

      // From here on the IDs are ones ItemPropBinding does not bind, apart from the shared inmo,
      // precio, prop and tipo item views further down.
      id = R.id.text_edit_prop;
      TextView textEditProp = ViewBindings.findChildViewById(rootView, id);
      if (textEditProp == null) {
        break missingId;
      }

      id = R.id.text_elim_prop;
      TextView textElimProp = ViewBindings.findChildViewById(rootView, id);
      if (textElimProp == null) {
        break missingId;
      }

      id = R.id.text_increase_deadline;
      TextView textIncreaseDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textIncreaseDeadline == null) {
        break missingId;
      }

      id = R.id.text_inmo_item_prop;
      TextView textInmoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textInmoItemProp == null) {
        break missingId;
      }

      id = R.id.text_io_prop;
      TextView textIoProp = ViewBindings.findChildViewById(rootView, id);
      if (textIoProp == null) {
        break missingId;
      }

      id = R.id.text_precio_item_prop;
      TextView textPrecioItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textPrecioItemProp == null) {
        break missingId;
      }

      id = R.id.text_prop_item_prop;
      TextView textPropItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textPropItemProp == null) {
        break missingId;
      }

      id = R.id.text_publish;
      TextView textPublish = ViewBindings.findChildViewById(rootView, id);
      if (textPublish == null) {
        break missingId;
      }

      id = R.id.text_tipo_item_prop;
      TextView textTipoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textTipoItemProp == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view. The root cast requires the inflated root to
      // be a LinearLayout.
      return new ItemMisPropBinding((LinearLayout) rootView, imgItemProp, linearBackItemProp,
          linearNotasItemProp, textCodigoItemProp, textDescItemProp, textDireccionItemProp,
          textEditProp, textElimProp, textIncreaseDeadline, textInmoItemProp, textIoProp,
          textPrecioItemProp, textPropItemProp, textPublish, textTipoItemProp);
    }
    // Translates the ID saved in id into its full resource name for the message. In the
    // text_edit_prop example the message ends with id/text_edit_prop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
