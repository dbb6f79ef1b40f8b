/*
 * Gives typed access to the activity_home layout: a RelativeLayout root holding a FrameLayout
 * container, another LinearLayout, and three sets of LinearLayout, ImageView and TextView fields
 * indexed 0 to 2. Both inflate overloads end in bind. bind fetches the eleven required children
 * and passes them to the private constructor. Callers reach each view through the public final
 * fields and the root through getRoot.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerHome;

  @NonNull
  public final ImageView icoButton0;

  @NonNull
  public final ImageView icoButton1;

  @NonNull
  public final ImageView icoButton2;

  @NonNull
  public final LinearLayout linearButton0;

  @NonNull
  public final LinearLayout linearButton1;

  @NonNull
  public final LinearLayout linearButton2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textButton0;

  @NonNull
  public final TextView textButton1;

  @NonNull
  public final TextView textButton2;

  /**
   * Stores the references only. Because the constructor is private, bind is the only way to create
   * an instance, so every field has already passed its null check.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerHome, @NonNull ImageView icoButton0,
      @NonNull ImageView icoButton1, @NonNull ImageView icoButton2,
      @NonNull LinearLayout linearButton0, @NonNull LinearLayout linearButton1,
      @NonNull LinearLayout linearButton2, @NonNull LinearLayout linearLayout,
      @NonNull TextView textButton0, @NonNull TextView textButton1, @NonNull TextView textButton2) {
    this.rootView = rootView;
    this.containerHome = containerHome;
    this.icoButton0 = icoButton0;
    this.icoButton1 = icoButton1;
    this.icoButton2 = icoButton2;
    this.linearButton0 = linearButton0;
    this.linearButton1 = linearButton1;
    this.linearButton2 = linearButton2;
    this.linearLayout = linearLayout;
    this.textButton0 = textButton0;
    this.textButton1 = textButton1;
    this.textButton2 = textButton2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached until the
    // caller adds it, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; the manual addView below does the
    // attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing breaks out and is reported.
    int id;
    // The eleven lookups run in declaration order, container first and texts last. For example, if
    // ico_button_1 is missing, the exception names ico_button_1 even when text_button_2 is also
    // missing, so fixing one id can reveal the next.
    missingId: {
      id = R.id.container_home;
      FrameLayout containerHome = ViewBindings.findChildViewById(rootView, id);
      if (containerHome == null) {
        break missingId;
      }

      id = R.id.ico_button_0;
      ImageView icoButton0 = ViewBindings.findChildViewById(rootView, id);
      if (icoButton0 == null) {
        break missingId;
      }

      id = R.id.ico_button_1;
      ImageView icoButton1 = ViewBindings.findChildViewById(rootView, id);
      if (icoButton1 == null) {
        break missingId;
      }

      id = R.id.ico_button_2;
      ImageView icoButton2 = ViewBindings.findChildViewById(rootView, id);
      if (icoButton2 == null) {
        break missingId;
      }

      id = R.id.linear_button_0;
      LinearLayout linearButton0 = ViewBindings.findChildViewById(rootView, id);
      if (linearButton0 == null) {
        break missingId;
      }

      id = R.id.linear_button_1;
      LinearLayout linearButton1 = ViewBindings.findChildViewById(rootView, id);
      if (linearButton1 == null) {
        break missingId;
      }

      id = R.id.linear_button_2;
      LinearLayout linearButton2 = ViewBindings.findChildViewById(rootView, id);
      if (linearButton2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.text_button_0;
      TextView textButton0 = ViewBindings.findChildViewById(rootView, id);
      if (textButton0 == null) {
        break missingId;
      }

      id = R.id.text_button_1;
      TextView textButton1 = ViewBindings.findChildViewById(rootView, id);
      if (textButton1 == null) {
        break missingId;
      }

      id = R.id.text_button_2;
      TextView textButton2 = ViewBindings.findChildViewById(rootView, id);
      if (textButton2 == null) {
        break missingId;
      }

      // All eleven references are non-null here; the cast needs the layout root to be a
      // RelativeLayout.
      return new ActivityHomeBinding((RelativeLayout) rootView, containerHome, icoButton0,
          icoButton1, icoButton2, linearButton0, linearButton1, linearButton2, linearLayout,
          textButton0, textButton1, textButton2);
    }
    // getResourceName turns the int id into its full name of the form package:type/entry, so the
    // message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
