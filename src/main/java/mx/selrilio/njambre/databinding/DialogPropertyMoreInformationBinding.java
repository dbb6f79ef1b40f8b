/*
 * Binds the dialog_property_more_information layout: a ConstraintLayout root with seven required
 * TextViews. inflate builds the view tree and passes it to bind, and bind resolves each TextView
 * by id in a fixed order, returning an instance only when all seven are found and throwing
 * otherwise. The fields are public final, so a binding's views are fixed for its lifetime and are
 * read directly by callers.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class DialogPropertyMoreInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressLabelText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView ownerLabelText;

  @NonNull
  public final TextView ownerPhoneText;

  @NonNull
  public final TextView ownerText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind is the only caller and passes the seven TextViews in the same order as these
   * parameters. They share one type, so swapped arguments would not be caught by the compiler.
   */
  private DialogPropertyMoreInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressLabelText, @NonNull TextView addressText,
      @NonNull TextView closeText, @NonNull TextView ownerLabelText,
      @NonNull TextView ownerPhoneText, @NonNull TextView ownerText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addressLabelText = addressLabelText;
    this.addressText = addressText;
    this.closeText = closeText;
    this.ownerLabelText = ownerLabelText;
    this.ownerPhoneText = ownerPhoneText;
    this.ownerText = ownerText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPropertyMoreInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent the root is detached and its
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPropertyMoreInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_property_more_information, parent, false);
    if (attachToParent) {
      // Attaching happens only here, after inflation, so bind still receives the inflated root
      // rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPropertyMoreInformationBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the throw below can read the id whose lookup failed.
    int id;
    missingId: {
      // Example: if only ownerPhoneText were absent, the four lookups before it succeed, id
      // becomes R.id.ownerPhoneText, and the exception names that resource.
      id = R.id.addressLabelText;
      TextView addressLabelText = ViewBindings.findChildViewById(rootView, id);
      if (addressLabelText == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.closeText;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.ownerLabelText;
      TextView ownerLabelText = ViewBindings.findChildViewById(rootView, id);
      if (ownerLabelText == null) {
        break missingId;
      }

      id = R.id.ownerPhoneText;
      TextView ownerPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (ownerPhoneText == null) {
        break missingId;
      }

      id = R.id.ownerText;
      TextView ownerText = ViewBindings.findChildViewById(rootView, id);
      if (ownerText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast requires a ConstraintLayout
      // root.
      return new DialogPropertyMoreInformationBinding((ConstraintLayout) rootView, addressLabelText,
          addressText, closeText, ownerLabelText, ownerPhoneText, ownerText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
