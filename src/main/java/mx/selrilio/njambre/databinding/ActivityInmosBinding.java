/*
 * Gives typed access to the activity_inmos layout: a LinearLayout root with an EditText and a
 * ListView. inflate reads the layout and passes the root to bind, which finds both children and
 * builds the object through the private constructor.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ActivityInmosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editSearchInmos;

  @NonNull
  public final ListView listInmos;

  /**
   * Private, so every instance comes from bind with both views already checked for null.
   */
  private ActivityInmosBinding(@NonNull LinearLayout rootView, @NonNull EditText editSearchInmos,
      @NonNull ListView listInmos) {
    this.rootView = rootView;
    this.editSearchInmos = editSearchInmos;
    this.listInmos = listInmos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInmosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither given container layout params nor attached; the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInmosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inmos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInmosBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing breaks out and is reported.
    int id;
    // edit_search_inmos is checked first, so if both views are absent the message names it rather
    // than list_inmos.
    missingId: {
      id = R.id.edit_search_inmos;
      EditText editSearchInmos = ViewBindings.findChildViewById(rootView, id);
      if (editSearchInmos == null) {
        break missingId;
      }

      id = R.id.list_inmos;
      ListView listInmos = ViewBindings.findChildViewById(rootView, id);
      if (listInmos == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new ActivityInmosBinding((LinearLayout) rootView, editSearchInmos, listInmos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
