// Stand-in for com.android.databinding:viewbinding 9.5.0 (no registry serves it): the interface
// that data binding's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
