/*
 * Binds the tutorial_page3 layout, whose required children match the page 2 binding field for
 * field. These are sixteen views under a ConstraintLayout root, including a GifMovieView img2 and
 * both next and previous controls. Inflation goes through either inflate overload into bind, and
 * bind is also the entry point for a view inflated elsewhere. It resolves the ids in a fixed order
 * and either returns a complete binding or throws for the first id it cannot find.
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

import tr.com.harunkor.gifviewplayer.GifMovieView;

public final class TutorialPage3Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view handed to bind, which on the inflate paths is the freshly
   * inflated layout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final GifMovieView img2;

  @NonNull
  public final TextView join;

  @NonNull
  public final ConstraintLayout nextframe;

  @NonNull
  public final ConstraintLayout prevframe;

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

  @NonNull
  public final ImageView tutPrev;

  @NonNull
  public final TextView tutPrevTxt;

  /**
   * Every field is public and final, so callers read the views directly but cannot swap them. The
   * binding keeps referring to these instances even if they are later removed from the hierarchy.
   */
  private TutorialPage3Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView img1, @NonNull GifMovieView img2, @NonNull TextView join,
      @NonNull ConstraintLayout nextframe, @NonNull ConstraintLayout prevframe,
      @NonNull ConstraintLayout rowOne, @NonNull TextView step, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull ImageView tutNext, @NonNull TextView tutNextTxt, @NonNull ImageView tutPrev,
      @NonNull TextView tutPrevTxt) {
    this.rootView = rootView;
    this.frame = frame;
    this.img1 = img1;
    this.img2 = img2;
    this.join = join;
    this.nextframe = nextframe;
    this.prevframe = prevframe;
    this.rowOne = rowOne;
    this.step = step;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.tutNext = tutNext;
    this.tutNextTxt = tutNextTxt;
    this.tutPrev = tutPrev;
    this.tutPrevTxt = tutPrevTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An inflater call with attachToRoot true would return the parent. This call always passes
    // false, so root is the layout's own root view, which bind requires to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.tutorial_page3, parent, false);
    if (attachToParent) {
      // parent is @Nullable only for the false case; requesting attachment without a parent throws
      // from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPage3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Sixteen lookups follow in declaration order, with id reassigned before each. For a layout
      // lacking tut_prev, the thrown message names tut_prev and tut_prev_txt is never searched.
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
      // This assignment casts the result of findViewById to GifMovieView. A differently typed view
      // with id img2 therefore raises ClassCastException rather than taking the missing-view path.
      GifMovieView img2 = rootView.findViewById(id);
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

      id = R.id.prevframe;
      ConstraintLayout prevframe = rootView.findViewById(id);
      if (prevframe == null) {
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

      id = R.id.tut_prev;
      ImageView tutPrev = rootView.findViewById(id);
      if (tutPrev == null) {
        break missingId;
      }

      id = R.id.tut_prev_txt;
      TextView tutPrevTxt = rootView.findViewById(id);
      if (tutPrevTxt == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The root cast is the last check and fails with
      // ClassCastException for a root of any other type.
      return new TutorialPage3Binding((ConstraintLayout) rootView, frame, img1, img2, join,
          nextframe, prevframe, rowOne, step, text1, text2, text3, text4, tutNext, tutNextTxt,
          tutPrev, tutPrevTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
