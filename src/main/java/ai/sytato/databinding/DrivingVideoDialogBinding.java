/*
 * Holds typed references to the views of the driving_video_dialog layout, so they are looked up
 * once and callers never search by id again. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds ten required children under that root and passes them with
 * the root to the private constructor; if one is missing it stops and names the first absent id. A
 * built instance only stores these references, and getRoot returns the ConstraintLayout root that
 * the caller displays.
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

/**
 * Every field is final and non-null, so an instance always holds the complete set of views; bind
 * either returns one with all of them or throws.
 */
public final class DrivingVideoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView help;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout rowOne;

  @NonNull
  public final ConstraintLayout rowTwo;

  @NonNull
  public final TextView step;

  @NonNull
  public final ImageButton videoFromCamera;

  @NonNull
  public final ImageButton videoFromDemo;

  @NonNull
  public final ImageButton videoFromFunny;

  @NonNull
  public final ImageButton videoFromGallery;

  @NonNull
  public final ImageButton videoFromMusic;

  private DrivingVideoDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView help,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout rowOne,
      @NonNull ConstraintLayout rowTwo, @NonNull TextView step,
      @NonNull ImageButton videoFromCamera, @NonNull ImageButton videoFromDemo,
      @NonNull ImageButton videoFromFunny, @NonNull ImageButton videoFromGallery,
      @NonNull ImageButton videoFromMusic) {
    this.rootView = rootView;
    this.help = help;
    this.main = main;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.step = step;
    this.videoFromCamera = videoFromCamera;
    this.videoFromDemo = videoFromDemo;
    this.videoFromFunny = videoFromFunny;
    this.videoFromGallery = videoFromGallery;
    this.videoFromMusic = videoFromMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params, while attaching
    // is left false; the attach happens below, after inflation has finished. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.driving_video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById returns whatever type the variable asks for, so an id that points to a view of
   * another class throws ClassCastException at that assignment, not a missing-view error.
   */
  @NonNull
  public static DrivingVideoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id before searching, so after a break id holds exactly the lookup
      // that failed; findViewById searches the root and all of its descendants.
      id = R.id.help;
      TextView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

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

      id = R.id.video_from_camera;
      ImageButton videoFromCamera = rootView.findViewById(id);
      if (videoFromCamera == null) {
        break missingId;
      }

      id = R.id.video_from_demo;
      ImageButton videoFromDemo = rootView.findViewById(id);
      if (videoFromDemo == null) {
        break missingId;
      }

      id = R.id.video_from_funny;
      ImageButton videoFromFunny = rootView.findViewById(id);
      if (videoFromFunny == null) {
        break missingId;
      }

      id = R.id.video_from_gallery;
      ImageButton videoFromGallery = rootView.findViewById(id);
      if (videoFromGallery == null) {
        break missingId;
      }

      id = R.id.video_from_music;
      ImageButton videoFromMusic = rootView.findViewById(id);
      if (videoFromMusic == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new DrivingVideoDialogBinding((ConstraintLayout) rootView, help, main, rowOne, rowTwo,
          step, videoFromCamera, videoFromDemo, videoFromFunny, videoFromGallery, videoFromMusic);
    }
    // Reached only through a break. For example, if help, main, row_one and row_two are found but
    // step is not, id still holds R.id.step, and the message ends with that id's resource name in
    // package:id/step form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
