// Stands in for AndroidX LivePagedListBuilder (shrunk b.s.f_2): a new PagedList each time the source's tables change.
package b.s;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;

@SuppressWarnings({"rawtypes", "unchecked"})
public class f_2 {
    public final Executor fetchExecutor;
    public final e_2.a_2 factory;
    public final h_2.e_2 config;
    public final Executor mainExecutor;
    public final h_2.c_2 boundaryCallback;

    public f_2(Executor fetchExecutor, Object initialKey, e_2.a_2 factory, h_2.e_2 config,
               Executor mainExecutor, Executor backgroundExecutor, h_2.c_2 boundaryCallback) {
        this.fetchExecutor = fetchExecutor;
        this.factory = factory;
        this.config = config;
        this.mainExecutor = mainExecutor;
        this.boundaryCallback = boundaryCallback;
    }

    // Starts loading on the fetch executor as soon as this is called, whereas the AndroidX builder
    // waits until the LiveData is observed.
    public LiveData b() {
        b.n.p<h_2> data = new b.n.p<>();
        build(data);
        return data;
    }

    public void build(b.n.p<h_2> data) {
        fetchExecutor.execute(() -> {
            try {
                e_2 source = factory.a();
                source.addInvalidatedCallback(() -> build(data));
                h_2 list = new h_2(source, config, mainExecutor, fetchExecutor, boundaryCallback);
                int count = Math.max(config.initialLoadSizeHint, data.value == null ? 0 : data.value.size());
                list.items.addAll(source.loadRange(0, count));
                list.endReached = list.items.size() < count;
                mainExecutor.execute(() -> {
                    data.a(list);
                    if (list.isEmpty() && boundaryCallback != null) {
                        boundaryCallback.b();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
