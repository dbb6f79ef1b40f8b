/*
 * Binds the item_prop_service layout, a LinearLayout root holding one SwitchCompat, so callers can
 * read or set the switch directly. inflate creates the view and always ends in bind. bind finds
 * the switch by ID and either returns the holder or throws a NullPointerException naming that ID.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ItemPropServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchPropService;

  private ItemPropServiceBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchPropService) {
    this.rootView = rootView;
    this.switchPropService = switchPropService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout root, while parent still shapes its
    // layout params. The optional addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_prop_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropServiceBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way out of this block other than the return is a missing
    // switch_prop_service.
    missingId: {
      id = R.id.switch_prop_service;
      SwitchCompat switchPropService = ViewBindings.findChildViewById(rootView, id);
      if (switchPropService == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemPropServiceBinding((LinearLayout) rootView, switchPropService);
    }
    // Here id can only be switch_prop_service, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
