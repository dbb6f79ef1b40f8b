/*
 * Wraps the item_tel layout, whose root is a lone TextView, so the binding exposes only getRoot.
 * Both inflate overloads inflate, optionally attach to a parent, and pass the view to bind, which
 * checks for null and casts.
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

public final class ItemTelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params, but attach is false so the inflated root is what is returned
    // and bound. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when given a view that is not a TextView.
    return new ItemTelBinding((TextView) rootView);
  }
}
