/*
 * Holds direct references to the root and fifteen child views of the content_process layout.
 * Instances come only from bind, which is reached either directly with an existing tree or through
 * inflate after the layout is built. bind checks the children one by one in the order they are
 * declared and stops at the first absent id, so an error always names exactly one view even when
 * several are missing.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final ImageButton btnGoAgain;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView outputView;

  @NonNull
  public final TextView processingStateTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtETA;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtTag;

  @NonNull
  public final TextView txtTip;

  @NonNull
  public final TextView txtWarning;

  /**
   * Private, and only bind calls it, so each public field is assigned exactly once with a view
   * that bind has already checked.
   */
  private ContentProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnEdit,
      @NonNull ImageButton btnGoAgain, @NonNull ImageButton btnShare, @NonNull FrameLayout frame,
      @NonNull LinearLayout layout, @NonNull ImageView outputView,
      @NonNull TextView processingStateTxt, @NonNull ProgressBar progressBar,
      @NonNull TextView txtETA, @NonNull TextView txtLogoPlaceHolder, @NonNull TextView txtProgress,
      @NonNull TextView txtTag, @NonNull TextView txtTip, @NonNull TextView txtWarning) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnEdit = btnEdit;
    this.btnGoAgain = btnGoAgain;
    this.btnShare = btnShare;
    this.frame = frame;
    this.layout = layout;
    this.outputView = outputView;
    this.processingStateTxt = processingStateTxt;
    this.progressBar = progressBar;
    this.txtETA = txtETA;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
    this.txtProgress = txtProgress;
    this.txtTag = txtTag;
    this.txtTip = txtTip;
    this.txtWarning = txtWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching; parent, if given, only lends its layout
    // parameters to the root. Attaching is then done by hand so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.content_process, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProcessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findViewById searches rootView and all its descendants; if an id appears more than once,
      // the first view it reaches is bound.
      ImageButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnGoAgain;
      ImageButton btnGoAgain = rootView.findViewById(id);
      if (btnGoAgain == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.outputView;
      ImageView outputView = rootView.findViewById(id);
      if (outputView == null) {
        break missingId;
      }

      id = R.id.processing_state_txt;
      TextView processingStateTxt = rootView.findViewById(id);
      if (processingStateTxt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The result is cast to the variable's type, so a view with this id that is not a
      // ProgressBar throws ClassCastException instead of taking the break path.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtETA;
      TextView txtETA = rootView.findViewById(id);
      if (txtETA == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtTag;
      TextView txtTag = rootView.findViewById(id);
      if (txtTag == null) {
        break missingId;
      }

      id = R.id.txtTip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      id = R.id.txtWarning;
      TextView txtWarning = rootView.findViewById(id);
      if (txtWarning == null) {
        break missingId;
      }

      // Argument order must match the constructor: four ImageButtons and later six TextViews sit
      // side by side, so swapping two of them still compiles but binds the wrong views.
      return new ContentProcessBinding((ConstraintLayout) rootView, btnCancel, btnEdit, btnGoAgain,
          btnShare, frame, layout, outputView, processingStateTxt, progressBar, txtETA,
          txtLogoPlaceHolder, txtProgress, txtTag, txtTip, txtWarning);
    }
    // Turns the int id into its full name in the form package:type/entry, for example
    // ai.sytato:id/txtWarning when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout without these views must catch NullPointerException,
    // which is what this path throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
