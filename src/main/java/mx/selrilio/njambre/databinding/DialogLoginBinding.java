/*
 * Binds the dialog_login layout, exposing its LinearLayout root, two EditTexts and two TextViews.
 * inflate creates the view tree and hands it to bind; bind looks up each of the four children by
 * id and either returns a complete instance or throws, naming the first id it could not find.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editPassLogin;

  @NonNull
  public final EditText editUserLogin;

  @NonNull
  public final TextView textCancelDialog;

  @NonNull
  public final TextView textOkDialog;

  /**
   * Private; bind is the only caller and supplies every view non-null, in the same order as these
   * parameters.
   */
  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText editPassLogin,
      @NonNull EditText editUserLogin, @NonNull TextView textCancelDialog,
      @NonNull TextView textOkDialog) {
    this.rootView = rootView;
    this.editPassLogin = editPassLogin;
    this.editUserLogin = editUserLogin;
    this.textCancelDialog = textCancelDialog;
    this.textOkDialog = textOkDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the return value is the layout root; attachment, when
    // requested, follows by hand.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which id is reported: if both EditTexts were absent, edit_pass_login is
      // checked before edit_user_login and is the one named.
      id = R.id.edit_pass_login;
      EditText editPassLogin = ViewBindings.findChildViewById(rootView, id);
      if (editPassLogin == null) {
        break missingId;
      }

      id = R.id.edit_user_login;
      EditText editUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (editUserLogin == null) {
        break missingId;
      }

      id = R.id.text_cancel_dialog;
      TextView textCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (textCancelDialog == null) {
        break missingId;
      }

      id = R.id.text_ok_dialog;
      TextView textOkDialog = ViewBindings.findChildViewById(rootView, id);
      if (textOkDialog == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since it is cast here.
      return new DialogLoginBinding((LinearLayout) rootView, editPassLogin, editUserLogin,
          textCancelDialog, textOkDialog);
    }
    // getResourceName converts the failing numeric id into a readable name so the exception
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
