/*
 * Holds typed references to the seven views of the history_dialog layout: three ConstraintLayouts
 * and four ImageButtons under a ConstraintLayout root. inflate creates the tree and calls bind.
 * bind finds each child once in a fixed order, stops at the first missing id with a
 * NullPointerException naming it, and otherwise passes everything to the private constructor. The
 * binding stores the references and exposes the root through getRoot.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * All fields are final and non-null; an instance exists only when bind found every child.
 */
public final class HistoryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageButton playFaker;

  @NonNull
  public final ConstraintLayout rowOne;

  @NonNull
  public final ConstraintLayout rowTwo;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final ImageButton useAgain;

  private HistoryDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton delete,
      @NonNull ConstraintLayout main, @NonNull ImageButton playFaker,
      @NonNull ConstraintLayout rowOne, @NonNull ConstraintLayout rowTwo,
      @NonNull ImageButton share, @NonNull ImageButton useAgain) {
    this.rootView = rootView;
    this.delete = delete;
    this.main = main;
    this.playFaker = playFaker;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.share = share;
    this.useAgain = useAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is left detached and gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; the addView below adds it once when requested,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.history_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first missing view; views after
    // it in the order are not searched.
    missingId: {
      id = R.id.delete;
      ImageButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      // bind searches only this root's tree, so the id main used in other layouts never resolves
      // here.
      id = R.id.main;
      ConstraintLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.play_faker;
      ImageButton playFaker = rootView.findViewById(id);
      if (playFaker == null) {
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

      id = R.id.share;
      ImageButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.use_again;
      ImageButton useAgain = rootView.findViewById(id);
      if (useAgain == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a ConstraintLayout throws ClassCastException
      // only after all seven lookups succeed.
      return new HistoryDialogBinding((ConstraintLayout) rootView, delete, main, playFaker, rowOne,
          rowTwo, share, useAgain);
    }
    // For example, if delete through share are found but use_again is absent, id holds
    // R.id.use_again and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
