/*
 * Holds direct references to the root and eight child views of the demo_video_preview layout,
 * among them a VideoView, two FrameLayouts and three TextViews. Callers go through inflate, which
 * builds the tree and hands it to bind, or call bind on an existing tree. bind checks the children
 * in a fixed order and throws on the first missing one, so instances never hold a null view.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@link ai.sytato.R.layout#demo_video_preview}.
 */
public final class DemoVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView contentlink;

  @NonNull
  public final TextView fairuse;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final ImageView useVideo;

  @NonNull
  public final VideoView videoPreviewFrame;

  /**
   * Two pairs of adjacent parameters share a type, contentlink with fairuse and frame with frame2,
   * so bind's call must keep their order; a swap still compiles.
   */
  private DemoVideoPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView contentlink, @NonNull TextView fairuse, @NonNull FrameLayout frame,
      @NonNull FrameLayout frame2, @NonNull TextView txtLogoPlaceHolder,
      @NonNull ImageView useVideo, @NonNull VideoView videoPreviewFrame) {
    this.rootView = rootView;
    this.close = close;
    this.contentlink = contentlink;
    this.fairuse = fairuse;
    this.frame = frame;
    this.frame2 = frame2;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.useVideo = useVideo;
    this.videoPreviewFrame = videoPreviewFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives this layout's root; if attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.demo_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoVideoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      // findViewById searches rootView and its descendants, so these views may sit at any depth
      // under the root.
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contentlink;
      TextView contentlink = rootView.findViewById(id);
      if (contentlink == null) {
        break missingId;
      }

      id = R.id.fairuse;
      TextView fairuse = rootView.findViewById(id);
      if (fairuse == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      // Example: if frame is found but frame2 is not, id holds R.id.frame2 at the break and the
      // message names it.
      id = R.id.frame2;
      FrameLayout frame2 = rootView.findViewById(id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.use_video;
      ImageView useVideo = rootView.findViewById(id);
      if (useVideo == null) {
        break missingId;
      }

      id = R.id.video_preview_frame;
      // The assignment casts to VideoView; a view with this id of another type throws
      // ClassCastException instead of reaching the message below.
      VideoView videoPreviewFrame = rootView.findViewById(id);
      if (videoPreviewFrame == null) {
        break missingId;
      }

      return new DemoVideoPreviewBinding((ConstraintLayout) rootView, close, contentlink, fairuse,
          frame, frame2, txtLogoPlaceHolder, useVideo, videoPreviewFrame);
    }
    // getResourceName returns the package:type/entry form, for example
    // ai.sytato:id/video_preview_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
