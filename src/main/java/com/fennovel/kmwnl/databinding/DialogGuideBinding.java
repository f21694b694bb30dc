/*
 * View binding for dialog_guide: inflate builds the layout without a parent, and bind finds the
 * close button, the Lottie animation view and the image view and returns them with the
 * ConstraintLayout root. The lookups run in that order and the first missing view ends bind with a
 * NullPointerException naming its ID.
 */
package com.fennovel.kmwnl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.qiguan.qifwnl.R;

public final class DialogGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView imageView;

  private DialogGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull LottieAnimationView animationView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.animationView = animationView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the dialog code must set the returned root as its content.
    return bind(inflater.inflate(R.layout.dialog_guide, null, false));
  }

  @NonNull
  public static DialogGuideBinding bind(@NonNull View rootView) {
    // Holds the ID tried last, so after the break it names the missing view.
    int id;
    // Any break leaves this block with id still holding the ID that was not found.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.animation_view;
      // Typed as LottieAnimationView, so the layout must declare that class at this ID or the
      // assignment fails with ClassCastException.
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since the cast throws ClassCastException for any
      // other root.
      return new DialogGuideBinding((ConstraintLayout) rootView, closeButton, animationView,
          imageView);
    }
    // The resource name, such as package:id/image_view, makes the exception message point at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
