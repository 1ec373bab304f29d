package actionbar;

/**
 * The action bar a screen shows, whichever view stands behind it: the window decor's bar or a
 * toolbar from the layout.
 */
public interface BarController {
    void setHomeAsUpEnabled(boolean enabled);

    void setTitle(CharSequence title);

    // Called before the bar is replaced. A bar that holds nothing of the screen's has nothing to
    // let go.
    default void release() {
    }
}
