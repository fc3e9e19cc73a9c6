package max.main.manager;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Binder holder whose binders clear their fields in a typed unBind; ViewBinder runs them.
 */
public class BinderManager {

    public interface Finder {
        ImageLoader find(AppContext context, Object source, int id);

        ImageLoader findView(AppContext context, Object source, int id);
    }

    public interface Binder<T> {
        void bind(AppContext context, Finder finder, Object source, T target);

        void unBind(T target);
    }
}
