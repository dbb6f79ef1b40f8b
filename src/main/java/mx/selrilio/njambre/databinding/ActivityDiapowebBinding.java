/*
 * Gives typed access to the activity_diapoweb layout: a LinearLayout root and the WebView inside
 * it. inflate reads the layout and passes its root to bind, which finds the WebView and builds the
 * object through the private constructor.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ActivityDiapowebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, stored under a second name, so both fields always point at one
   * view.
   */
  @NonNull
  public final LinearLayout parentDiapoweb;

  @NonNull
  public final WebView webDiapo;

  private ActivityDiapowebBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentDiapoweb, @NonNull WebView webDiapo) {
    this.rootView = rootView;
    this.parentDiapoweb = parentDiapoweb;
    this.webDiapo = webDiapo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiapowebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiapowebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; when attaching is asked for, addView does it,
    // and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_diapoweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiapowebBinding bind(@NonNull View rootView) {
    // The root view itself is the parentDiapoweb layout.
    LinearLayout parentDiapoweb = (LinearLayout) rootView;

    int id;
    // Only web_diapo is searched; if it is absent, id still holds it and the thrown message names
    // that resource.
    missingId: {
      id = R.id.web_diapo;
      WebView webDiapo = ViewBindings.findChildViewById(rootView, id);
      if (webDiapo == null) {
        break missingId;
      }

      return new ActivityDiapowebBinding((LinearLayout) rootView, parentDiapoweb, webDiapo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
