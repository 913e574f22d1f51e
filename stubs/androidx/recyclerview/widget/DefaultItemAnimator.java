// Stands in for AndroidX DefaultItemAnimator (nothing to animate here).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
