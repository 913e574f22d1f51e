// Stands in for AndroidX OneTimeWorkRequest (shrunk b.b0.k) and its Builder k.a_2.
package b.b0;

public class k extends r {
    public k(r.a_2 builder) {
        super(builder);
    }

    public static class a_2 extends r.a_2 {
        public a_2(Class<? extends Worker> workerClass) {
            super(workerClass);
        }

        @Override
        public r a() {
            return new k(this);
        }
    }
}
