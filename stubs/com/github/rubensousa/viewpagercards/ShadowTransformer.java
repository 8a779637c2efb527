package com.github.rubensousa.viewpagercards;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ViewPagerCards sample's transformer, not served by Maven Central. While the
 * pager scrolls, the card leaving and the card arriving trade elevation, and with scaling on
 * (a(true)) also size, so the card in front stands out.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_GAIN = 0.1f;

    private final ViewPager viewPager;
    private final CardAdapter adapter;
    private boolean scaling;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the scale effect on or off; the current card grows or shrinks to match.
     */
    public void a(boolean enable) {
        scaling = enable;
        CardView current = adapter.getCardViewAt(viewPager.getCurrentItem());
        if (current != null) {
            float scale = enable ? 1 + SCALE_GAIN : 1;
            current.animate().scaleX(scale).scaleY(scale);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The sample keeps the last offset to tell which way the pager is moving. Here the card at
        // position always gets 1 - offset and the next card gets offset, so 0.25 into a scroll
        // gives them shares of 0.75 and 0.25.
        raise(adapter.getCardViewAt(position), 1 - positionOffset);
        raise(adapter.getCardViewAt(position + 1), positionOffset);
    }

    /**
     * share is how much of the front the card holds, from 0 to 1.
     */
    private void raise(CardView card, float share) {
        if (card == null) {
            return;
        }
        float base = adapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * share);
        if (scaling) {
            card.setScaleX(1 + SCALE_GAIN * share);
            card.setScaleY(1 + SCALE_GAIN * share);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The effect is applied to the adapter's cards in onPageScrolled.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
