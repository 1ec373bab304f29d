package support;

import android.app.Activity;
import android.view.MenuInflater;

import actionbar.BarController;

/** The screens' base: an activity whose action bar and menu inflater its delegate holds. */
public class BaseActivity extends Activity {
    private ActivityDelegate delegate;

    public ActivityDelegate getCompatDelegate() {
        if (delegate == null) {
            delegate = new ActivityDelegate(this);
        }
        return delegate;
    }

    public BarController getSupportBar() {
        getCompatDelegate().ensureSubDecor();
        return delegate.actionBar;
    }

    public BackDispatcher getBackDispatcher() {
        return new BackDispatcher();
    }

    // Made anew after the delegate's inflater is cleared, as when a new bar is installed.
    @Override
    public MenuInflater getMenuInflater() {
        ActivityDelegate compatDelegate = getCompatDelegate();
        if (compatDelegate.menuInflater == null) {
            compatDelegate.menuInflater = new MenuInflater(this);
        }
        return compatDelegate.menuInflater;
    }

    /** Goes back from this screen: it is finished, and the one below shows again. */
    public class BackDispatcher {
        public void onBackPressed() {
            finish();
        }
    }
}
