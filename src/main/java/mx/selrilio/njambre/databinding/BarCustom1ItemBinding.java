/*
 * Binds the bar_custom_1_item layout: a RelativeLayout root and one ImageView with id
 * actionBarLogo. inflate creates the tree and delegates to bind. bind looks up that single id
 * below the root and throws a NullPointerException naming it when it is absent, so a returned
 * binding always holds both views.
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

public final class BarCustom1ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionBarLogo;

  private BarCustom1ItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionBarLogo) {
    this.rootView = rootView;
    this.actionBarLogo = actionBarLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarCustom1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarCustom1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. When attachToParent is true the view is added
    // just below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bar_custom_1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarCustom1ItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    // With a single lookup the block has one exit: breaking out leaves id equal to
    // R.id.actionBarLogo, whose resource name ends the error message.
    missingId: {
      id = R.id.actionBarLogo;
      ImageView actionBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLogo == null) {
        break missingId;
      }

      return new BarCustom1ItemBinding((RelativeLayout) rootView, actionBarLogo);
    }
    // getResourceName yields the full name in the form package:id/entry, so the message reads as
    // ending in id/actionBarLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
