/*
 * Click handler for the prepay screen whose action code, fixed at construction, selects what a tap
 * does on the ActivityPrePay target: codes 0 and 1 choose payment card 1 or 2 and restyle both
 * card layouts, codes 2 to 5 forward to onOptionClick with options 1 to 4, and codes 6 and 7 open
 * H5Activity on the user-protocol or privacy-agreement page. The target is held as Object and cast
 * per case, so its type is only checked on click.
 */
package com.evmetec.wxhfds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evmetec.wxhfds.R;

public final class PrePayClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PrePayClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivityPrePay activityPrePay = (ActivityPrePay) this.target;
                // The index is stored before the backgrounds change and refreshPayView is called
                // last, so that call runs with the new selection already in place.
                activityPrePay.selectedIndex = 0;
                LinearLayout linearLayout = (LinearLayout) activityPrePay.findViewById(R.id.ll_card1);
                if (linearLayout != null) {
                    linearLayout.setBackgroundResource(R.drawable.bg_pay_select);
                }
                // The other card is reset to the unselected background, keeping exactly one card
                // highlighted whenever both layouts exist.
                LinearLayout linearLayout2 = (LinearLayout) activityPrePay.findViewById(R.id.ll_card2);
                if (linearLayout2 != null) {
                    linearLayout2.setBackgroundResource(R.drawable.bg_pay_unselcted);
                }
                activityPrePay.refreshPayView();
                return;
            case 1:
                ActivityPrePay activityPrePay2 = (ActivityPrePay) this.target;
                activityPrePay2.selectedIndex = 1;
                LinearLayout linearLayout3 = (LinearLayout) activityPrePay2.findViewById(R.id.ll_card2);
                if (linearLayout3 != null) {
                    linearLayout3.setBackgroundResource(R.drawable.bg_pay_select);
                }
                LinearLayout linearLayout4 = (LinearLayout) activityPrePay2.findViewById(R.id.ll_card1);
                if (linearLayout4 != null) {
                    linearLayout4.setBackgroundResource(R.drawable.bg_pay_unselcted);
                }
                activityPrePay2.refreshPayView();
                return;
            case 2:
                // Option numbers are the action code minus one, e.g. action 4 passes option 3.
                ActivityPrePay.onOptionClick((ActivityPrePay) this.target, 1);
                return;
            case 3:
                ActivityPrePay.onOptionClick((ActivityPrePay) this.target, 2);
                return;
            case 4:
                ActivityPrePay.onOptionClick((ActivityPrePay) this.target, 3);
                return;
            case 5:
                ActivityPrePay.onOptionClick((ActivityPrePay) this.target, 4);
                return;
            case 6:
                ActivityPrePay activityPrePay3 = (ActivityPrePay) this.target;
                try {
                    // The page address is passed under the "url" key of the intent extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://api.example/h5/user_protocol.html");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // Class.forName loads the class from its own name and can throw the checked
                    // ClassNotFoundException; that is caught below, logged, and the click then
                    // does nothing.
                    intent.setClass(activityPrePay3, Class.forName(H5Activity.class.getName()));
                    activityPrePay3.startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case 7:
                ActivityPrePay activityPrePay4 = (ActivityPrePay) this.target;
                try {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", "https://api.example/h5/privacy_agreement.html");
                    Intent intent2 = new Intent();
                    intent2.putExtras(bundle2);
                    intent2.setClass(activityPrePay4, Class.forName(H5Activity.class.getName()));
                    activityPrePay4.startActivity(intent2);
                    return;
                } catch (ClassNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                // Action codes outside 0 to 7 throw NullPointerException on click.
                throw new NullPointerException();
        }
    }
}
