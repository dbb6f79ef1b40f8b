/*
 * Provides typed references to nine child views of the item_prop layout under a LinearLayout root:
 * one ImageView, one LinearLayout and seven TextViews. Apart from text_estado_item_prop, all these
 * IDs also appear in ItemMisPropBinding. Callers obtain an instance from inflate, which inflates
 * and then calls bind, or from bind directly on an existing view. bind searches for the children
 * in a fixed order and stops at the first one it cannot find, throwing with that ID's resource
 * name. A returned binding always has all nine fields set.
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

public final class ItemPropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgItemProp;

  @NonNull
  public final LinearLayout linearBackItemProp;

  @NonNull
  public final TextView textCodigoItemProp;

  @NonNull
  public final TextView textDescItemProp;

  @NonNull
  public final TextView textEstadoItemProp;

  @NonNull
  public final TextView textInmoItemProp;

  @NonNull
  public final TextView textPrecioItemProp;

  @NonNull
  public final TextView textPropItemProp;

  @NonNull
  public final TextView textTipoItemProp;

  private ItemPropBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgItemProp,
      @NonNull LinearLayout linearBackItemProp, @NonNull TextView textCodigoItemProp,
      @NonNull TextView textDescItemProp, @NonNull TextView textEstadoItemProp,
      @NonNull TextView textInmoItemProp, @NonNull TextView textPrecioItemProp,
      @NonNull TextView textPropItemProp, @NonNull TextView textTipoItemProp) {
    this.rootView = rootView;
    this.imgItemProp = imgItemProp;
    this.linearBackItemProp = linearBackItemProp;
    this.textCodigoItemProp = textCodigoItemProp;
    this.textDescItemProp = textDescItemProp;
    this.textEstadoItemProp = textEstadoItemProp;
    this.textInmoItemProp = textInmoItemProp;
    this.textPrecioItemProp = textPrecioItemProp;
    this.textPropItemProp = textPropItemProp;
    this.textTipoItemProp = textTipoItemProp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the XML root's layout params are dropped until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the inflater returns this layout's root instead of parent.
    // attachToParent true then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. When a lookup fails and the block is left, id
    // identifies the missing view for the error message.
    int id;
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

      // Unlike the others, this ID is not bound by ItemMisPropBinding.
      id = R.id.text_estado_item_prop;
      TextView textEstadoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textEstadoItemProp == null) {
        break missingId;
      }

      id = R.id.text_inmo_item_prop;
      TextView textInmoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textInmoItemProp == null) {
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

      id = R.id.text_tipo_item_prop;
      TextView textTipoItemProp = ViewBindings.findChildViewById(rootView, id);
      if (textTipoItemProp == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast assumes the inflated root is a
      // LinearLayout.
      return new ItemPropBinding((LinearLayout) rootView, imgItemProp, linearBackItemProp,
          textCodigoItemProp, textDescItemProp, textEstadoItemProp, textInmoItemProp,
          textPrecioItemProp, textPropItemProp, textTipoItemProp);
    }
    // For example, if text_estado_item_prop is absent, the first four lookups pass and the fifth
    // fails. The message then names text_estado_item_prop, and the four later IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
