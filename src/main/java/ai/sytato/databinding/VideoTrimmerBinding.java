/*
 * Binds the seventeen required views of the video_trimmer layout to final public fields under a
 * ConstraintLayout root. They mix platform widgets, Material FloatingActionButtons, an AppCompat
 * Toolbar and the RangeSeekBarView, TimeLineView and VideoCropView classes from
 * ai.sytato.video_trimmer_library.view. inflate builds the tree from R.layout.video_trimmer and
 * passes the root to bind. bind looks up each id in a fixed order and calls the private
 * constructor only when all were found. bind can also wrap a tree inflated elsewhere, and getRoot
 * returns the root bind received.
 */
package ai.sytato.databinding;

import ai.sytato.R;
import ai.sytato.video_trimmer_library.view.RangeSeekBarView;
import ai.sytato.video_trimmer_library.view.TimeLineView;
import ai.sytato.video_trimmer_library.view.VideoCropView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class VideoTrimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backgroundView is typed only as View, so a widget of any class with that id is accepted. The
   * other fields need views of their declared class, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final Button cancelTrim;

  @NonNull
  public final FloatingActionButton playVideo;

  @NonNull
  public final TextView playbackTimeTextView;

  @NonNull
  public final RangeSeekBarView rangeSeekBarView;

  @NonNull
  public final FloatingActionButton resizeCrop;

  @NonNull
  public final FloatingActionButton rotateCrop;

  @NonNull
  public final Button saveTrim;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final FrameLayout timeTextContainer;

  @NonNull
  public final TextView trimTimeRangeTextView;

  @NonNull
  public final FrameLayout trimmingContainer;

  /**
   * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under the
   * trimmingToolbar id would fail the cast in bind.
   */
  @NonNull
  public final Toolbar trimmingToolbar;

  @NonNull
  public final TextView videoFileSizeTextView;

  @NonNull
  public final VideoCropView videoOverlay;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoViewContainer;

  /**
   * Private, so every instance passes through bind and receives only non-null views.
   */
  private VideoTrimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull Button cancelTrim, @NonNull FloatingActionButton playVideo,
      @NonNull TextView playbackTimeTextView, @NonNull RangeSeekBarView rangeSeekBarView,
      @NonNull FloatingActionButton resizeCrop, @NonNull FloatingActionButton rotateCrop,
      @NonNull Button saveTrim, @NonNull TimeLineView timeLineView,
      @NonNull FrameLayout timeTextContainer, @NonNull TextView trimTimeRangeTextView,
      @NonNull FrameLayout trimmingContainer, @NonNull Toolbar trimmingToolbar,
      @NonNull TextView videoFileSizeTextView, @NonNull VideoCropView videoOverlay,
      @NonNull VideoView videoView, @NonNull FrameLayout videoViewContainer) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.cancelTrim = cancelTrim;
    this.playVideo = playVideo;
    this.playbackTimeTextView = playbackTimeTextView;
    this.rangeSeekBarView = rangeSeekBarView;
    this.resizeCrop = resizeCrop;
    this.rotateCrop = rotateCrop;
    this.saveTrim = saveTrim;
    this.timeLineView = timeLineView;
    this.timeTextContainer = timeTextContainer;
    this.trimTimeRangeTextView = trimTimeRangeTextView;
    this.trimmingContainer = trimmingContainer;
    this.trimmingToolbar = trimmingToolbar;
    this.videoFileSizeTextView = videoFileSizeTextView;
    this.videoOverlay = videoOverlay;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root carries no layout params from the XML
   * and the caller must add it to a container.
   */
  @NonNull
  public static VideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is dereferenced for addView.
   */
  @NonNull
  public static VideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. Passing parent still lets the inflater build layout
    // params for the root, and the addView below attaches only when asked.
    View root = inflater.inflate(R.layout.video_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows any addView, so a missing view throws after the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static VideoTrimmerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order in which the fields are declared, from backgroundView to
      // videoViewContainer. Because id is updated before each lookup, only the first absent view
      // is reported even when several are missing.
      id = R.id.backgroundView;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.cancelTrim;
      Button cancelTrim = rootView.findViewById(id);
      if (cancelTrim == null) {
        break missingId;
      }

      id = R.id.playVideo;
      FloatingActionButton playVideo = rootView.findViewById(id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.playbackTimeTextView;
      TextView playbackTimeTextView = rootView.findViewById(id);
      if (playbackTimeTextView == null) {
        break missingId;
      }

      id = R.id.rangeSeekBarView;
      RangeSeekBarView rangeSeekBarView = rootView.findViewById(id);
      if (rangeSeekBarView == null) {
        break missingId;
      }

      id = R.id.resizeCrop;
      FloatingActionButton resizeCrop = rootView.findViewById(id);
      if (resizeCrop == null) {
        break missingId;
      }

      id = R.id.rotateCrop;
      FloatingActionButton rotateCrop = rootView.findViewById(id);
      if (rotateCrop == null) {
        break missingId;
      }

      id = R.id.saveTrim;
      Button saveTrim = rootView.findViewById(id);
      if (saveTrim == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = rootView.findViewById(id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.timeTextContainer;
      FrameLayout timeTextContainer = rootView.findViewById(id);
      if (timeTextContainer == null) {
        break missingId;
      }

      id = R.id.trimTimeRangeTextView;
      TextView trimTimeRangeTextView = rootView.findViewById(id);
      if (trimTimeRangeTextView == null) {
        break missingId;
      }

      id = R.id.trimmingContainer;
      FrameLayout trimmingContainer = rootView.findViewById(id);
      if (trimmingContainer == null) {
        break missingId;
      }

      id = R.id.trimmingToolbar;
      Toolbar trimmingToolbar = rootView.findViewById(id);
      if (trimmingToolbar == null) {
        break missingId;
      }

      id = R.id.videoFileSizeTextView;
      TextView videoFileSizeTextView = rootView.findViewById(id);
      if (videoFileSizeTextView == null) {
        break missingId;
      }

      id = R.id.videoOverlay;
      VideoCropView videoOverlay = rootView.findViewById(id);
      if (videoOverlay == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      FrameLayout videoViewContainer = rootView.findViewById(id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new VideoTrimmerBinding((ConstraintLayout) rootView, backgroundView, cancelTrim,
          playVideo, playbackTimeTextView, rangeSeekBarView, resizeCrop, rotateCrop, saveTrim,
          timeLineView, timeTextContainer, trimTimeRangeTextView, trimmingContainer, trimmingToolbar,
          videoFileSizeTextView, videoOverlay, videoView, videoViewContainer);
    }
    // Control gets here only through a break. Example: a tree lacking saveTrim passes the first
    // seven lookups and leaves with id equal to R.id.saveTrim, so the NullPointerException message
    // ends with package:id/saveTrim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
