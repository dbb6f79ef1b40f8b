/*
 * Gives typed access to the activity_gallery layout, whose RelativeLayout root contains a
 * ViewPager and a CircleIndicator from the circleindicator library. inflate reads the layout and
 * hands the root to bind. bind finds both children and builds the object through the private
 * constructor; the object keeps no other state.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import mx.selrilio.njambre.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleIndicator indicatorGaleria;

  @NonNull
  public final ViewPager pagerGaleria;

  private ActivityGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleIndicator indicatorGaleria, @NonNull ViewPager pagerGaleria) {
    this.rootView = rootView;
    this.indicatorGaleria = indicatorGaleria;
    this.pagerGaleria = pagerGaleria;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching happens separately through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing breaks out and is reported.
    int id;
    // The indicator is looked up before the pager, so when both are absent only indicator_galeria
    // is named in the exception.
    missingId: {
      id = R.id.indicator_galeria;
      CircleIndicator indicatorGaleria = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGaleria == null) {
        break missingId;
      }

      id = R.id.pager_galeria;
      ViewPager pagerGaleria = ViewBindings.findChildViewById(rootView, id);
      if (pagerGaleria == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise it throws
      // ClassCastException.
      return new ActivityGalleryBinding((RelativeLayout) rootView, indicatorGaleria, pagerGaleria);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
