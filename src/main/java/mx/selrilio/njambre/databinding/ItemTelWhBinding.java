/*
 * Wraps a layout whose root is a single TextView: inflate builds it from R.layout.item_tel_wh,
 * adds it to the parent only on request, and passes it to bind, which casts the root and keeps it
 * for getRoot.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mx.selrilio.njambre.R;

public final class ItemTelWhBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTelWhBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTelWhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTelWhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tel_wh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTelWhBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView makes this cast throw ClassCastException.
    return new ItemTelWhBinding((TextView) rootView);
  }
}
