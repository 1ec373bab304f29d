// Stand-in for AndroidX AppCompat's Toolbar, which is not on this build's class path: the platform
// toolbar, plus the one member the app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public boolean backInvokedCallbackEnabled;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Whether a system back gesture may collapse what the toolbar has expanded. This toolbar
    // expands no action views, so it only records the choice.
    public void setBackInvokedCallbackEnabled(boolean enabled) {
        backInvokedCallbackEnabled = enabled;
    }
}
