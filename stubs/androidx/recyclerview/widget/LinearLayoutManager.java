// Stands in for AndroidX LinearLayoutManager: reads positions off the RecyclerView's list view.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    // findFirstCompletelyVisibleItemPosition: past a row cut off at the top
    public int O() {
        int first = Q();
        if (first != RecyclerView.NO_POSITION && list.getChildAt(0).getTop() < list.getPaddingTop() && list.getChildCount() > 1) {
            return first + 1;
        }
        return first;
    }

    // findFirstVisibleItemPosition
    public int Q() {
        return list == null || list.getChildCount() == 0 ? RecyclerView.NO_POSITION : list.getFirstVisiblePosition();
    }
}
