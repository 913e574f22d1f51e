// Stands in for AndroidX FragmentPagerAdapter (shrunk b.k.a.m): a() count, b(int) page, a(int) title.
package b.k.a;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class m {
    public final g_2 fragmentManager;

    public m(g_2 fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int a();

    public abstract Fragment b(int position);

    public CharSequence a(int position) {
        return null;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = b(position);
        fragmentManager.add(container, page, null);
        return page;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.remove((Fragment) object);
    }
}
