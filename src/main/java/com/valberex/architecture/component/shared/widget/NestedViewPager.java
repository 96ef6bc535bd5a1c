/*
 * ViewPager whose pages are its own inflated child views. After inflation it installs an adapter
 * that counts and returns only the visible children, in child order. Pages are kept attached and
 * are never destroyed. The swipe flag gates both touch handling and touch interception.
 */
package com.valberex.architecture.component.shared.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public class NestedViewPager extends ViewPager {

    private boolean swipe = true;

    public NestedViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setAdapter(new NestedPagerAdapter());
        // Keeps every page attached, which matters because the adapter's destroyItem does nothing.
        setOffscreenPageLimit(Integer.MAX_VALUE);
    }

    private int getVisibleChildCount() {
        int count = 0;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index).getVisibility() == VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a page position to a child by counting visible children only: with A visible, B gone
     * and C visible, position 1 returns C. Returns null when the position is past the visible
     * count.
     */
    private View getVisibleChildAt(final int position) {
        int count = 0;
        for (int index = 0; index < getChildCount(); index++) {
            if (count == position && getChildAt(index).getVisibility() == VISIBLE) {
                return getChildAt(index);
            }
            if (getChildAt(index).getVisibility() == VISIBLE) {
                count++;
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With swipe false, touches are neither consumed nor intercepted, so children still
        // receive them.
        return swipe && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return swipe && super.onInterceptTouchEvent(event);
    }

    private class NestedPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // Fails at once if the pager asks for a position beyond the visible children.
            return Objects.requireNonNull(getVisibleChildAt(position));
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            // intentionally left blank
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return getVisibleChildCount();
        }

        @Override
        public int getItemPosition(@NonNull final Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes in child
            // visibility are picked up.
            return POSITION_NONE;
        }
    }

}
