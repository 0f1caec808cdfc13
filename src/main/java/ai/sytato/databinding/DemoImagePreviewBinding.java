/*
 * Holds direct references to the root and five child views of the demo_image_preview layout: three
 * ImageViews, a FrameLayout and a TextView. inflate builds the tree and hands it to bind. bind
 * looks up each child by id in a fixed order and either returns a complete object or throws,
 * naming the first absent id.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@link ai.sytato.R.layout#demo_image_preview}.
 */
public final class DemoImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final ImageView useVideo;

  /**
   * bind passes close, previewImage and useVideo into ImageView slots by position; the compiler
   * cannot catch two of them being swapped.
   */
  private DemoImagePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout frame, @NonNull ImageView previewImage,
      @NonNull TextView txtLogoPlaceHolder, @NonNull ImageView useVideo) {
    this.rootView = rootView;
    this.close = close;
    this.frame = frame;
    this.previewImage = previewImage;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.useVideo = useVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout's own root for its ConstraintLayout
    // cast; attaching, when requested, follows via addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.demo_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoImagePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById checks rootView itself and then its descendants; with duplicate ids the first
      // match reached is the one bound.
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      // Example: with every other view present but use_video absent, the break leaves id as
      // R.id.use_video and the message names it.
      id = R.id.use_video;
      ImageView useVideo = rootView.findViewById(id);
      if (useVideo == null) {
        break missingId;
      }

      return new DemoImagePreviewBinding((ConstraintLayout) rootView, close, frame, previewImage,
          txtLogoPlaceHolder, useVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
