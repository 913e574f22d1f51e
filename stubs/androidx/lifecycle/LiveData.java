// Stands in for AndroidX LiveData: values reach observers on the main thread while their fragment is added.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    public T value;
    public boolean hasValue;
    public final List<Object[]> observers = new ArrayList<>();

    public T getValue() {
        return value;
    }

    // observe: a destroyed owner drops its observer
    public void a(Fragment owner, Observer<? super T> observer) {
        observers.add(new Object[]{owner, observer});
        if (hasValue && owner.isAdded()) {
            observer.onChanged(value);
        }
    }

    public void observeForever(Observer<? super T> observer) {
        observers.add(new Object[]{null, observer});
        if (hasValue) {
            observer.onChanged(value);
        }
    }

    /**
     * Runs on any thread here, without the main-thread check AndroidX makes, so observers are
     * called on the caller's thread.
     */
    @SuppressWarnings("unchecked")
    protected void setValue(T newValue) {
        value = newValue;
        hasValue = true;
        for (Object[] o : new ArrayList<>(observers)) {
            Fragment owner = (Fragment) o[0];
            if (owner != null && owner.destroyed) {
                observers.remove(o);
            } else if (owner == null || owner.isAdded()) {
                ((Observer<? super T>) o[1]).onChanged(newValue);
            }
        }
    }

    protected void postValue(T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }
}
