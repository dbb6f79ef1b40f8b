/*
 * Binds the fragment_favs layout, exposing its ListView and a nested RelativeLayout as typed
 * fields under a RelativeLayout root. inflate produces the root and passes it to bind, which
 * checks list_favs and then relative_no_favs and throws naming the first one not found. Only when
 * both exist does it call the private constructor.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class FragmentFavsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listFavs;

  @NonNull
  public final RelativeLayout relativeNoFavs;

  private FragmentFavsBinding(@NonNull RelativeLayout rootView, @NonNull ListView listFavs,
      @NonNull RelativeLayout relativeNoFavs) {
    this.rootView = rootView;
    this.listFavs = listFavs;
    this.relativeNoFavs = relativeNoFavs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned View is this layout's root. parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_favs;
      ListView listFavs = ViewBindings.findChildViewById(rootView, id);
      if (listFavs == null) {
        break missingId;
      }

      id = R.id.relative_no_favs;
      RelativeLayout relativeNoFavs = ViewBindings.findChildViewById(rootView, id);
      if (relativeNoFavs == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentFavsBinding((RelativeLayout) rootView, listFavs, relativeNoFavs);
    }
    // If relative_no_favs alone is absent, id still holds its value, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
