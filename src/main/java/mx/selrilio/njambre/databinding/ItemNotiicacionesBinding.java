/*
 * Binds the item_notiicaciones layout, whose root is a LinearLayout, to one ImageView and three
 * TextViews so callers can fill a row without repeated ID lookups. Construction goes through
 * inflate, which always finishes in bind, or through bind on an already-inflated view. bind
 * resolves the four children in order and throws a NullPointerException naming the first one
 * missing. A returned instance therefore has every field non-null.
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

public final class ItemNotiicacionesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icoTipoNoti;

  @NonNull
  public final TextView textFechaNoti;

  @NonNull
  public final TextView textNotiNoti;

  @NonNull
  public final TextView textTituloNoti;

  private ItemNotiicacionesBinding(@NonNull LinearLayout rootView, @NonNull ImageView icoTipoNoti,
      @NonNull TextView textFechaNoti, @NonNull TextView textNotiNoti,
      @NonNull TextView textTituloNoti) {
    this.rootView = rootView;
    this.icoTipoNoti = icoTipoNoti;
    this.textFechaNoti = textFechaNoti;
    this.textNotiNoti = textNotiNoti;
    this.textTituloNoti = textTituloNoti;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotiicacionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotiicacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout's root with parent-derived
    // layout params. The view is added to parent only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_notiicaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotiicacionesBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block means a lookup returned null. id still holds that lookup's
    // ID for the message below.
    missingId: {
      id = R.id.ico_tipo_noti;
      ImageView icoTipoNoti = ViewBindings.findChildViewById(rootView, id);
      if (icoTipoNoti == null) {
        break missingId;
      }

      id = R.id.text_fecha_noti;
      TextView textFechaNoti = ViewBindings.findChildViewById(rootView, id);
      if (textFechaNoti == null) {
        break missingId;
      }

      id = R.id.text_noti_noti;
      TextView textNotiNoti = ViewBindings.findChildViewById(rootView, id);
      if (textNotiNoti == null) {
        break missingId;
      }

      id = R.id.text_titulo_noti;
      TextView textTituloNoti = ViewBindings.findChildViewById(rootView, id);
      if (textTituloNoti == null) {
        break missingId;
      }

      // All four children were found. The root cast throws ClassCastException if the layout root
      // is not a LinearLayout.
      return new ItemNotiicacionesBinding((LinearLayout) rootView, icoTipoNoti, textFechaNoti,
          textNotiNoti, textTituloNoti);
    }
    // For example, a layout missing text_noti_noti fails on the third lookup after ico_tipo_noti
    // and text_fecha_noti are found. text_titulo_noti is then never looked up, and the message
    // carries the full name of text_noti_noti.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
