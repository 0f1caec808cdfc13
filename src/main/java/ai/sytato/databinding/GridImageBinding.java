/*
 * Binds the grid_image layout, whose root is a SquareLayout. bind casts that root, finds the two
 * required children under it and stores them with the root, and getRoot returns the SquareLayout.
 * The root is held twice, as the private rootView and the public container, so callers can reach
 * it through either field.
 */
package ai.sytato.databinding;

import ai.sytato.R;
import ai.sytato.Utils.SquareLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class GridImageBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final SquareLayout container;

  @NonNull
  public final FrameLayout gridImage;

  @NonNull
  public final ImageView previewImage;

  private GridImageBinding(@NonNull SquareLayout rootView, @NonNull SquareLayout container,
      @NonNull FrameLayout gridImage, @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.container = container;
    this.gridImage = gridImage;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a non-null parent only supplies layout params; the root is added
    // below when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridImageBinding bind(@NonNull View rootView) {
    // Unlike the children, the root is cast before any lookup, so a root of another type throws
    // ClassCastException before the missing-view check runs. container needs no findViewById
    // because it is the root itself.
    SquareLayout _container = (SquareLayout) rootView;

    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.grid_image;
      FrameLayout gridImage = rootView.findViewById(id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      // rootView and _container are the same object, so container and getRoot always return the
      // same view.
      return new GridImageBinding((SquareLayout) rootView, _container, gridImage, previewImage);
    }
    // Only grid_image or preview_image can reach here; for example, if grid_image exists but
    // preview_image does not, the message names R.id.preview_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
