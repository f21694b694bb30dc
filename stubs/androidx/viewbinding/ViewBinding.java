// Stand-in for androidx.viewbinding.ViewBinding (the viewbinding library is not served):
// the interface that the hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
