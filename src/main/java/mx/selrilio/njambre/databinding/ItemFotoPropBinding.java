/*
 * Binds the item_foto_prop layout, whose root is a RelativeLayout, to typed references for three
 * ImageViews and two nested layouts. Each inflate overload inflates the layout, optionally adds it
 * to a parent, and hands the root to bind. bind looks up every child by ID and builds the
 * immutable holder only when all five are found. Otherwise it throws an exception naming the first
 * ID it could not find.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ItemFotoPropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icoCloudFotoProp;

  @NonNull
  public final ImageView icoDeleteFotoProp;

  @NonNull
  public final ImageView imgFotoProp;

  @NonNull
  public final PercentRelativeLayout percentLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  private ItemFotoPropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icoCloudFotoProp,
      @NonNull ImageView icoDeleteFotoProp, @NonNull ImageView imgFotoProp,
      @NonNull PercentRelativeLayout percentLayout, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.icoCloudFotoProp = icoCloudFotoProp;
    this.icoDeleteFotoProp = icoDeleteFotoProp;
    this.imgFotoProp = imgFotoProp;
    this.percentLayout = percentLayout;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFotoPropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the XML root are not applied until some container
    // adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFotoPropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout's own root rather than parent.
    // addView then attaches it only on request, and fails if parent is null.
    View root = inflater.inflate(R.layout.item_foto_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFotoPropBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a break from the labeled block leaves the ID of
    // the missing view ready for the error message.
    int id;
    missingId: {
      id = R.id.ico_cloud_foto_prop;
      ImageView icoCloudFotoProp = ViewBindings.findChildViewById(rootView, id);
      if (icoCloudFotoProp == null) {
        break missingId;
      }

      id = R.id.ico_delete_foto_prop;
      ImageView icoDeleteFotoProp = ViewBindings.findChildViewById(rootView, id);
      if (icoDeleteFotoProp == null) {
        break missingId;
      }

      id = R.id.img_foto_prop;
      ImageView imgFotoProp = ViewBindings.findChildViewById(rootView, id);
      if (imgFotoProp == null) {
        break missingId;
      }

      id = R.id.percentLayout;
      PercentRelativeLayout percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This is reached only after all five lookups returned non-null. The cast assumes the layout
      // root is a RelativeLayout.
      return new ItemFotoPropBinding((RelativeLayout) rootView, icoCloudFotoProp, icoDeleteFotoProp,
          imgFotoProp, percentLayout, relativeLayout);
    }
    // If the first two views are found and img_foto_prop is not, id still holds that ID, and the
    // message ends with the full resource name, whose entry part is id/img_foto_prop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
