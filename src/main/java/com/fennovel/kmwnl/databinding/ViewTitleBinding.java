/*
 * Binds a title bar layout whose root is a RelativeLayout. bind looks up the back image, close
 * image, title container and title text by id, and returns a holder of final fields. If any of
 * them is missing, it throws an exception that names the first missing id.
 */
package com.fennovel.kmwnl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qiguan.qifwnl.R;

public final class ViewTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final View titleLinear;

  @NonNull
  public final TextView titleText;

  // The close image is required to be present but is not kept.
  public ViewTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView closeImage, @NonNull View titleLinear, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.titleLinear = titleLinear;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path, with id still holding
    // the id being searched. Lookups run back, close, linear, text, so the earliest missing view
    // is the one reported.
    missingId: {
      id = R.id.img_weather_title_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.img_weather_title_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_weather_title_linear;
      View titleLinear = rootView.findViewById(id);
      if (titleLinear == null) {
        break missingId;
      }

      id = R.id.tv_weather_title_txt;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other view type throws
      // ClassCastException here.
      return new ViewTitleBinding((RelativeLayout) rootView, backImage, closeImage, titleLinear,
          titleText);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
