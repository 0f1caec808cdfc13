/*
 * Binds the eleven required views of the video_content_preview layout to final public fields under
 * a ConstraintLayout root; these include a VideoView, two FrameLayouts and several image and text
 * views. Both inflate overloads inflate R.layout.video_content_preview and pass the root to bind.
 * bind checks each id in turn and calls the private constructor only once all eleven are found. A
 * caller holding an already inflated tree can call bind directly, and getRoot returns the same
 * root object that bind received.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoContentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are set once by the constructor. Since bind rejects any null lookup, they hold non-null
   * views for the life of the binding.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView contentlink;

  @NonNull
  public final TextView fairuse;

  @NonNull
  public final ProgressBar loadingVideo;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final ImageView useVideo;

  @NonNull
  public final FrameLayout useVideoHolder;

  @NonNull
  public final ImageView useVideoWhite;

  /**
   * Declared as VideoView, so the view with id video_preview_frame must be a VideoView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoView videoPreviewFrame;

  @NonNull
  public final FrameLayout videoPreviewHolder;

  @NonNull
  public final ImageView videoPreviewWhite;

  private VideoContentPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView contentlink, @NonNull TextView fairuse, @NonNull ProgressBar loadingVideo,
      @NonNull TextView txtLogoPlaceHolder, @NonNull ImageView useVideo,
      @NonNull FrameLayout useVideoHolder, @NonNull ImageView useVideoWhite,
      @NonNull VideoView videoPreviewFrame, @NonNull FrameLayout videoPreviewHolder,
      @NonNull ImageView videoPreviewWhite) {
    this.rootView = rootView;
    this.close = close;
    this.contentlink = contentlink;
    this.fairuse = fairuse;
    this.loadingVideo = loadingVideo;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.useVideo = useVideo;
    this.useVideoHolder = useVideoHolder;
    this.useVideoWhite = useVideoWhite;
    this.videoPreviewFrame = videoPreviewFrame;
    this.videoPreviewHolder = videoPreviewHolder;
    this.videoPreviewWhite = videoPreviewWhite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from the XML and the caller must add it to a
   * container itself.
   */
  @NonNull
  public static VideoContentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoContentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done by addView only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.video_content_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static VideoContentPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, from close to video_preview_white. findViewById searches
      // the whole subtree and returns the first match, so if an id is duplicated only one of those
      // views is bound.
      id = R.id.close;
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

      id = R.id.loading_video;
      ProgressBar loadingVideo = rootView.findViewById(id);
      if (loadingVideo == null) {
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

      id = R.id.use_video_holder;
      FrameLayout useVideoHolder = rootView.findViewById(id);
      if (useVideoHolder == null) {
        break missingId;
      }

      id = R.id.use_video_white;
      ImageView useVideoWhite = rootView.findViewById(id);
      if (useVideoWhite == null) {
        break missingId;
      }

      id = R.id.video_preview_frame;
      VideoView videoPreviewFrame = rootView.findViewById(id);
      if (videoPreviewFrame == null) {
        break missingId;
      }

      id = R.id.video_preview_holder;
      FrameLayout videoPreviewHolder = rootView.findViewById(id);
      if (videoPreviewHolder == null) {
        break missingId;
      }

      id = R.id.video_preview_white;
      ImageView videoPreviewWhite = rootView.findViewById(id);
      if (videoPreviewWhite == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new VideoContentPreviewBinding((ConstraintLayout) rootView, close, contentlink, fairuse,
          loadingVideo, txtLogoPlaceHolder, useVideo, useVideoHolder, useVideoWhite,
          videoPreviewFrame, videoPreviewHolder, videoPreviewWhite);
    }
    // Only reached by break. Example: if close is found but contentlink is absent, id is
    // R.id.contentlink and the NullPointerException message ends with package:id/contentlink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
