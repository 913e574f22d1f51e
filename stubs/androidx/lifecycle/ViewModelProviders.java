// Stands in for AndroidX ViewModelProviders: one view model per class, kept for the fragment.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;

public class ViewModelProviders {
    public final Fragment fragment;

    public ViewModelProviders(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ViewModelProviders of(Fragment fragment) {
        return new ViewModelProviders(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> modelClass) {
        try {
            Object model = fragment.viewModels.get(modelClass);
            if (model == null) {
                // Only a constructor taking an Application is tried here; AndroidX also builds
                // models with no-argument constructors.
                model = modelClass.getConstructor(android.app.Application.class).newInstance(fragment.g().getApplication());
                fragment.viewModels.put(modelClass, model);
            }
            return (T) model;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
