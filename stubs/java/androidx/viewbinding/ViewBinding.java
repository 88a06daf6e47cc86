// Stand-in: the view-binding runtime interface that the Android build's viewBinding brings;
// its library is served only by Google's repository, which this build can't reach.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
	View getRoot();
}
