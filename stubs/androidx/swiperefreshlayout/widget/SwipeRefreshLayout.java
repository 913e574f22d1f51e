// Stands in for AndroidX SwipeRefreshLayout: pull down at the top to refresh, a spinner while refreshing.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public OnRefreshListener listener;
    public boolean refreshing;
    public final ProgressBar spinner;
    float startY;
    boolean armed;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setElevation(dp(6));
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(dp(40), dp(40), Gravity.CENTER_HORIZONTAL));
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used here, whereas AndroidX cycles the spinner through all the
        // given colours; the progress background below is also a plain rectangle rather than
        // AndroidX's circle.
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    public void setProgressBackgroundColorSchemeResource(int colorResId) {
        spinner.setBackgroundColor(getContext().getColor(colorResId));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    // isRefreshing
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                View content = getChildAt(getChildAt(0) == spinner ? 1 : 0);
                armed = isEnabled() && !refreshing && !(content != null && content.canScrollVertically(-1));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (armed && event.getY() - startY > dp(64)) {
                    armed = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                armed = false;
        }
        return super.dispatchTouchEvent(event) || armed;
    }
}
