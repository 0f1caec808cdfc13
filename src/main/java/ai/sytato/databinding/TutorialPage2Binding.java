/*
 * Binds the tutorial_page2 layout into sixteen typed child fields under a ConstraintLayout root.
 * These include a GifMovieView in img2 and two sets of controls: nextframe, tutNext and
 * tutNextTxt, plus prevframe, tutPrev and tutPrevTxt. Both inflate overloads inflate the layout
 * and call bind. bind searches each id in a fixed order and returns a populated binding only when
 * all sixteen are found; otherwise it throws, naming the first one missing.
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

public final class TutorialPage2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView img1;

  /**
   * Declared as GifMovieView, this is the one child whose type comes from the
   * tr.com.harunkor.gifviewplayer library rather than android or androidx.
   */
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
   * Invoked only from bind, with the root and sixteen non-null views in the same order as the
   * fields are declared.
   */
  private TutorialPage2Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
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
  public static TutorialPage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is responsible for
    // placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only shapes the root's layout parameters. The
    // flag below decides whether addView is called, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_page2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPage2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // The assignment to GifMovieView casts the result of findViewById, so a view of another type
      // under img2 throws here instead of breaking to the missing-id path.
      id = R.id.img2;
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

      // prevframe is searched after nextframe and before row_one. If both nextframe and prevframe
      // are missing, only nextframe is reported.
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

      // Arguments follow the constructor's order exactly. With seventeen parameters of overlapping
      // types, swapping two TextViews or two ConstraintLayouts would still compile and would bind
      // the wrong fields.
      return new TutorialPage2Binding((ConstraintLayout) rootView, frame, img1, img2, join,
          nextframe, prevframe, rowOne, step, text1, text2, text3, text4, tutNext, tutNextTxt,
          tutPrev, tutPrevTxt);
    }
    // A missing view is reported as a NullPointerException carrying the resource name, so the
    // failure points at the layout rather than at a later null dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
