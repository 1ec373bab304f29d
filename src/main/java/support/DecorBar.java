package support;

import android.app.ActionBar;

import actionbar.BarController;

/** The platform action bar that the window decor supplies when the theme shows one. */
public class DecorBar implements BarController {
    private final ActionBar bar;

    public DecorBar(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
