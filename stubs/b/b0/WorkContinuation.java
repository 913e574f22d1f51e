// Stands in for AndroidX WorkContinuation: a() enqueues the unique work.
package b.b0;

public class WorkContinuation {
    public final q manager;
    public final String name;
    public final k request;

    public WorkContinuation(q manager, String name, k request) {
        this.manager = manager;
        this.name = name;
        this.request = request;
    }

    public void a() {
        manager.enqueue(name, request);
    }
}
