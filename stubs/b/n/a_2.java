// Stands in for AndroidX AndroidViewModel (shrunk b.n.a_2): b() is getApplication.
package b.n;

import android.app.Application;

public class a_2 {
    public final Application application;

    public a_2(Application application) {
        this.application = application;
    }

    public Application b() {
        return application;
    }
}
