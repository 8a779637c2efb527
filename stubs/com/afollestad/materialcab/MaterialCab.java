package com.afollestad.materialcab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;

/**
 * Stand-in for the MaterialCab 0.1 library (contextual action bar), not served by Maven Central
 * (only its later, different API is). start() puts a Toolbar in place of the ViewStub with the
 * given id (or reuses the Toolbar put there before) and shows the menu, title and close icon on it.
 */
public class MaterialCab implements Serializable {

    public interface Callback {
        /**
         * Returns true to show the bar.
         */
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        /**
         * Returns true to let the bar finish (it is hidden); false keeps it shown.
         */
        boolean onCabFinished(MaterialCab cab);
    }

    private static final String STATE_KEY = "material_cab";

    private transient AppCompatActivity context;
    private transient Toolbar toolbar;
    private transient Callback callback;
    private final int attacherId;
    private int menuRes;
    private int closeDrawableRes;
    private String title;
    private boolean active;

    public MaterialCab(AppCompatActivity context, int attacherId) {
        this.context = context;
        this.attacherId = attacherId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuRes);
        }
        return this;
    }

    public MaterialCab setCloseDrawableRes(int closeDrawableRes) {
        this.closeDrawableRes = closeDrawableRes;
        if (toolbar != null) {
            toolbar.setNavigationIcon(closeDrawableRes);
        }
        return this;
    }

    public MaterialCab setTitleRes(int titleRes, Object... formatArgs) {
        title = context.getString(titleRes, formatArgs);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        return this;
    }

    public MaterialCab start(Callback callback) {
        this.callback = callback;
        if (toolbar == null) {
            attach();
        }
        toolbar.setTitle(title);
        if (closeDrawableRes != 0) {
            toolbar.setNavigationIcon(closeDrawableRes);
        }
        toolbar.getMenu().clear();
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        active = callback == null || callback.onCabCreated(this, toolbar.getMenu());
        toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        return this;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Drops the menu, title and close icon set so far.
     */
    public MaterialCab reset() {
        menuRes = 0;
        closeDrawableRes = 0;
        title = null;
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.setTitle(null);
            toolbar.setNavigationIcon(null);
        }
        return this;
    }

    public void finish() {
        active = !(callback == null || callback.onCabFinished(this));
        if (toolbar != null) {
            toolbar.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    public void saveState(Bundle dest) {
        dest.putSerializable(STATE_KEY, this);
    }

    /**
     * The cab saved in source, shown again if it was active; null if none was saved.
     */
    public static MaterialCab restoreState(Bundle source, AppCompatActivity context, Callback callback) {
        if (source == null || !(source.getSerializable(STATE_KEY) instanceof MaterialCab)) {
            return null;
        }
        MaterialCab cab = (MaterialCab) source.getSerializable(STATE_KEY);
        cab.context = context;
        cab.toolbar = null;
        if (cab.active) {
            cab.start(callback);
        } else {
            cab.callback = callback;
        }
        return cab;
    }

    /**
     * Puts a Toolbar where the ViewStub is, under the same id, so a later cab finds and reuses it.
     */
    private void attach() {
        View attacher = context.findViewById(attacherId);
        if (attacher instanceof ViewStub) {
            ViewGroup parent = (ViewGroup) attacher.getParent();
            int index = parent.indexOfChild(attacher);
            parent.removeViewAt(index);
            Toolbar bar = new Toolbar(context);
            bar.setId(attacherId);
            bar.setBackgroundColor(Color.WHITE);
            parent.addView(bar, index, attacher.getLayoutParams());
            toolbar = bar;
        } else {
            toolbar = (Toolbar) attacher;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return callback != null && callback.onCabItemClicked(item);
            }
        });
    }
}
