/*
 * Holds typed references to the views of the tutorial_page4 layout, so callers reach them through
 * fields instead of repeated lookups. Either inflate overload builds the tree from
 * R.layout.tutorial_page4 and hands its root to bind. bind finds each of the twenty-three required
 * child views by id and passes them all to the private constructor. bind can also be called
 * directly on a tree inflated elsewhere. Every field is final and set once, so a finished binding
 * never changes, and a missing child makes bind throw rather than return a partly filled object.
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

public final class TutorialPage4Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the very view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once construction finishes, because bind returns only after
   * every lookup succeeded.
   */
  @NonNull
  public final TextView agreement;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final FrameLayout frame3;

  @NonNull
  public final FrameLayout frame4;

  @NonNull
  public final FrameLayout frame5;

  @NonNull
  public final FrameLayout frame6;

  /**
   * img1 to img6 are typed as GifMovieView, so the views with these ids must be that class or a
   * subclass, or the typed findViewById assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GifMovieView img1;

  @NonNull
  public final GifMovieView img2;

  @NonNull
  public final GifMovieView img3;

  @NonNull
  public final GifMovieView img4;

  @NonNull
  public final GifMovieView img5;

  @NonNull
  public final GifMovieView img6;

  @NonNull
  public final ConstraintLayout nextframe;

  @NonNull
  public final ConstraintLayout prevframe;

  @NonNull
  public final ConstraintLayout rowOne;

  @NonNull
  public final ImageView signAgreement;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tutNextTxt;

  @NonNull
  public final ImageView tutPrev;

  @NonNull
  public final TextView tutPrevTxt;

  /**
   * Private, so a binding can only come from bind, which has already checked that none of the
   * arguments is null.
   */
  private TutorialPage4Binding(@NonNull ConstraintLayout rootView, @NonNull TextView agreement,
      @NonNull FrameLayout frame1, @NonNull FrameLayout frame2, @NonNull FrameLayout frame3,
      @NonNull FrameLayout frame4, @NonNull FrameLayout frame5, @NonNull FrameLayout frame6,
      @NonNull GifMovieView img1, @NonNull GifMovieView img2, @NonNull GifMovieView img3,
      @NonNull GifMovieView img4, @NonNull GifMovieView img5, @NonNull GifMovieView img6,
      @NonNull ConstraintLayout nextframe, @NonNull ConstraintLayout prevframe,
      @NonNull ConstraintLayout rowOne, @NonNull ImageView signAgreement, @NonNull TextView step,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView tutNextTxt,
      @NonNull ImageView tutPrev, @NonNull TextView tutPrevTxt) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.frame5 = frame5;
    this.frame6 = frame6;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.nextframe = nextframe;
    this.prevframe = prevframe;
    this.rowOne = rowOne;
    this.signAgreement = signAgreement;
    this.step = step;
    this.text1 = text1;
    this.text2 = text2;
    this.tutNextTxt = tutNextTxt;
    this.tutPrev = tutPrev;
    this.tutPrevTxt = tutPrevTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from the XML and
   * the caller must add it to a container itself.
   */
  @NonNull
  public static TutorialPage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is dereferenced for addView.
   */
  @NonNull
  public static TutorialPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root from the parent's type, and the addView below attaches only on request.
    View root = inflater.inflate(R.layout.tutorial_page4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout and that holds all twenty-three ids below.
   * findViewById searches the root and all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static TutorialPage4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this fixed order, and id is updated before each lookup. When
      // several views are absent, only the first one in this order is reported.
      id = R.id.agreement;
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.frame1;
      FrameLayout frame1 = rootView.findViewById(id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame2;
      FrameLayout frame2 = rootView.findViewById(id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame3;
      FrameLayout frame3 = rootView.findViewById(id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.frame4;
      FrameLayout frame4 = rootView.findViewById(id);
      if (frame4 == null) {
        break missingId;
      }

      id = R.id.frame5;
      FrameLayout frame5 = rootView.findViewById(id);
      if (frame5 == null) {
        break missingId;
      }

      id = R.id.frame6;
      FrameLayout frame6 = rootView.findViewById(id);
      if (frame6 == null) {
        break missingId;
      }

      id = R.id.img1;
      GifMovieView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      GifMovieView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      GifMovieView img3 = rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      GifMovieView img4 = rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      GifMovieView img5 = rootView.findViewById(id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      GifMovieView img6 = rootView.findViewById(id);
      if (img6 == null) {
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

      id = R.id.sign_agreement;
      ImageView signAgreement = rootView.findViewById(id);
      if (signAgreement == null) {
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

      // Reached only when all lookups succeeded; the cast still throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new TutorialPage4Binding((ConstraintLayout) rootView, agreement, frame1, frame2,
          frame3, frame4, frame5, frame6, img1, img2, img3, img4, img5, img6, nextframe, prevframe,
          rowOne, signAgreement, step, text1, text2, tutNextTxt, tutPrev, tutPrevTxt);
    }
    // The labelled block ends in a return, so control gets here only through a break, with id
    // holding the failed lookup's id; getResourceName turns it into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if agreement, frame1 and frame2 are found but frame3 is absent, the message ends in
    // package:id/frame3 and no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
