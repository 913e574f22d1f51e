// Stands in for AndroidX DialogFragment: shows the dialog that l (onCreateDialog) builds.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import b.k.a.g_2;

public class DialogFragment extends Fragment {
    public Dialog dialog;

    public Dialog l(Bundle savedInstanceState) {
        return new Dialog(g());
    }

    public void show(g_2 manager, String tag) {
        manager.add((ViewGroup) null, this, tag);
        dialog = l(null);
        dialog.setOnDismissListener(d -> new Handler(Looper.getMainLooper()).post(() -> manager.remove(this)));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
