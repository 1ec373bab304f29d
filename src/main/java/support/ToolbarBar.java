package support;

import android.content.res.TypedArray;
import android.widget.Toolbar;

import actionbar.BarController;

/**
 * A toolbar from the layout used as the action bar. Its menu items reach the activity's
 * onOptionsItemSelected through the window callback.
 */
public class ToolbarBar implements BarController {
    public final Toolbar toolbar;
    public final Toolbar.OnMenuItemClickListener menuCallback;
    private final ActivityDelegate.WindowCallback windowCallback;

    public ToolbarBar(Toolbar toolbar, CharSequence title, ActivityDelegate.WindowCallback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
        toolbar.setTitle(title);
        menuCallback = windowCallback::onMenuItemSelected;
        toolbar.setOnMenuItemClickListener(menuCallback);
    }

    // Up is the toolbar's navigation button, drawn with the theme's arrow; a tap goes back.
    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        TypedArray attributes = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        toolbar.setNavigationIcon(enabled ? attributes.getDrawable(0) : null);
        attributes.recycle();
        toolbar.setNavigationOnClickListener(view -> windowCallback.host.getBackDispatcher().onBackPressed());
    }

    @Override
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @Override
    public void release() {
        toolbar.setOnMenuItemClickListener(null);
    }
}
