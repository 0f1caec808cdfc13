/*
 * Binds the image_source_dialog layout to typed fields: four image buttons, two text views and
 * three nested constraint layouts beneath a constraint-layout root. Callers inflate through either
 * inflate method or pass an existing view to bind. Every path ends in bind, which looks up all
 * nine children in a fixed order and either returns a fully populated object or throws for the
 * first missing id.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageSourceDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageButton imageFromCamera;

  @NonNull
  public final ImageButton imageFromDemo;

  @NonNull
  public final ImageButton imageFromGallery;

  @NonNull
  public final ImageButton imageFromWeb;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout rowOne;

  @NonNull
  public final ConstraintLayout rowTwo;

  @NonNull
  public final TextView step;

  private ImageSourceDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView help,
      @NonNull ImageButton imageFromCamera, @NonNull ImageButton imageFromDemo,
      @NonNull ImageButton imageFromGallery, @NonNull ImageButton imageFromWeb,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout rowOne,
      @NonNull ConstraintLayout rowTwo, @NonNull TextView step) {
    this.rootView = rootView;
    this.help = help;
    this.imageFromCamera = imageFromCamera;
    this.imageFromDemo = imageFromDemo;
    this.imageFromGallery = imageFromGallery;
    this.imageFromWeb = imageFromWeb;
    this.main = main;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.step = step;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no parent-derived layout parameters and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. When attachToParent is true the explicit
    // addView below does it, and then parent must not be null.
    View root = inflater.inflate(R.layout.image_source_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSourceDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. A layout missing both help and step reports only help,
      // because help is checked first.
      id = R.id.help;
      TextView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.image_from_camera;
      ImageButton imageFromCamera = rootView.findViewById(id);
      if (imageFromCamera == null) {
        break missingId;
      }

      id = R.id.image_from_demo;
      ImageButton imageFromDemo = rootView.findViewById(id);
      if (imageFromDemo == null) {
        break missingId;
      }

      id = R.id.image_from_gallery;
      ImageButton imageFromGallery = rootView.findViewById(id);
      if (imageFromGallery == null) {
        break missingId;
      }

      id = R.id.image_from_web;
      ImageButton imageFromWeb = rootView.findViewById(id);
      if (imageFromWeb == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so main resolves to the root itself if
      // the root carries that id; otherwise it is a descendant.
      id = R.id.main;
      ConstraintLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.row_one;
      ConstraintLayout rowOne = rootView.findViewById(id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      ConstraintLayout rowTwo = rootView.findViewById(id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      // All nine references are non-null here, which is what lets the constructor's @NonNull
      // parameters and the public final fields hold without later checks.
      return new ImageSourceDialogBinding((ConstraintLayout) rootView, help, imageFromCamera,
          imageFromDemo, imageFromGallery, imageFromWeb, main, rowOne, rowTwo, step);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
