// Stands in for AndroidX MediatorLiveData (shrunk b.n.p): a(T) setValue, b(T) postValue, a(LiveData, Observer) addSource.
package b.n;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class p<T> extends LiveData<T> {
    public final Map<LiveData<?>, Observer<?>> sources = new HashMap<>();

    public void a(T newValue) {
        setValue(newValue);
    }

    public void b(T newValue) {
        postValue(newValue);
    }

    /**
     * Unlike MediatorLiveData, the source is observed at once, even while this has no active
     * observers.
     */
    public <S> void a(LiveData<S> source, Observer<? super S> onChanged) {
        sources.put(source, onChanged);
        source.observeForever(onChanged);
    }

    public void removeSource(LiveData<?> source) {
        Observer<?> onChanged = sources.remove(source);
        if (onChanged != null) {
            source.observers.removeIf(o -> o[1] == onChanged);
        }
    }
}
