/*
 * Wraps a view inflated from the item_edo_0 layout whose root is itself a TextView, so this
 * binding has no child fields and getRoot returns that TextView. Both inflate overloads end in
 * bind, which only checks for null and casts.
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

public final class ItemEdo0Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemEdo0Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEdo0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEdo0Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply parent's layout params but
    // still return the inflated root, which bind needs. Attaching is done by hand next, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_edo_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEdo0Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView.
    return new ItemEdo0Binding((TextView) rootView);
  }
}
