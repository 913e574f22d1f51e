// Stands in for AndroidX Fragment: the kept class with its shrunk member names; FragmentActivity runs the callbacks.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class Fragment {
    public Bundle h_4;
    public boolean H;

    public FragmentActivity host;
    public View view;
    public ViewGroup container;
    public int containerId;
    public String tag;
    public boolean hasMenu;
    public boolean added;
    public boolean resumed;
    public boolean destroyed;
    public final Map<Class<?>, Object> viewModels = new HashMap<>();

    public void setArguments(Bundle args) {
        h_4 = args;
    }

    public FragmentActivity g() {
        return host;
    }

    public FragmentManager l() {
        return host == null ? null : host.getSupportFragmentManager();
    }

    public boolean isAdded() {
        return added && host != null;
    }

    /**
     * Without a host this stub throws NullPointerException, where AndroidX throws
     * IllegalStateException.
     */
    public String getString(int resId) {
        return host.getString(resId);
    }

    public View getView() {
        return view;
    }

    /**
     * This stub invalidates the menu whenever there is a host, even for an unchanged value;
     * AndroidX does so only for a changed value on an added, visible fragment.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
        if (host != null) {
            host.invalidateOptionsMenu();
        }
    }

    public void startActivity(Intent intent, Bundle options) {
        host.startActivity(intent, options);
    }

    public void onAttach(Context context) {
        H = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        H = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        H = true;
    }

    public void onResume() {
        H = true;
    }

    public void onPause() {
        H = true;
    }

    public void onDestroyView() {
        H = true;
    }

    public void onDestroy() {
        H = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
