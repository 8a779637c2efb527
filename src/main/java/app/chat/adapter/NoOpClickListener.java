/*
 * A click listener that does nothing; its adapter argument is ignored and not kept.
 */
package app.chat.adapter;

import android.view.View;

import com.evmetec.wxhfds.adapter.OrderAdapter;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(OrderAdapter orderAdapter) {
    }
    
    
    @Override
    public void onClick(View view) {
        // Do nothing
    }
}
