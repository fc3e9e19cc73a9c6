package max.main.manager;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Binder holder used by list item holders; ViewBinder runs its binders.
 */
public class ElementManager {

    public interface Finder {
        ImageLoader find(AppContext context, Object source, int id);
    }

    public interface Binder<T> {
        void bind(AppContext context, Finder finder, Object source, T target);

        default void unBind(Object target) {
        }
    }
}
