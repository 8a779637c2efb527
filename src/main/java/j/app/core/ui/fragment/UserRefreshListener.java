/*
 * A swipe-to-refresh callback that hands each refresh gesture to the static
 * Fragment_User.refreshUser; the listener itself never touches the SwipeRefreshLayout.
 */
package j.app.core.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmetec.wxhfds.ui.fragment.Fragment_User;

/**
 * Pull to refresh reloads the user.
 */
public class UserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Fragment_User fragment;

    public UserRefreshListener(Fragment_User fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        Fragment_User.refreshUser(fragment);
    }
}
