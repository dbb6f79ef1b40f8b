/*
 * Binds the dialog_notas layout, giving typed access to its LinearLayout root, one EditText and
 * two TextViews. inflate builds the tree and delegates to bind, which verifies that all three
 * children exist before constructing the holder.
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

public final class DialogNotasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editNotas;

  @NonNull
  public final TextView textAddCalendarNotas;

  @NonNull
  public final TextView textView2;

  /**
   * Private, so every instance comes from bind with all three views already confirmed present.
   */
  private DialogNotasBinding(@NonNull LinearLayout rootView, @NonNull EditText editNotas,
      @NonNull TextView textAddCalendarNotas, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.editNotas = editNotas;
    this.textAddCalendarNotas = textAddCalendarNotas;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the dialog_notas root itself; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_notas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order edit_notas, text_add_calendar_notas, textView2; the first missing
      // one sets id and breaks to the throw, so later absences go unreported.
      id = R.id.edit_notas;
      EditText editNotas = ViewBindings.findChildViewById(rootView, id);
      if (editNotas == null) {
        break missingId;
      }

      id = R.id.text_add_calendar_notas;
      TextView textAddCalendarNotas = ViewBindings.findChildViewById(rootView, id);
      if (textAddCalendarNotas == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, since it is cast here.
      return new DialogNotasBinding((LinearLayout) rootView, editNotas, textAddCalendarNotas,
          textView2);
    }
    // Only reached via the break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
