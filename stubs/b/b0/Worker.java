// Stands in for AndroidX Work's Worker: built from its class with the app context and its input; doWork true = succeeded.
package b.b0;

import android.content.Context;

public abstract class Worker {
    public final Context context;
    public final e_2 inputData;

    public Worker(Context context, e_2 inputData) {
        this.context = context;
        this.inputData = inputData;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public e_2 getInputData() {
        return inputData;
    }

    public abstract boolean doWork();
}
