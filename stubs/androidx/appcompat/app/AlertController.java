// Stands in for AppCompat AlertController: only its params holder (AlertParams) is used.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    // AlertParams
    public static class b_2 {
        public CharSequence f;                      // title
        public CharSequence[] v;                    // items
        public DialogInterface.OnClickListener x;   // item click listener
        public int I = -1;                          // checked item
        public boolean H;                           // single choice
        public View z;                              // custom view
        public int y;                               // custom view layout id
        public boolean E;                           // view spacing set
    }
}
