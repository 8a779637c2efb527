/*
 * An immutable value for one help entry: two strings, two colour ints and the TimeInterpolator
 * used for the entry's expand animation.
 */
package j.app.core.ui.expand;

import android.animation.TimeInterpolator;

/**
 * One question of the help list: its text, the row and expanded-part colours, and the
 * interpolator of its expand animation.
 */
public class HelpItem {
    public final String title;
    public final String description;
    /**
     * Every field is final and set only in the constructor, so an item cannot change once built.
     */
    public final int colorRes;
    public final int expandColorRes;
    public final TimeInterpolator interpolator;

    public HelpItem(String title, String description, int colorRes, int expandColorRes, TimeInterpolator interpolator) {
        this.title = title;
        this.description = description;
        this.colorRes = colorRes;
        this.expandColorRes = expandColorRes;
        this.interpolator = interpolator;
    }
}
