/*
 * Each page's card is built in code and stored at its position in a, and removed from a when its
 * page is destroyed. So a must be at least as long as b, or instantiateItem throws.
 * getBaseElevation returns 0 until the first card exists.
 */
package com.github.rubensousa.viewpagercards;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.cards.data.model.PageItem;

/**
 * Stand-in for the ViewPagerCards sample's card adapter, not served by Maven Central. Each page is
 * a card with the item's title, its picture (loaded from imageUrl, e.g. file:///android_asset/...)
 * and its text. Callers add a null to a for each item they add to b; a holds the card made for each
 * position while it is shown.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    public List<CardView> a = new ArrayList<>();
    public List<PageItem> b = new ArrayList<>();
    private float baseElevation;

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return position >= 0 && position < a.size() ? a.get(position) : null;
    }

    @Override
    public int getCount() {
        return b.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        PageItem item = b.get(position);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        column.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        column.addView(title);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView text = new TextView(context);
        text.setText(item.text);
        text.setGravity(Gravity.CENTER);
        column.addView(text);
        Glide.with(context).load(item.imageUrl).into(image);

        CardView card = new CardView(context);
        card.setRadius(8 * density);
        card.addView(column);
        if (baseElevation == 0) {
            baseElevation = card.getCardElevation();
        }
        card.setMaxCardElevation(baseElevation * MAX_ELEVATION_FACTOR);
        container.addView(card);
        a.set(position, card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        a.set(position, null);
    }
}
