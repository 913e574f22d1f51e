// Stands in for AndroidX ViewPager: shows the current page's fragment only (no swiping).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, FragmentPagerAdapter oldAdapter, FragmentPagerAdapter newAdapter);
    }

    public FragmentPagerAdapter adapter;
    public int current;
    public Object page;
    final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter newAdapter) {
        FragmentPagerAdapter old = adapter;
        dropPage();
        adapter = newAdapter;
        current = 0;
        // Only the current page's fragment exists here, whereas AndroidX also builds neighbouring
        // pages up to the offscreen limit, one on each side by default.
        showPage(0);
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this, old, newAdapter);
        }
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        // Before the pager is attached to a window the call is dropped here, while AndroidX
        // ViewPager still moves to the item.
        if (adapter == null || adapter.getCount() == 0 || !isAttachedToWindow()) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        if (!changed && page != null) {
            return;
        }
        dropPage();
        current = item;
        showPage(item);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(pageListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    void showPage(int position) {
        try {
            if (adapter != null && position < adapter.getCount()) {
                page = adapter.instantiateItem(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dropPage() {
        try {
            if (adapter != null && page != null) {
                adapter.destroyItem(this, current, page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        page = null;
    }
}
