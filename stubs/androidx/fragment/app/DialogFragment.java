// Stands in for AndroidX DialogFragment: shows the dialog that onCreateDialog builds.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    public Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(g());
    }

    /**
     * Builds and shows the dialog at once, unlike AndroidX, which waits for the fragment
     * lifecycle.
     */
    public void show(FragmentManager manager, String tag) {
        manager.add((ViewGroup) null, this, tag);
        dialog = onCreateDialog(null);
        dialog.setOnDismissListener(d -> new Handler(Looper.getMainLooper()).post(() -> manager.remove(this)));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
