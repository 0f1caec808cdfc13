/*
 * Binds the tutorial_page1 layout: thirteen child views, mostly text views plus two image views, a
 * frame layout and two constraint layouts, each held in a public final field. The inflate
 * overloads inflate the layout and hand the root to bind. bind searches for each id in declaration
 * order and constructs the binding only when every search succeeds. Unlike the page 2 and page 3
 * bindings, it has no prevframe, tutPrev or tutPrevTxt fields.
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

public final class TutorialPage1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final TextView join;

  @NonNull
  public final ConstraintLayout nextframe;

  @NonNull
  public final ConstraintLayout rowOne;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final ImageView tutNext;

  @NonNull
  public final TextView tutNextTxt;

  /**
   * Each argument becomes a final field exactly once; the object holds references to the views
   * themselves and does not copy or detach them.
   */
  private TutorialPage1Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull TextView join,
      @NonNull ConstraintLayout nextframe, @NonNull ConstraintLayout rowOne,
      @NonNull TextView step, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull ImageView tutNext,
      @NonNull TextView tutNextTxt) {
    this.rootView = rootView;
    this.frame = frame;
    this.img1 = img1;
    this.img2 = img2;
    this.join = join;
    this.nextframe = nextframe;
    this.rowOne = rowOne;
    this.step = step;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.tutNext = tutNext;
    this.tutNextTxt = tutNextTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater. The root stays
    // detached when attachToParent is false and is added by addView otherwise; a true flag with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.tutorial_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPage1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Thirteen lookups follow, each a subtree search from rootView, and the block is left at the
      // first null. Both the cost and the reported id therefore depend on this order: a missing
      // text3 is reported after nine successful lookups.
      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.join;
      TextView join = rootView.findViewById(id);
      if (join == null) {
        break missingId;
      }

      id = R.id.nextframe;
      ConstraintLayout nextframe = rootView.findViewById(id);
      if (nextframe == null) {
        break missingId;
      }

      id = R.id.row_one;
      ConstraintLayout rowOne = rootView.findViewById(id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.tut_next;
      ImageView tutNext = rootView.findViewById(id);
      if (tutNext == null) {
        break missingId;
      }

      id = R.id.tut_next_txt;
      TextView tutNextTxt = rootView.findViewById(id);
      if (tutNextTxt == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a wrong root type fails with
      // ClassCastException rather than with the missing-view exception.
      return new TutorialPage1Binding((ConstraintLayout) rootView, frame, img1, img2, join,
          nextframe, rowOne, step, text1, text2, text3, text4, tutNext, tutNextTxt);
    }
    // This line runs only after a break, so id is always one of the R.id values assigned above and
    // the message names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
