// Stands in for AndroidX PagedList (shrunk b.s.h_2): the rows loaded so far; reading near the end loads more.
package b.s;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class h_2<T> extends AbstractList<T> {
    public final List<T> items = new ArrayList<>();
    public final b.s.e_2<?, T> source;
    public final e_2 config;
    public final Executor mainExecutor;
    public final Executor fetchExecutor;
    public final c_2 boundaryCallback;
    /**
     * These are plain runnables, not PagedList.Callback range events, and each appended page runs
     * them all.
     */
    public final List<Runnable> callbacks = new ArrayList<>();
    public boolean loading;
    public boolean endReached;
    public boolean endNotified;

    public h_2(b.s.e_2<?, T> source, e_2 config, Executor mainExecutor, Executor fetchExecutor, c_2 boundaryCallback) {
        this.source = source;
        this.config = config;
        this.mainExecutor = mainExecutor;
        this.fetchExecutor = fetchExecutor;
        this.boundaryCallback = boundaryCallback;
    }

    @Override
    public T get(int index) {
        T item = items.get(index);
        loadAround(index);
        return item;
    }

    @Override
    public int size() {
        return items.size();
    }

    public void loadAround(int index) {
        if (!endReached) {
            if (!loading && index >= items.size() - config.prefetchDistance) {
                loading = true;
                int start = items.size();
                fetchExecutor.execute(() -> {
                    List<T> page = source.isInvalid() ? null : source.loadRange(start, config.pageSize);
                    mainExecutor.execute(() -> {
                        if (page == null) {
                            return;
                        }
                        items.addAll(page);
                        endReached = page.size() < config.pageSize;
                        loading = false;
                        for (Runnable callback : new ArrayList<>(callbacks)) {
                            callback.run();
                        }
                    });
                });
            }
        } else if (index == items.size() - 1 && boundaryCallback != null && !endNotified) {
            endNotified = true;
            T itemAtEnd = items.get(index);
            mainExecutor.execute(() -> boundaryCallback.a(itemAtEnd));
        }
    }

    // BoundaryCallback: b() zero items loaded, a(item) item at end loaded.
    public static abstract class c_2 {
        public void b() {
        }

        public void a(Object itemAtEnd) {
        }
    }

    // Config
    public static class e_2 {
        public int pageSize;
        public int prefetchDistance;
        public int initialLoadSizeHint;

        // Builder: a(int) page size, b prefetch distance, c_4 initial load size, d placeholders.
        public static class a_2 {
            public int pageSize;
            public int b = -1;
            public int c_4 = -1;
            public boolean d;

            public a_2 a(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            /**
             * Unlike PagedList.Config.Builder, a page size below one is not rejected, and the
             * placeholders flag d is ignored, so size() counts only loaded rows.
             */
            public e_2 a() {
                e_2 config = new e_2();
                config.pageSize = pageSize;
                config.prefetchDistance = b < 0 ? pageSize : b;
                config.initialLoadSizeHint = c_4 < 0 ? pageSize * 3 : c_4;
                return config;
            }
        }
    }
}
