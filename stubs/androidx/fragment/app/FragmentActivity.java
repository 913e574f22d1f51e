// Stands in for AndroidX FragmentActivity: runs its fragments' callbacks and menus, and keeps their state over recreation.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    public final FragmentManager fragmentManager = new FragmentManager(this);
    public boolean resumed;
    public ArrayList<Bundle> savedFragments;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedFragments = savedInstanceState.getParcelableArrayList("fragments");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (savedFragments == null) {
            return;
        }
        for (Bundle saved : savedFragments) {
            try {
                Fragment f = (Fragment) Class.forName(saved.getString("class")).getConstructor().newInstance();
                f.h_4 = saved.getBundle("args");
                f.containerId = saved.getInt("id");
                // Saved fragments are rebuilt here in onStart, after the subclass's onCreate has
                // run, whereas AndroidX restores them inside super.onCreate.
                fragmentManager.attach(findViewById(f.containerId), f, saved.getString("tag"), saved.getBundle("state"));
            } catch (Exception e) {
                // A fragment that cannot be rebuilt is printed and skipped here, while AndroidX
                // throws instead.
                e.printStackTrace();
            }
        }
        savedFragments = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            if (!f.resumed) {
                f.resumed = true;
                f.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            if (f.resumed) {
                f.resumed = false;
                f.onPause();
            }
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : fragmentManager.fragments) {
            // Fragments added without a container id are not saved here, though AndroidX keeps
            // them over recreation.
            if (f.containerId != 0) {
                Bundle saved = new Bundle();
                Bundle state = new Bundle();
                f.onSaveInstanceState(state);
                saved.putString("class", f.getClass().getName());
                saved.putInt("id", f.containerId);
                saved.putString("tag", f.tag);
                saved.putBundle("args", f.h_4);
                saved.putBundle("state", state);
                list.add(saved);
            }
        }
        outState.putParcelableArrayList("fragments", list);
    }

    @Override
    protected void onDestroy() {
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            fragmentManager.remove(f);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            if (f.hasMenu) {
                f.onCreateOptionsMenu(menu, getMenuInflater());
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            if (f.hasMenu) {
                f.onPrepareOptionsMenu(menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(fragmentManager.fragments)) {
            if (f.hasMenu && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
