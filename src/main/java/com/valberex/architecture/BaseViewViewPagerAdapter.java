/*
 * Shows a fixed list of BaseView pages in a ViewPager, with each view serving as its own page key:
 * instantiateItem adds the view at a position to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes it again.
 */
package com.valberex.architecture;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valberex.architecture.view.BaseView;

import java.util.List;

public abstract class BaseViewViewPagerAdapter extends PagerAdapter {
    private final List<BaseView> views;

    protected BaseViewViewPagerAdapter(List<BaseView> views) {
        this.views = views;
    }

    public BaseView getItem(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every key this adapter hands out is a BaseView taken from its own
        // list.
        container.removeView((BaseView) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
