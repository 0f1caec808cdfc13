/*
 * Wraps the fragment_history layout: inflate builds the view tree, bind finds a RecyclerView and a
 * TextView under the ConstraintLayout root, and the private constructor stores all three as final
 * fields. A missing child stops bind with a NullPointerException that names that child's id, so
 * callers get either a complete binding or none.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView txtGoCreate;

  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView historyList, @NonNull TextView txtGoCreate) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.txtGoCreate = txtGoCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false keeps the root detached while still taking layout params
    // from a non-null parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Only the two children are searched. The root is cast directly in the return instead, so a
    // root of another type throws ClassCastException rather than a missing-view error.
    missingId: {
      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.txtGoCreate;
      TextView txtGoCreate = rootView.findViewById(id);
      if (txtGoCreate == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((ConstraintLayout) rootView, historyList, txtGoCreate);
    }
    // Here id holds the failed lookup; for example, it is R.id.txtGoCreate when history_list
    // exists but the text view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
