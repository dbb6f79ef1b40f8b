/*
 * Binds the views of the activity_associate_realestate layout to typed fields, so callers reach
 * them without repeated lookups. Either inflate overload reads the layout and hands its root to
 * bind. bind finds five required children and builds the object through the private constructor.
 * bind can also be called on its own, on a view already inflated from the same layout. The object
 * holds nothing but these references, which are fixed at construction.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mx.selrilio.njambre.R;

public final class ActivityAssociateRealestateBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot: the ConstraintLayout that bind received, under which
   * every public field below was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFavRealEstate;

  @NonNull
  public final TextView labelNotYet;

  @NonNull
  public final LinearLayout linearLyAssociate;

  @NonNull
  public final TextView textInstructions;

  @NonNull
  public final TextView textSearchHome;

  private ActivityAssociateRealestateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageFavRealEstate, @NonNull TextView labelNotYet,
      @NonNull LinearLayout linearLyAssociate, @NonNull TextView textInstructions,
      @NonNull TextView textSearchHome) {
    this.rootView = rootView;
    this.imageFavRealEstate = imageFavRealEstate;
    this.labelNotYet = labelNotYet;
    this.linearLyAssociate = linearLyAssociate;
    this.textInstructions = textInstructions;
    this.textSearchHome = textSearchHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssociateRealestateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller places it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssociateRealestateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // and leaves attaching to the next step; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_associate_realestate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssociateRealestateBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing breaks out and is reported.
    int id;
    // id always holds the last id looked up, so after a break it names the missing view. For
    // example, if imageFavRealEstate is found but labelNotYet is not, the message carries
    // labelNotYet's resource name and the remaining three views are never searched.
    missingId: {
      id = R.id.imageFavRealEstate;
      ImageView imageFavRealEstate = ViewBindings.findChildViewById(rootView, id);
      if (imageFavRealEstate == null) {
        break missingId;
      }

      id = R.id.labelNotYet;
      TextView labelNotYet = ViewBindings.findChildViewById(rootView, id);
      if (labelNotYet == null) {
        break missingId;
      }

      id = R.id.linearLyAssociate;
      LinearLayout linearLyAssociate = ViewBindings.findChildViewById(rootView, id);
      if (linearLyAssociate == null) {
        break missingId;
      }

      id = R.id.textInstructions;
      TextView textInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textInstructions == null) {
        break missingId;
      }

      id = R.id.text_search_home;
      TextView textSearchHome = ViewBindings.findChildViewById(rootView, id);
      if (textSearchHome == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAssociateRealestateBinding((ConstraintLayout) rootView, imageFavRealEstate,
          labelNotYet, linearLyAssociate, textInstructions, textSearchHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
