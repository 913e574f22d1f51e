// Stands in for AndroidX WorkManager (shrunk b.b0.q): runs workers for real on background threads.
package b.b0;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class q {
    public static q instance;

    public final Context context;
    /**
     * Work lives only in memory here and is lost with the process, whereas AndroidX WorkManager
     * persists it and runs it again after restarts.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "work_manager");
        t.setDaemon(true);
        return t;
    });
    public final List<p> works = new ArrayList<>();
    public final Map<String, b.n.p<List<p>>> tagData = new HashMap<>();

    public q(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        instance = new q(context.getApplicationContext());
    }

    public static q a() {
        return instance;
    }

    /**
     * The policy is ignored here; enqueue always cancels unfinished work of the same name, as
     * REPLACE does in AndroidX.
     */
    public WorkContinuation a(String name, g_2 policy, k request) {
        return new WorkContinuation(this, name, request);
    }

    public synchronized LiveData<List<p>> a(String tag) {
        b.n.p<List<p>> data = tagData.get(tag);
        if (data == null) {
            data = new b.n.p<>();
            tagData.put(tag, data);
            data.b(snapshot(tag));
        }
        return data;
    }

    public synchronized void enqueue(String name, k request) {
        for (p old : works) {
            if (name.equals(old.name) && !old.state.isFinished()) {
                setState(old, p.State.CANCELLED);
            }
        }
        p info = new p(name, request.tags, p.State.ENQUEUED);
        works.add(0, info);
        setState(info, p.State.ENQUEUED);
        executor.execute(() -> run(info, request));
    }

    public void run(p info, k request) {
        synchronized (this) {
            if (info.state != p.State.ENQUEUED) {
                return;
            }
            setState(info, p.State.RUNNING);
        }
        boolean succeeded = false;
        try {
            Worker worker = request.workerClass.getConstructor(Context.class, e_2.class).newInstance(context, request.spec.e);
            succeeded = worker.doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            if (info.state == p.State.RUNNING) {
                setState(info, succeeded ? p.State.SUCCEEDED : p.State.FAILED);
            }
        }
    }

    public void setState(p info, p.State state) {
        info.state = state;
        for (String tag : info.tags) {
            b.n.p<List<p>> data = tagData.get(tag);
            if (data != null) {
                data.b(snapshot(tag));
            }
        }
    }

    public List<p> snapshot(String tag) {
        List<p> list = new ArrayList<>();
        for (p info : works) {
            if (info.tags.contains(tag)) {
                list.add(new p(info.name, info.tags, info.state));
            }
        }
        return list;
    }
}
