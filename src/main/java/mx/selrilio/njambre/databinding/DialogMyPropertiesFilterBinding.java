/*
 * Binds the dialog_my_properties_filter layout: a ConstraintLayout root holding a Spinner and four
 * TextViews, all required. Callers get an instance either by inflating through the overloads or by
 * calling bind on an existing view. bind either fills all five fields or throws without creating
 * anything.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class DialogMyPropertiesFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agentLabelText;

  @NonNull
  public final Spinner agentSpinner;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView titleText;

  private DialogMyPropertiesFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentLabelText, @NonNull Spinner agentSpinner, @NonNull TextView applyText,
      @NonNull TextView cancelText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.agentLabelText = agentLabelText;
    this.agentSpinner = agentSpinner;
    this.applyText = applyText;
    this.cancelText = cancelText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyPropertiesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned root is detached and its layout_ attributes are not
    // applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyPropertiesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_my_properties_filter, parent, false);
    // Adding by hand after inflating keeps root pointing at the inflated layout, which is what
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyPropertiesFilterBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still holding the id just searched,
    // skipping the return.
    missingId: {
      id = R.id.agentLabelText;
      TextView agentLabelText = ViewBindings.findChildViewById(rootView, id);
      if (agentLabelText == null) {
        break missingId;
      }

      // findChildViewById returns the view cast to the local's type, so a view with this id that
      // is not a Spinner would fail with a ClassCastException.
      id = R.id.agentSpinner;
      Spinner agentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (agentSpinner == null) {
        break missingId;
      }

      id = R.id.applyText;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogMyPropertiesFilterBinding((ConstraintLayout) rootView, agentLabelText,
          agentSpinner, applyText, cancelText, titleText);
    }
    // getResourceName gives the readable name of the missing id, and a NullPointerException
    // carries it to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
