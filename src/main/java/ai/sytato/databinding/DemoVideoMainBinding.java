/*
 * Holds direct references to the root and three child views of the demo_video_main layout. The
 * path matches the other bindings: inflate builds the tree without attaching and optionally adds
 * it to a parent. bind then looks up each view and either returns a complete object or throws for
 * the first missing id.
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
 * A view binding class for the layout {@link ai.sytato.R.layout#demo_video_main}.
 */
public final class DemoVideoMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Named after demo_image_gallery, the id it is found by, which DemoImageMainBinding also uses;
   * here too it must be a RecyclerView.
   */
  @NonNull
  public final RecyclerView demoImageGallery;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  private DemoVideoMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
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
  public static DemoVideoMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoVideoMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here; bind needs the layout root rather
    // than the parent, which is what an attaching inflate would return.
    View root = inflater.inflate(R.layout.demo_video_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoVideoMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.demo_image_gallery;
      // A view with this id of another class throws ClassCastException on this assignment, not the
      // missing-id exception below.
      RecyclerView demoImageGallery = rootView.findViewById(id);
      if (demoImageGallery == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      return new DemoVideoMainBinding((ConstraintLayout) rootView, close, demoImageGallery,
          txtLogoPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
