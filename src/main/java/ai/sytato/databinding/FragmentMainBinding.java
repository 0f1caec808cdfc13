/*
 * Holds typed references to the eleven views of the fragment_main layout under its
 * ConstraintLayout root. inflate creates the tree and defers to bind, which looks each child up
 * once in a fixed order and aborts at the first missing id with a NullPointerException naming it.
 * The private constructor only stores what bind found, so the fields never change after
 * construction. getRoot returns the root that a fragment would use as its content view.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * No field is ever reassigned, and there is no setter, so swapping a view means building a new
 * binding through bind.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView closeVideo;

  @NonNull
  public final ImageView drivingVideo;

  /**
   * frame and frame2 share the FrameLayout type but come from distinct ids, so each field always
   * points to the view with its own id.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final LinearLayout inputsContainer;

  @NonNull
  public final ImageView outputView;

  @NonNull
  public final ImageButton shareSytato;

  @NonNull
  public final LinearLayout shareSection;

  @NonNull
  public final ImageView sourceImage;

  @NonNull
  public final TextView txtTip;

  /**
   * Arguments share only a few view types, so two of one type swapped in the call in bind would
   * still compile and misassign fields; keep that call aligned with this parameter order.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage,
      @NonNull ImageView closeVideo, @NonNull ImageView drivingVideo, @NonNull FrameLayout frame,
      @NonNull FrameLayout frame2, @NonNull LinearLayout inputsContainer,
      @NonNull ImageView outputView, @NonNull ImageButton shareSytato,
      @NonNull LinearLayout shareSection, @NonNull ImageView sourceImage,
      @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.closeVideo = closeVideo;
    this.drivingVideo = drivingVideo;
    this.frame = frame;
    this.frame2 = frame2;
    this.inputsContainer = inputsContainer;
    this.outputView = outputView;
    this.shareSytato = shareSytato;
    this.shareSection = shareSection;
    this.sourceImage = sourceImage;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the manual addView below runs only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The order of these lookups decides only which id is reported when several are missing; the
    // first absent one in this sequence wins.
    missingId: {
      id = R.id.close_image;
      // An id that exists but names a view not assignable to ImageView throws ClassCastException
      // here instead of taking the break.
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.close_video;
      ImageView closeVideo = rootView.findViewById(id);
      if (closeVideo == null) {
        break missingId;
      }

      id = R.id.driving_video;
      ImageView drivingVideo = rootView.findViewById(id);
      if (drivingVideo == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frame2;
      FrameLayout frame2 = rootView.findViewById(id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.inputs_container;
      LinearLayout inputsContainer = rootView.findViewById(id);
      if (inputsContainer == null) {
        break missingId;
      }

      id = R.id.output_view;
      ImageView outputView = rootView.findViewById(id);
      if (outputView == null) {
        break missingId;
      }

      id = R.id.share_sytato;
      ImageButton shareSytato = rootView.findViewById(id);
      if (shareSytato == null) {
        break missingId;
      }

      id = R.id.share_section;
      LinearLayout shareSection = rootView.findViewById(id);
      if (shareSection == null) {
        break missingId;
      }

      id = R.id.source_image;
      ImageView sourceImage = rootView.findViewById(id);
      if (sourceImage == null) {
        break missingId;
      }

      id = R.id.txtTip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all eleven children are found.
      return new FragmentMainBinding((ConstraintLayout) rootView, closeImage, closeVideo,
          drivingVideo, frame, frame2, inputsContainer, outputView, shareSytato, shareSection,
          sourceImage, txtTip);
    }
    // id is always set before each lookup, so it holds the missing one; for example, if everything
    // up to source_image is found but txtTip is absent, the message carries R.id.txtTip's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
