/*
 * Minimal view binding whose root LinearLayout is a public, non-final field that is never set
 * here, so getRoot returns whatever has been assigned to it.
 */
package com.fennovel.kmwnl.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHolderAlmanacNewInfoBakBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
