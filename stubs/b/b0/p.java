// Stands in for AndroidX WorkInfo (shrunk b.b0.p).
package b.b0;

import java.util.Set;

public class p {
    public final String name;
    public final Set<String> tags;
    public State state;

    public p(String name, Set<String> tags, State state) {
        this.name = name;
        this.tags = tags;
        this.state = state;
    }

    public enum State {
        /**
         * Lacks the BLOCKED state that AndroidX WorkInfo.State has.
         */
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }
}
