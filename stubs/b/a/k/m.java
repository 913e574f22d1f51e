// Stands in for AppCompat AlertDialog: its Builder, built on android.app.AlertDialog.
package b.a.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class m {

    // AlertDialog.Builder
    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        // create
        public AlertDialog a() {
            // Only a title, list or single-choice items and a custom view reach this dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(a.f);
            if (a.H) {
                builder.setSingleChoiceItems(a.v, a.I, a.x);
            } else if (a.v != null) {
                builder.setItems(a.v, a.x);
            }
            if (a.z != null) {
                builder.setView(a.z);
            }
            return builder.create();
        }

        // show
        public AlertDialog b() {
            AlertDialog dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
