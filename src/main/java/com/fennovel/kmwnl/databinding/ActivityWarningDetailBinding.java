/*
 * View binding for activity_warning_detail: inflate builds the layout without a parent, and bind
 * finds the icon, title, level and description views and returns them with the root as typed
 * fields. The four lookups run in order, and the first one that finds nothing ends bind with a
 * NullPointerException naming that ID.
 */
package com.fennovel.kmwnl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qiguan.qifwnl.R;

public final class ActivityWarningDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvDescription;

  private ActivityWarningDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle, @NonNull TextView tvLevel, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvLevel = tvLevel;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params on the XML root are not resolved against a container
    // and the caller attaches the root.
    return bind(inflater.inflate(R.layout.activity_warning_detail, null, false));
  }

  @NonNull
  public static ActivityWarningDetailBinding bind(@NonNull View rootView) {
    // Holds the ID tried last, so after the break it names the missing view.
    int id;
    // Breaking out of this block skips the return, leaving id set to the lookup that failed.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind only accepts a view whose class is
      // LinearLayout or a subclass; anything else throws ClassCastException.
      return new ActivityWarningDetailBinding((LinearLayout) rootView, ivIcon, tvTitle, tvLevel,
          tvDescription);
    }
    // Turns the failed ID into its full resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
