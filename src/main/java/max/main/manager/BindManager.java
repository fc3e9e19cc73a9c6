package max.main.manager;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Binder holder whose binders use a single-method finder; ViewBinder runs them.
 */
public class BindManager {

    public interface Finder {
        ImageLoader find(AppContext context, Object source, int id);
    }

    public interface Binder<T> {
        void bind(AppContext context, Finder finder, Object source, T target);

        default void unBind(Object target) {
        }
    }
}
