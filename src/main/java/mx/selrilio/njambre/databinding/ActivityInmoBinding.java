/*
 * Gives typed access to the activity_inmo layout. Its CoordinatorLayout root holds an
 * AppBarLayout, a CollapsingToolbarLayout, a floating action button, a NestedScrollView, a
 * MaterialRefreshLayout from the com.cjj library, a RecyclerView, a SearchView, and groups of
 * ImageView, LinearLayout and TextView fields. Both inflate overloads end in bind, which fetches
 * twenty-one required children one by one and passes them to the private constructor. The result
 * holds only these references.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cjj.MaterialRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mx.selrilio.njambre.R;

public final class ActivityInmoBinding implements ViewBinding {
  /**
   * The CoordinatorLayout passed to bind; getRoot returns it typed as CoordinatorLayout, so
   * callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and set once by bind. Inflating again gives a new instance with new
   * views, so references taken from an older binding keep pointing at the old tree.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final NestedScrollView horizontalScroll;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewLogoAmpi;

  @NonNull
  public final LinearLayout linearActionSearch;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayoutPhoneContainer;

  @NonNull
  public final LinearLayout linearLayoutPhones;

  /**
   * The layout must declare this exact com.cjj class under materialRefreshLayout; the typed
   * assignment in bind otherwise throws ClassCastException.
   */
  @NonNull
  public final MaterialRefreshLayout materialRefreshLayout;

  @NonNull
  public final RecyclerView recyclerProperties;

  /**
   * This is the framework android.widget.SearchView. A layout that declares the androidx appcompat
   * SearchView under this id would fail the typed assignment in bind.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textSearch;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewFacebook;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewTwitter;

  /**
   * Called only from bind, after all twenty-one lookups succeed, so no field can be null. The
   * parameters follow field order, and the call in bind must match it, because neighbouring
   * parameters share a type.
   */
  private ActivityInmoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull NestedScrollView horizontalScroll, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewLogoAmpi, @NonNull LinearLayout linearActionSearch,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayoutPhoneContainer, @NonNull LinearLayout linearLayoutPhones,
      @NonNull MaterialRefreshLayout materialRefreshLayout,
      @NonNull RecyclerView recyclerProperties, @NonNull SearchView searchView,
      @NonNull TextView textSearch, @NonNull TextView textViewDescription,
      @NonNull TextView textViewEmail, @NonNull TextView textViewFacebook,
      @NonNull TextView textViewLocation, @NonNull TextView textViewPhone,
      @NonNull TextView textViewTwitter) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.floatingActionButton = floatingActionButton;
    this.horizontalScroll = horizontalScroll;
    this.imageViewLogo = imageViewLogo;
    this.imageViewLogoAmpi = imageViewLogoAmpi;
    this.linearActionSearch = linearActionSearch;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayoutPhoneContainer = linearLayoutPhoneContainer;
    this.linearLayoutPhones = linearLayoutPhones;
    this.materialRefreshLayout = materialRefreshLayout;
    this.recyclerProperties = recyclerProperties;
    this.searchView = searchView;
    this.textSearch = textSearch;
    this.textViewDescription = textViewDescription;
    this.textViewEmail = textViewEmail;
    this.textViewFacebook = textViewFacebook;
    this.textViewLocation = textViewLocation;
    this.textViewPhone = textViewPhone;
    this.textViewTwitter = textViewTwitter;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInmoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached; the caller
    // adds it, for example with setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInmoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching is done by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inmo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on a view inflated elsewhere from activity_inmo; rootView must be that
   * layout's CoordinatorLayout root, since it is cast to that type.
   */
  @NonNull
  public static ActivityInmoBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing breaks out and is reported.
    int id;
    // Lookups follow field order, and the exception names only the first gap. For example, a
    // layout lacking both searchView and textViewTwitter reports searchView; once that is
    // restored, it reports textViewTwitter.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.horizontalScroll;
      NestedScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewLogoAmpi;
      ImageView imageViewLogoAmpi = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogoAmpi == null) {
        break missingId;
      }

      id = R.id.linearActionSearch;
      LinearLayout linearActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearActionSearch == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutPhoneContainer;
      LinearLayout linearLayoutPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPhoneContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutPhones;
      LinearLayout linearLayoutPhones = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPhones == null) {
        break missingId;
      }

      id = R.id.materialRefreshLayout;
      MaterialRefreshLayout materialRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (materialRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerProperties;
      RecyclerView recyclerProperties = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProperties == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textSearch;
      TextView textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewFacebook;
      TextView textViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (textViewFacebook == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewTwitter;
      TextView textViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (textViewTwitter == null) {
        break missingId;
      }

      // The arguments must keep the constructor's parameter order: seven TextViews sit side by
      // side, so swapping two still compiles but binds the wrong views. The cast needs a
      // CoordinatorLayout root.
      return new ActivityInmoBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          floatingActionButton, horizontalScroll, imageViewLogo, imageViewLogoAmpi,
          linearActionSearch, linearLayout3, linearLayout4, linearLayoutPhoneContainer,
          linearLayoutPhones, materialRefreshLayout, recyclerProperties, searchView, textSearch,
          textViewDescription, textViewEmail, textViewFacebook, textViewLocation, textViewPhone,
          textViewTwitter);
    }
    // Reached only after a break; id then holds the id whose lookup returned null, and
    // getResourceName renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
