/*
 * Binds the activity_search layout: a RelativeLayout root holding a FloatingActionButton, a
 * ListView, a MaterialRefreshLayout and a TextView, each kept in a final field. inflate builds the
 * tree and passes it to bind. bind checks the four ids in order and throws on the first missing
 * one, so a returned binding always holds four non-null views.
 */
package mx.selrilio.njambre.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cjj.MaterialRefreshLayout;
import com.github.clans.fab.FloatingActionButton;

import mx.selrilio.njambre.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabSearch;

  @NonNull
  public final ListView listSearch;

  @NonNull
  public final MaterialRefreshLayout refreshSearch;

  @NonNull
  public final TextView textNoResultsSearch;

  /**
   * Called only from bind after all four lookups succeed; the parameter order matches the field
   * order.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabSearch, @NonNull ListView listSearch,
      @NonNull MaterialRefreshLayout refreshSearch, @NonNull TextView textNoResultsSearch) {
    this.rootView = rootView;
    this.fabSearch = fabSearch;
    this.listSearch = listSearch;
    this.refreshSearch = refreshSearch;
    this.textNoResultsSearch = textNoResultsSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here serves only for layout params; attaching is done just below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    // A null lookup breaks out with id naming the failed view. For example, if the list is absent,
    // id stays R.id.list_search, and the name of that id ends the exception message.
    missingId: {
      id = R.id.fab_search;
      FloatingActionButton fabSearch = ViewBindings.findChildViewById(rootView, id);
      if (fabSearch == null) {
        break missingId;
      }

      id = R.id.list_search;
      ListView listSearch = ViewBindings.findChildViewById(rootView, id);
      if (listSearch == null) {
        break missingId;
      }

      id = R.id.refresh_search;
      MaterialRefreshLayout refreshSearch = ViewBindings.findChildViewById(rootView, id);
      if (refreshSearch == null) {
        break missingId;
      }

      id = R.id.text_no_results_search;
      TextView textNoResultsSearch = ViewBindings.findChildViewById(rootView, id);
      if (textNoResultsSearch == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root of the passed tree is not a RelativeLayout.
      return new ActivitySearchBinding((RelativeLayout) rootView, fabSearch, listSearch,
          refreshSearch, textNoResultsSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
