/*
 * Holds direct references to the root and six child views of the content_main layout so callers
 * skip repeated id lookups. The inflate methods build the tree and hand it to bind, and a caller
 * with an existing tree calls bind directly. bind looks each child up in a fixed order and builds
 * the object only if all are found; otherwise it throws, naming the first missing id.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ContentMainBinding implements ViewBinding {
  /**
   * Only ever a ConstraintLayout, because bind casts the view it is given before calling the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCreate;

  @NonNull
  public final ImageView btnHistory;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ConstraintLayout mainControls;

  @NonNull
  public final ViewPager2 mainPager;

  @NonNull
  public final TextView txtLogoPlaceHolder;

  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCreate,
      @NonNull ImageView btnHistory, @NonNull ImageView btnSettings,
      @NonNull ConstraintLayout mainControls, @NonNull ViewPager2 mainPager,
      @NonNull TextView txtLogoPlaceHolder) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnHistory = btnHistory;
    this.btnSettings = btnSettings;
    this.mainControls = mainControls;
    this.mainPager = mainPager;
    this.txtLogoPlaceHolder = txtLogoPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout parameters from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout parameters, and attaching happens
    // through addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCreate;
      ImageView btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      // Example: with btnCreate present and btnHistory absent, id holds R.id.btnHistory at the
      // break, so the exception names btnHistory.
      id = R.id.btnHistory;
      ImageView btnHistory = rootView.findViewById(id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.main_controls;
      ConstraintLayout mainControls = rootView.findViewById(id);
      if (mainControls == null) {
        break missingId;
      }

      id = R.id.main_pager;
      ViewPager2 mainPager = rootView.findViewById(id);
      if (mainPager == null) {
        break missingId;
      }

      id = R.id.txtLogoPlaceHolder;
      TextView txtLogoPlaceHolder = rootView.findViewById(id);
      if (txtLogoPlaceHolder == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ContentMainBinding((ConstraintLayout) rootView, btnCreate, btnHistory, btnSettings,
          mainControls, mainPager, txtLogoPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
