// Stands in for AndroidX WorkRequest (shrunk b.b0.r) and its Builder r.a_2 (c work spec, d tags).
package b.b0;

import java.util.HashSet;
import java.util.Set;

public abstract class r {
    public final Class<? extends Worker> workerClass;
    public final WorkSpec spec;
    public final Set<String> tags;

    public r(a_2 builder) {
        workerClass = builder.workerClass;
        spec = builder.c;
        tags = new HashSet<>(builder.d);
    }

    public static abstract class a_2 {
        public final Class<? extends Worker> workerClass;
        public WorkSpec c = new WorkSpec();
        public Set<String> d = new HashSet<>();

        public a_2(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public a_2 a(String tag) {
            d.add(tag);
            return this;
        }

        public abstract r a();
    }
}
