// Stands in for AndroidX ViewPager: shows the current page's fragment only (no swiping).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.k.a.m;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    // OnPageChangeListener
    public interface j {
        void a(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int position);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, m oldAdapter, m newAdapter);
    }

    public m adapter;
    public int current;
    public Object page;
    final List<j> pageListeners = new ArrayList<>();
    final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(m newAdapter) {
        m old = adapter;
        dropPage();
        adapter = newAdapter;
        current = 0;
        showPage(0);
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this, old, newAdapter);
        }
    }

    public m getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.a() == 0 || !isAttachedToWindow()) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        boolean changed = item != current;
        if (!changed && page != null) {
            return;
        }
        dropPage();
        current = item;
        showPage(item);
        if (changed) {
            for (j listener : new ArrayList<>(pageListeners)) {
                listener.b(item);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(j listener) {
        pageListeners.add(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    void showPage(int position) {
        try {
            if (adapter != null && position < adapter.a()) {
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
