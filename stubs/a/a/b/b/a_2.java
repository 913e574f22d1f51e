// Stands in for AndroidX ViewModelProviders (shrunk a.a.b.b.a_2): one view model per class, kept for the fragment.
package a.a.b.b;

import androidx.fragment.app.Fragment;

public class a_2 {
    public final Fragment fragment;

    public a_2(Fragment fragment) {
        this.fragment = fragment;
    }

    public static a_2 a(Fragment fragment) {
        return new a_2(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> modelClass) {
        try {
            Object model = fragment.viewModels.get(modelClass);
            if (model == null) {
                model = modelClass.getConstructor(android.app.Application.class).newInstance(fragment.g().getApplication());
                fragment.viewModels.put(modelClass, model);
            }
            return (T) model;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
