/*
 * Holds typed references to the views of the web_search_main layout. Both inflate methods end in
 * bind, and bind can also be called on a view that is already inflated. bind looks up each
 * required child by id and builds the binding only when all eight are found. The instance keeps no
 * other state, and getRoot returns the ConstraintLayout that the children were found under.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A class for view binding
 */
public final class WebSearchMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView noResult;

  @NonNull
  public final ProgressBar searchLoading;

  @NonNull
  public final SearchView searchQuery;

  @NonNull
  public final LinearLayout searchbar;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final TextView warning;

  @NonNull
  public final RecyclerView webImageGallery;

  private WebSearchMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView noResult, @NonNull ProgressBar searchLoading,
      @NonNull SearchView searchQuery, @NonNull LinearLayout searchbar,
      @NonNull TextView txtLogoPlaceHolder, @NonNull TextView warning,
      @NonNull RecyclerView webImageGallery) {
    this.rootView = rootView;
    this.close = close;
    this.noResult = noResult;
    this.searchLoading = searchLoading;
    this.searchQuery = searchQuery;
    this.searchbar = searchbar;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.warning = warning;
    this.webImageGallery = webImageGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for the binding
   * @param inflater the layout inflater
   * @return the inflated ViewBinding
   */
  @NonNull
  public static WebSearchMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root gets no parent layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * The method for view inflation on request
   * @param inflater the layout inflater
   * @param parent the parent view
   * @param attachToParent boolean to indicate if the view should attached to parent
   * @return the inflated ViewBinding
   */
  @NonNull
  public static WebSearchMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_search_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required child views of the given root view
   * @param rootView the root view for initial binding
   * @return a valid static view binding
   */
  @NonNull
  public static WebSearchMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor, so id still
    // holds the first missing view's id. For example, if close and no_result are found but
    // search_loading is not, id stays R.id.search_loading and the exception names that view.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.no_result;
      TextView noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.search_loading;
      ProgressBar searchLoading = rootView.findViewById(id);
      if (searchLoading == null) {
        break missingId;
      }

      id = R.id.search_query;
      SearchView searchQuery = rootView.findViewById(id);
      if (searchQuery == null) {
        break missingId;
      }

      id = R.id.searchbar;
      LinearLayout searchbar = rootView.findViewById(id);
      if (searchbar == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = rootView.findViewById(id);
      if (warning == null) {
        break missingId;
      }

      id = R.id.web_image_gallery;
      RecyclerView webImageGallery = rootView.findViewById(id);
      if (webImageGallery == null) {
        break missingId;
      }

      // The cast requires the root of the given view to be a ConstraintLayout. Any other root type
      // throws ClassCastException, and only after all eight lookups have succeeded.
      return new WebSearchMainBinding((ConstraintLayout) rootView, close, noResult, searchLoading,
          searchQuery, searchbar, txtLogoPlaceHolder, warning, webImageGallery);
    }
    // getResourceName turns the numeric id into its full resource name so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
