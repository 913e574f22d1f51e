// Stands in for Material TabLayout: a row of clickable titles kept in step with a ViewPager.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static class Tab {
        public int position;
        public CharSequence text;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final LinearLayout strip;
    public final List<Tab> tabs = new ArrayList<>();
    public final List<OnTabSelectedListener> listeners = new ArrayList<>();
    public int selected = -1;
    public ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    // one tab per page, rebuilt with each new adapter, selection kept in step both ways
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {
                if (viewPager == pager) {
                    select(position);
                }
            }
        });
        if (autoRefresh) {
            viewPager.addOnAdapterChangeListener((changed, oldAdapter, newAdapter) -> {
                if (changed == pager) {
                    rebuild();
                }
            });
        }
        rebuild();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public void rebuild() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        for (int k = 0; pager.getAdapter() != null && k < pager.getAdapter().getCount(); k++) {
            Tab tab = new Tab();
            tab.position = k;
            tab.text = pager.getAdapter().getPageTitle(k);
            TextView view = new TextView(getContext());
            view.setText(tab.text);
            view.setAllCaps(true);
            view.setPadding(32, 24, 32, 24);
            view.setOnClickListener(v -> click(tab));
            strip.addView(view);
            tabs.add(tab);
        }
        select(pager.getCurrentItem());
    }

    public void click(Tab tab) {
        if (tab.position == selected) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
        } else {
            select(tab.position);
            pager.setCurrentItem(tab.position);
        }
    }

    public void select(int position) {
        if (position == selected || position >= tabs.size()) {
            return;
        }
        Tab old = selected < 0 ? null : tabs.get(selected);
        selected = position;
        for (int k = 0; k < tabs.size(); k++) {
            TextView view = (TextView) strip.getChildAt(k);
            view.setTypeface(null, k == position ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(k == position ? 0x22000000 : 0);
        }
        // Each listener gets the unselection and then the selection in turn, whereas Material
        // first tells every listener of the unselection and then of the selection.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tabs.get(position));
        }
    }
}
