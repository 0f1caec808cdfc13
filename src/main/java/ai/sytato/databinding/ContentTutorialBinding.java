/*
 * Holds direct references to the root and seven child views of the content_tutorial layout: four
 * buttons, a pager, a nested ConstraintLayout and a text view. inflate builds the tree and passes
 * it to bind. bind finds each child by id in declaration order and throws on the first one that is
 * absent instead of returning a partial object.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A view binding class for the layout {@link ai.sytato.R.layout#content_tutorial}.
 */
public final class ContentTutorialBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tut1;

  @NonNull
  public final Button tut2;

  @NonNull
  public final Button tut3;

  @NonNull
  public final Button tut4;

  @NonNull
  public final ViewPager2 tutorialPager;

  @NonNull
  public final ConstraintLayout tutorialSteps;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  /**
   * bind passes tut1 to tut4 by position into four adjacent Button parameters; reordering them
   * compiles but mixes up which field holds which button.
   */
  private ContentTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull Button tut1,
      @NonNull Button tut2, @NonNull Button tut3, @NonNull Button tut4,
      @NonNull ViewPager2 tutorialPager, @NonNull ConstraintLayout tutorialSteps,
      @NonNull TextView txtLogoPlaceHolder) {
    this.rootView = rootView;
    this.tut1 = tut1;
    this.tut2 = tut2;
    this.tut3 = tut3;
    this.tut4 = tut4;
    this.tutorialPager = tutorialPager;
    this.tutorialSteps = tutorialSteps;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned root is the layout's own ConstraintLayout,
    // which bind needs for its cast; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.content_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if tut_3 is missing, id is R.id.tut_3 when the break fires, and tut_4 onward are
      // never looked up.
      id = R.id.tut_1;
      Button tut1 = rootView.findViewById(id);
      if (tut1 == null) {
        break missingId;
      }

      id = R.id.tut_2;
      Button tut2 = rootView.findViewById(id);
      if (tut2 == null) {
        break missingId;
      }

      id = R.id.tut_3;
      Button tut3 = rootView.findViewById(id);
      if (tut3 == null) {
        break missingId;
      }

      id = R.id.tut_4;
      Button tut4 = rootView.findViewById(id);
      if (tut4 == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      ViewPager2 tutorialPager = rootView.findViewById(id);
      if (tutorialPager == null) {
        break missingId;
      }

      id = R.id.tutorial_steps;
      // The variable's type sets the cast; a view with this id of another class throws
      // ClassCastException, not the missing-view error.
      ConstraintLayout tutorialSteps = rootView.findViewById(id);
      if (tutorialSteps == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      return new ContentTutorialBinding((ConstraintLayout) rootView, tut1, tut2, tut3, tut4,
          tutorialPager, tutorialSteps, txtLogoPlaceHolder);
    }
    // Runs only after a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
