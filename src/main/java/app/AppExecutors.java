package app;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Executors of the app; every instance shares one single-thread disk executor. */
public class AppExecutors {

    private static final Executor DISK_IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "disk-io");
        thread.setDaemon(true);
        return thread;
    });

    public final Executor diskIO = DISK_IO;
}
