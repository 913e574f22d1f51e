// Stands in for AndroidX Paging's positional DataSource (shrunk b.s.e_2) and its Factory (e_2.a_2).
package b.s;

import java.util.ArrayList;
import java.util.List;

public abstract class e_2<K, V> {
    public boolean invalid;
    public final List<Runnable> invalidatedCallbacks = new ArrayList<>();

    /**
     * Returns rows directly, unlike the callback-based loads of the Paging positional DataSource.
     */
    public abstract List<V> loadRange(int startPosition, int loadCount);

    public synchronized void invalidate() {
        if (!invalid) {
            invalid = true;
            for (Runnable callback : invalidatedCallbacks) {
                callback.run();
            }
        }
    }

    public synchronized boolean isInvalid() {
        return invalid;
    }

    public synchronized void addInvalidatedCallback(Runnable callback) {
        invalidatedCallbacks.add(callback);
        if (invalid) {
            callback.run();
        }
    }

    public static abstract class a_2<K, V> {
        public abstract e_2<K, V> a();
    }
}
