/*
 * Binds the four required child views of the video_content_main layout (an ImageView, a
 * ProgressBar, a TextView and a RecyclerView) to final fields under a ConstraintLayout root.
 * inflate builds the tree and hands it to bind. bind, which can also be used on an existing tree,
 * looks up each id in order and either returns a complete binding or throws.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class VideoContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ProgressBar loadingVideos;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final RecyclerView videoGallery;

  private VideoContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ProgressBar loadingVideos, @NonNull TextView txtLogoPlaceHolder,
      @NonNull RecyclerView videoGallery) {
    this.rootView = rootView;
    this.close = close;
    this.loadingVideos = loadingVideos;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.videoGallery = videoGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. It is always passed to the inflater with
   * attach set to false, so the root gets layout params from it, and addView attaches the root
   * only on request.
   */
  @NonNull
  public static VideoContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoContentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loading_videos;
      ProgressBar loadingVideos = rootView.findViewById(id);
      if (loadingVideos == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.video_gallery;
      RecyclerView videoGallery = rootView.findViewById(id);
      if (videoGallery == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // all four children were found.
      return new VideoContentMainBinding((ConstraintLayout) rootView, close, loadingVideos,
          txtLogoPlaceHolder, videoGallery);
    }
    // Example: a tree lacking video_gallery passes the first three lookups and leaves the block
    // with id equal to R.id.video_gallery. The thrown NullPointerException then names
    // package:id/video_gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
