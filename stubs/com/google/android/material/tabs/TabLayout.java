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

    // Tab: d is its position
    public static class g_2 {
        public int d;
        public CharSequence text;
    }

    // OnTabSelectedListener: c selected, b unselected, a reselected
    public interface d_2 {
        void c(g_2 tab);

        void b(g_2 tab);

        void a(g_2 tab);
    }

    public final LinearLayout strip;
    public final List<g_2> tabs = new ArrayList<>();
    public final List<d_2> listeners = new ArrayList<>();
    public int selected = -1;
    public ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    // setupWithViewPager: one tab per page, rebuilt with each new adapter, selection kept in step both ways
    public void a(ViewPager viewPager, boolean autoRefresh) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.j() {
            public void a(int state) {
            }

            public void a(int position, float offset, int offsetPixels) {
            }

            public void b(int position) {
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

    // addOnTabSelectedListener
    public void a(d_2 listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public g_2 getTabAt(int index) {
        return tabs.get(index);
    }

    public void rebuild() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        for (int k = 0; pager.getAdapter() != null && k < pager.getAdapter().a(); k++) {
            g_2 tab = new g_2();
            tab.d = k;
            tab.text = pager.getAdapter().a(k);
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

    public void click(g_2 tab) {
        if (tab.d == selected) {
            for (d_2 listener : new ArrayList<>(listeners)) {
                listener.a(tab);
            }
        } else {
            select(tab.d);
            pager.setCurrentItem(tab.d);
        }
    }

    public void select(int position) {
        if (position == selected || position >= tabs.size()) {
            return;
        }
        g_2 old = selected < 0 ? null : tabs.get(selected);
        selected = position;
        for (int k = 0; k < tabs.size(); k++) {
            TextView view = (TextView) strip.getChildAt(k);
            view.setTypeface(null, k == position ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(k == position ? 0x22000000 : 0);
        }
        for (d_2 listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.b(old);
            }
            listener.c(tabs.get(position));
        }
    }
}
