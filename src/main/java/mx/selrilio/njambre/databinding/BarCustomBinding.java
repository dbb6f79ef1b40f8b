/*
 * Turns the bar_custom layout into a typed holder of its RelativeLayout root and the ImageView
 * with id actionBarLogo; callers either inflate it through the overloads or bind a view they
 * already inflated.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class BarCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionBarLogo;

  private BarCustomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionBarLogo) {
    this.rootView = rootView;
    this.actionBarLogo = actionBarLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root's layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bar_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBarLogo;
      ImageView actionBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLogo == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; binding any other view type
      // fails here with a ClassCastException.
      return new BarCustomBinding((RelativeLayout) rootView, actionBarLogo);
    }
    // Reached only through the break; getResourceName turns the numeric id into its readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
