// Stand-in for AndroidX Data Binding's ViewDataBinding (androidx.databinding, not served by Maven
// Central): the base of generated binding classes, holding the root view of the bound layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }
}
