/*
 * Gives typed access to the six child views of the history_item layout, one final field each, so
 * callers never repeat findViewById. Both inflate methods funnel into bind, which resolves every
 * child by id in a fixed order and builds the object only when all of them are present. Otherwise
 * it throws, naming the first id it could not find.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView historyDrivingVideo;

  @NonNull
  public final ImageView historyEqual;

  @NonNull
  public final ImageView historySytato;

  @NonNull
  public final LinearLayout historyItem;

  @NonNull
  public final ImageView historyPlus;

  @NonNull
  public final ImageView historySourceImage;

  private HistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView historyDrivingVideo, @NonNull ImageView historyEqual,
      @NonNull ImageView historySytato, @NonNull LinearLayout historyItem,
      @NonNull ImageView historyPlus, @NonNull ImageView historySourceImage) {
    this.rootView = rootView;
    this.historyDrivingVideo = historyDrivingVideo;
    this.historyEqual = historyEqual;
    this.historySytato = historySytato;
    this.historyItem = historyItem;
    this.historyPlus = historyPlus;
    this.historySourceImage = historySourceImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still lets it give the root
    // matching layout parameters, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.history_item, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the one that failed. For
      // example, if history_equal is absent, id is R.id.history_equal and history_sytato onward
      // is never searched.
      id = R.id.history_driving_video;
      ImageView historyDrivingVideo = rootView.findViewById(id);
      if (historyDrivingVideo == null) {
        break missingId;
      }

      id = R.id.history_equal;
      ImageView historyEqual = rootView.findViewById(id);
      if (historyEqual == null) {
        break missingId;
      }

      id = R.id.history_sytato;
      ImageView historySytato = rootView.findViewById(id);
      if (historySytato == null) {
        break missingId;
      }

      id = R.id.history_item;
      LinearLayout historyItem = rootView.findViewById(id);
      if (historyItem == null) {
        break missingId;
      }

      id = R.id.history_plus;
      ImageView historyPlus = rootView.findViewById(id);
      if (historyPlus == null) {
        break missingId;
      }

      id = R.id.history_source_image;
      ImageView historySourceImage = rootView.findViewById(id);
      if (historySourceImage == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded. The cast still throws
      // ClassCastException if the root view is not itself a ConstraintLayout.
      return new HistoryItemBinding((ConstraintLayout) rootView, historyDrivingVideo, historyEqual,
          historySytato, historyItem, historyPlus, historySourceImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
