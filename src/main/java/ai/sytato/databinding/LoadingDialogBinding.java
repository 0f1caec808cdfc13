/*
 * Exposes the three children of the loading_dialog layout as typed fields: an image view, a
 * relative layout and a progress bar, all under a ConstraintLayout root. Every inflate path ends
 * in bind, which returns an instance only when all three ids resolve.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout loadingDialogContainer;

  @NonNull
  public final ProgressBar loginProgress;

  /**
   * Private, so instances exist only through bind, which guarantees that none of the arguments is
   * null.
   */
  private LoadingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull RelativeLayout loadingDialogContainer, @NonNull ProgressBar loginProgress) {
    this.rootView = rootView;
    this.close = close;
    this.loadingDialogContainer = loadingDialogContainer;
    this.loginProgress = loginProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The three lookups run close, container, progress, and id always names the view being
      // searched. A layout lacking login_progress fails with that name after the other two
      // succeed.
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loading_dialog_container;
      RelativeLayout loadingDialogContainer = rootView.findViewById(id);
      if (loadingDialogContainer == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      return new LoadingDialogBinding((ConstraintLayout) rootView, close, loadingDialogContainer,
          loginProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException whose message carries the resource name from
    // getResourceName, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
