/*
 * Holds typed references to one ImageView and two TextViews from the item_inmo layout, with a
 * LinearLayout root. Views come from inflate, which always routes through bind, or from bind
 * applied to an existing view. bind looks the children up in declaration order and stops at the
 * first one it cannot find, reporting its resource name in a NullPointerException. A complete
 * lookup yields an instance whose fields are final and non-null.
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

public final class ItemInmoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLogoItemInmo;

  @NonNull
  public final TextView textDescItemInmo;

  @NonNull
  public final TextView textNombreItemInmo;

  private ItemInmoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogoItemInmo,
      @NonNull TextView textDescItemInmo, @NonNull TextView textNombreItemInmo) {
    this.rootView = rootView;
    this.imgLogoItemInmo = imgLogoItemInmo;
    this.textDescItemInmo = textDescItemInmo;
    this.textNombreItemInmo = textNombreItemInmo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInmoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInmoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so the returned view is the inflated root and not parent. Adding to
    // parent happens separately and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_inmo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInmoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early with break on the first missing child, skipping the
    // constructor and dropping to the error path below.
    missingId: {
      id = R.id.img_logo_item_inmo;
      ImageView imgLogoItemInmo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoItemInmo == null) {
        break missingId;
      }

      id = R.id.text_desc_item_inmo;
      TextView textDescItemInmo = ViewBindings.findChildViewById(rootView, id);
      if (textDescItemInmo == null) {
        break missingId;
      }

      id = R.id.text_nombre_item_inmo;
      TextView textNombreItemInmo = ViewBindings.findChildViewById(rootView, id);
      if (textNombreItemInmo == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed. Casting the root throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ItemInmoBinding((LinearLayout) rootView, imgLogoItemInmo, textDescItemInmo,
          textNombreItemInmo);
    }
    // For example, if text_desc_item_inmo is absent, id was set to it just before its lookup
    // failed, so the message names that ID and text_nombre_item_inmo is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
