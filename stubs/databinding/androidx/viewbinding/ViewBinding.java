// Stand-in for the androidx view-binding runtime (not served in this build's registry).
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
