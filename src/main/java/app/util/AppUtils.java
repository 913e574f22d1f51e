/*
 * Collects static helpers for the screens: menu icon tinting, asset reading, screen size and theme
 * checks, dp conversion, refresh colours, YouTube link building, opening links, and a
 * share-or-open dialog. Failures in asset reading, dialog showing and link opening are printed and
 * swallowed, so callers get a default value or nothing instead of an exception. createShareArgs
 * and showShareDialog work as a pair: ShareDialog reads the title and link keys that
 * createShareArgs writes.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import b.a.k.m;

import dapstrem.app.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Helpers shared by the screens. */
public class AppUtils {

    public static void tintMenuIcon(Context context, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate gives this item its own drawable state, so tinting it white does not also
            // tint the same icon elsewhere.
            icon = icon.mutate();
            icon.setTint(Color.WHITE);
            item.setIcon(icon);
        }
    }

    /** The asset's text, "" when it can't be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isTablet(Context context) {
        // Both the large and the extra-large screen size classes count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        // False when the theme does not resolve isLightTheme at all.
        return context.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true) && value.data != 0;
    }

    // the refresh spinner's colour (progress) or its background's
    public static int getRefreshColor(Context context, boolean progress) {
        // Returns colour resource ids, not colour values; the context is not read.
        return progress ? R.color.refresh_progress : R.color.refresh_background;
    }

    public static Bundle createShareArgs(String title, String link, String description, String id, String scheme) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("description", description);
        args.putString("id", id);
        args.putString("scheme", scheme);
        return args;
    }

    public static void showShareDialog(FragmentActivity activity, FragmentManager manager, Bundle args) {
        try {
            // A manager passed in wins; the activity's support manager is only a fallback.
            if (manager == null && activity != null) {
                manager = activity.getSupportFragmentManager();
            }
            ShareDialog dialog = new ShareDialog();
            dialog.setArguments(args);
            // Any exception from show is printed, and the dialog is not shown.
            dialog.show(manager, "share_dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is appended as it is, without encoding.
     */
    public static String getChannelUrl(String id) {
        return "https://www.youtube.com/channel/" + id;
    }

    public static String getPlaylistUrl(String id) {
        return "https://www.youtube.com/playlist?list=" + id;
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // Exceptions, such as no app being able to handle the link, are caught.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Titled by the args' title: share the link (chooser) or open it.
    public static class ShareDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Falls back to the base dialog when g() or h_4 is null.
            if (g() == null || h_4 == null) {
                return super.onCreateDialog(savedInstanceState);
            }
            String title = h_4.getString("title", "");
            String link = h_4.getString("link", "");
            m.a_2 builder = new m.a_2(g());
            builder.a.f = title;
            // Item 0 shares and item 1 opens; the listener below relies on this order.
            builder.a.v = new CharSequence[]{getString(R.string.action_share), getString(R.string.action_open)};
            builder.a.x = (dialog, which) -> {
                try {
                    if (which == 0) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, title);
                        send.putExtra(Intent.EXTRA_TEXT, link);
                        // The chooser is titled with the title, which is also sent as the subject.
                        startActivity(Intent.createChooser(send, title), null);
                    } else {
                        openUrl(g(), link);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses after either action, even when that action failed.
                dialog.dismiss();
            };
            return builder.a();
        }
    }
}
