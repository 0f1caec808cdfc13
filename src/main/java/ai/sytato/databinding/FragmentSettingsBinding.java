/*
 * Binds the fragment_settings layout, whose ConstraintLayout root contains 25 required children of
 * seven view types, including the GifMovieView from the gifviewplayer library. Callers get an
 * instance only through inflate or bind. inflate builds the tree and optionally attaches it, then
 * calls bind. bind searches each id once, in a fixed order, under the root, then hands every view
 * to the private constructor to be stored in final fields. If any child is absent, bind throws a
 * NullPointerException whose message carries the resource name of the first missing id, and no
 * partial binding is returned.
 */
package ai.sytato.databinding;

import ai.sytato.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tr.com.harunkor.gifviewplayer.GifMovieView;

/**
 * Holds views only; it reads no data and sets no listeners, so all behaviour comes from whoever
 * uses these fields.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appLinks;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final ImageButton btnRateApp;

  @NonNull
  public final ImageButton btnShareApp;

  @NonNull
  public final TextView btnTerms;

  @NonNull
  public final ImageButton btnWebsite;

  @NonNull
  public final TextView btnethics;

  @NonNull
  public final TextView btntutorial;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final FrameLayout frame;

  /**
   * The layout's img1 view must be this library class; any other view class under that id makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final GifMovieView img1;

  @NonNull
  public final ImageView instagram;

  /**
   * bind searches only the tree under its own root, so other layouts that also use the id main
   * never reach this field.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout policies;

  @NonNull
  public final ImageView snapchat;

  @NonNull
  public final LinearLayout socials;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final ImageView tiktok;

  @NonNull
  public final ConstraintLayout tutorial;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final TextView txtAppVers;

  @NonNull
  public final TextView txtCopyright;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtInfo2;

  /**
   * All 25 children arrive in the same order bind finds them; because many share a type, swapping
   * two of one type in the call in bind would still compile and fill the wrong fields.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appLinks, @NonNull TextView btnPrivacy, @NonNull ImageButton btnRateApp,
      @NonNull ImageButton btnShareApp, @NonNull TextView btnTerms, @NonNull ImageButton btnWebsite,
      @NonNull TextView btnethics, @NonNull TextView btntutorial, @NonNull ImageView facebook,
      @NonNull ConstraintLayout footer, @NonNull FrameLayout frame, @NonNull GifMovieView img1,
      @NonNull ImageView instagram, @NonNull ConstraintLayout main,
      @NonNull ConstraintLayout policies, @NonNull ImageView snapchat,
      @NonNull LinearLayout socials, @NonNull ImageView telegram, @NonNull ImageView tiktok,
      @NonNull ConstraintLayout tutorial, @NonNull ImageView twitter,
      @NonNull TextView txtAppVers, @NonNull TextView txtCopyright, @NonNull TextView txtInfo,
      @NonNull TextView txtInfo2) {
    this.rootView = rootView;
    this.appLinks = appLinks;
    this.btnPrivacy = btnPrivacy;
    this.btnRateApp = btnRateApp;
    this.btnShareApp = btnShareApp;
    this.btnTerms = btnTerms;
    this.btnWebsite = btnWebsite;
    this.btnethics = btnethics;
    this.btntutorial = btntutorial;
    this.facebook = facebook;
    this.footer = footer;
    this.frame = frame;
    this.img1 = img1;
    this.instagram = instagram;
    this.main = main;
    this.policies = policies;
    this.snapchat = snapchat;
    this.socials = socials;
    this.telegram = telegram;
    this.tiktok = tiktok;
    this.tutorial = tutorial;
    this.twitter = twitter;
    this.txtAppVers = txtAppVers;
    this.txtCopyright = txtCopyright;
    this.txtInfo = txtInfo;
    this.txtInfo2 = txtInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the root is added at most once, by the addView below.
    // Passing a non-null parent still lets the inflater give the root layout params. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Each step stores the id before calling findViewById, and a break jumps past the return to
    // the code below, so id always names the lookup that failed. Lookups stop at the first gap;
    // views later in the order are never searched once one is missing.
    missingId: {
      id = R.id.app_links;
      LinearLayout appLinks = rootView.findViewById(id);
      if (appLinks == null) {
        break missingId;
      }

      // findViewById infers the target type from the variable, so a view of another class under
      // this id throws ClassCastException here rather than taking the break.
      id = R.id.btnPrivacy;
      TextView btnPrivacy = rootView.findViewById(id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRateApp;
      ImageButton btnRateApp = rootView.findViewById(id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      ImageButton btnShareApp = rootView.findViewById(id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      TextView btnTerms = rootView.findViewById(id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.btnWebsite;
      ImageButton btnWebsite = rootView.findViewById(id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.btnethics;
      TextView btnethics = rootView.findViewById(id);
      if (btnethics == null) {
        break missingId;
      }

      id = R.id.btntutorial;
      TextView btntutorial = rootView.findViewById(id);
      if (btntutorial == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The name frame is looked up only within this tree; other layouts may use the same id
      // without conflict.
      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.img1;
      GifMovieView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.policies;
      ConstraintLayout policies = rootView.findViewById(id);
      if (policies == null) {
        break missingId;
      }

      id = R.id.snapchat;
      ImageView snapchat = rootView.findViewById(id);
      if (snapchat == null) {
        break missingId;
      }

      id = R.id.socials;
      LinearLayout socials = rootView.findViewById(id);
      if (socials == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = rootView.findViewById(id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.tiktok;
      ImageView tiktok = rootView.findViewById(id);
      if (tiktok == null) {
        break missingId;
      }

      id = R.id.tutorial;
      ConstraintLayout tutorial = rootView.findViewById(id);
      if (tutorial == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = rootView.findViewById(id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.txtAppVers;
      TextView txtAppVers = rootView.findViewById(id);
      if (txtAppVers == null) {
        break missingId;
      }

      id = R.id.txtCopyright;
      TextView txtCopyright = rootView.findViewById(id);
      if (txtCopyright == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = rootView.findViewById(id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtInfo2;
      TextView txtInfo2 = rootView.findViewById(id);
      if (txtInfo2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, after all 25 lookups succeed, so a
      // different root type fails here with ClassCastException.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, appLinks, btnPrivacy,
          btnRateApp, btnShareApp, btnTerms, btnWebsite, btnethics, btntutorial, facebook, footer,
          frame, img1, instagram, main, policies, snapchat, socials, telegram, tiktok, tutorial,
          twitter, txtAppVers, txtCopyright, txtInfo, txtInfo2);
    }
    // For example, if every view through twitter is found but txtAppVers is absent, id still holds
    // R.id.txtAppVers and the message ends with its package:id/txtAppVers resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
