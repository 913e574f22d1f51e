// Stands in for AndroidX FragmentManager: adds, replaces and removes fragments at once.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public final FragmentActivity activity;
    public final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * AndroidX adds fragments through a FragmentTransaction whose commit runs later; here the
     * fragment is attached and its callbacks run at once.
     */
    public void add(int containerViewId, Fragment f, String tag) {
        f.containerId = containerViewId;
        attach((ViewGroup) activity.findViewById(containerViewId), f, tag, null);
    }

    public void add(ViewGroup container, Fragment f, String tag) {
        attach(container, f, tag, null);
    }

    public void replace(int containerViewId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(fragments)) {
            if (old.containerId == containerViewId) {
                remove(old);
            }
        }
        add(containerViewId, f, tag);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : fragments) {
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    public void attach(ViewGroup container, Fragment f, String tag, Bundle state) {
        fragments.add(f);
        f.container = container;
        f.tag = tag;
        f.host = activity;
        f.added = true;
        f.destroyed = false;
        f.onAttach(activity);
        f.onCreate(state);
        f.view = f.onCreateView(activity.getLayoutInflater(), container, state);
        if (f.view != null) {
            if (container != null) {
                container.addView(f.view);
            }
            f.onViewCreated(f.view, state);
        }
        f.onActivityCreated(state);
        if (activity.resumed) {
            f.resumed = true;
            f.onResume();
        }
    }

    public void remove(Fragment f) {
        if (!fragments.contains(f)) {
            return;
        }
        // Fragments whose container sits inside this fragment's view are removed first here, in
        // place of the separate child fragment manager AndroidX uses.
        for (Fragment child : new ArrayList<>(fragments)) {
            if (child != f && f.view != null && isInside(child.container, f.view)) {
                remove(child);
            }
        }
        if (f.resumed) {
            f.resumed = false;
            f.onPause();
        }
        f.onDestroyView();
        if (f.view != null && f.container != null) {
            f.container.removeView(f.view);
        }
        f.onDestroy();
        f.destroyed = true;
        f.added = false;
        fragments.remove(f);
        f.host = null;
        activity.invalidateOptionsMenu();
    }

    public static boolean isInside(View view, View ancestor) {
        while (view != null) {
            if (view == ancestor) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }
}
