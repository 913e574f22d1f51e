/*
 * Lets the user pick an app theme from a grid of coloured circles, one per AppTheme constant in
 * declaration order. onCreateDialog builds an auto-fitting GridView backed by ThemeAdapter. The
 * adapter paints each cell with that theme's colour and shows the icon only on the theme whose
 * name equals Preferences.getAppTheme. A tap maps the grid position back through
 * AppTheme.values(), dismisses the dialog and stores the chosen constant's name under "theme_app"
 * in the default shared preferences.
 */
package app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.data.Preferences;
import app.ui.theme.AppTheme;
import app.util.AppUtils;

import b.a.k.m;
import androidx.core.content.ContextCompat;

import dapstrem.app.R;

public class ThemeDialog extends DialogFragment {

    /**
     * Caches a cell's two child views so a recycled cell skips findViewById; it is kept as the
     * cell view's tag.
     */
    public static class ThemeHolder {
        public View themeView;
        public ImageView iconView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When g() returns null, the default dialog is returned instead, because every view,
        // dimension and preference call below takes g() as its context.
        if (g() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        GridView gridView = new GridView(g());
        gridView.setLayoutParams(new GridView.LayoutParams(
                GridView.LayoutParams.MATCH_PARENT,
                GridView.LayoutParams.MATCH_PARENT
        ));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(g(), 16));
        gridView.setVerticalSpacing(AppUtils.dpToPx(g(), 16));
        // With AUTO_FIT columns, GridView fits as many 56dp columns as the width allows. For
        // example, 316dp left after the 22dp padding on each side fits 4 columns (4×56 + 3×16 =
        // 272), not 5 (5×56 + 4×16 = 344).
        gridView.setColumnWidth(AppUtils.dpToPx(g(), 56));
        int padding = AppUtils.dpToPx(g(), 22);
        gridView.setPadding(padding, padding, padding, padding);
        // Lets cells draw into the padding area while the grid scrolls, rather than being cut off
        // at the padding edge.
        gridView.setClipToPadding(false);
        // A transparent selector suppresses the default press highlight on grid cells.
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(new ThemeAdapter(g()));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes AppTheme.values() directly; this works because getCount and
            // getView use the same array order.
            AppTheme selectedAppTheme = AppTheme.values()[position];
            dismiss();
            try {
                // The enum constant's name() is stored, not its index. Any failure during the
                // write is only logged, and the dialog is already dismissed either way.
                PreferenceManager.getDefaultSharedPreferences(g()).edit().putString("theme_app", selectedAppTheme.name()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (g() != null) {
            m.a_2 builder = new m.a_2(g());
            // Custom content view without extra spacing, then the title
            builder.a.z = gridView;
            builder.a.y = 0;
            builder.a.E = false;
            builder.a.f = getString(R.string.nav_drawer_themes);
            return builder.a();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public class ThemeAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;

        public ThemeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per AppTheme constant.
            return AppTheme.values().length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, which matches the AppTheme ordinal used by the
            // click handler.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final AppTheme selectedTheme = AppTheme.values()[position];
            ThemeHolder holder;
            // A new cell is inflated and gets a holder tag; a recycled cell reuses the holder
            // stored in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_theme_dialog,
                        viewGroup, false);
                holder = new ThemeHolder();
                holder.themeView = view.findViewById(R.id.theme);
                holder.iconView = view.findViewById(R.id.icon);
                view.setTag(holder);
            } else {
                holder = (ThemeHolder) view.getTag();
            }
            // A fresh oval is created on every bind, so each cell has its own paint colour and no
            // drawable is shared between cells.
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            // The null checks let a layout without the icon or theme ids still bind without
            // failing.
            if (holder.iconView != null) {
                // Mark the theme that is currently selected
                if (Preferences.getAppTheme(context).equals(selectedTheme.name())) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    // The icon tint is grey_deepen under a light theme and white otherwise.
                    if (AppUtils.isLightTheme(context)) {
                        holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.grey_deepen));
                    } else {
                        holder.iconView.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                    }
                } else {
                    // Hiding the icon for every non-current theme clears a check that a recycled
                    // cell may still show.
                    holder.iconView.setVisibility(View.GONE);
                }
            }

            if (holder.themeView != null) {
                circle.getPaint().setColor(ContextCompat.getColor(context, selectedTheme.colorRes));
                holder.themeView.setBackground(circle);
            }

            return view;
        }
    }

}
