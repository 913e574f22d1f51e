// Stands in for AndroidX ArchTaskExecutor (shrunk b.b.a.a.a_2): e the I/O executor, c() the main-thread executor.
package b.b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class a_2 {
    public static final Executor e = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "arch_disk_io");
        t.setDaemon(true);
        return t;
    });

    public static Executor c() {
        return command -> new Handler(Looper.getMainLooper()).post(command);
    }
}
