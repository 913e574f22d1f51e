// Stands in for AndroidX FragmentPagerAdapter.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    public final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = getItem(position);
        fragmentManager.add(container, page, null);
        return page;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment outright, unlike AndroidX, which only detaches it.
        fragmentManager.remove((Fragment) object);
    }
}
