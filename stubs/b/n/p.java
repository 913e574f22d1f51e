// Stands in for AndroidX MediatorLiveData (shrunk b.n.p): a(T) setValue, b(T) postValue, a(LiveData, Observer) addSource.
package b.n;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class p<T> extends LiveData<T> {
    public void a(T newValue) {
        setValue(newValue);
    }

    public void b(T newValue) {
        postValue(newValue);
    }

    public <S> void a(LiveData<S> source, Observer<? super S> onChanged) {
        source.observeForever(onChanged);
    }
}
