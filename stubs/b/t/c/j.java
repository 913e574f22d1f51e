// Stands in for AndroidX DefaultItemAnimator (nothing to animate here).
package b.t.c;

import androidx.recyclerview.widget.RecyclerView;

public class j extends RecyclerView.ItemAnimator {
}
