package support;

import android.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toolbar;

import actionbar.BarController;

/** Holds a screen's action bar, its menu inflater and the route of its menu events. */
public class ActivityDelegate {
    public final BaseActivity host;
    public final WindowCallback windowCallback;
    public BarController actionBar;
    public MenuInflater menuInflater;
    public CharSequence title;
    private boolean subDecorInstalled;

    public ActivityDelegate(BaseActivity host) {
        this.host = host;
        this.windowCallback = new WindowCallback(host);
        this.title = host.getTitle();
    }

    // Runs once. A theme that shows a window action bar gives the decor a bar, which becomes the
    // screen's bar.
    public void ensureSubDecor() {
        if (subDecorInstalled) {
            return;
        }
        subDecorInstalled = true;
        ActionBar decorBar = host.getActionBar();
        if (decorBar != null) {
            actionBar = new DecorBar(decorBar);
        }
    }

    // A toolbar bar holds its own menu, filled by the activity; the platform rebuilds any other.
    public void invalidateOptionsMenu() {
        if (actionBar instanceof ToolbarBar) {
            Menu menu = ((ToolbarBar) actionBar).toolbar.getMenu();
            menu.clear();
            host.onCreateOptionsMenu(menu);
        } else {
            host.invalidateOptionsMenu();
        }
    }

    /** Hands menu events to the activity as the window does for its options menu. */
    public static class WindowCallback {
        public final BaseActivity host;
        public Toolbar.OnMenuItemClickListener menuCallback;

        public WindowCallback(BaseActivity host) {
            this.host = host;
        }

        public boolean onMenuItemSelected(MenuItem item) {
            return host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
    }
}
