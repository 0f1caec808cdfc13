/*
 * Holds direct references to the root and three child views of the demo_image_main layout: an
 * ImageView, a RecyclerView and a TextView. Instances are built only by bind, which inflate calls
 * after building the tree. bind fails with the first missing id rather than returning a partial
 * object.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@link ai.sytato.R.layout#demo_image_main}.
 */
public final class DemoImageMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView demoImageGallery;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private DemoImageMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull RecyclerView demoImageGallery, @NonNull TextView txtLogoPlaceHolder) {
    this.rootView = rootView;
    this.close = close;
    this.demoImageGallery = demoImageGallery;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoImageMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoImageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root, not the parent; attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.demo_image_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoImageMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.demo_image_gallery;
      // A view with this id that is not a RecyclerView throws ClassCastException at this
      // assignment.
      RecyclerView demoImageGallery = rootView.findViewById(id);
      if (demoImageGallery == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException after all three
      // lookups pass.
      return new DemoImageMainBinding((ConstraintLayout) rootView, close, demoImageGallery,
          txtLogoPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
