package max.main.manager;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Binds the element fields of an object to the views of a layout. Each class X may have a generated
 * X$MBinder beside it, which implements the Binder of one of the four holders (ViewBinder,
 * BindManager, BinderManager, ElementManager); bind runs the binders of the object's class and of
 * its superclasses, superclass first. Elements are created with the class registered through
 * binderElementClass.
 */
public class ViewBinder {

    public interface Finder {
        ImageLoader find(AppContext context, Object source, int id);

        ImageLoader findView(AppContext context, Object source, int id);
    }

    public interface ViewFinder {
        ImageLoader find(AppContext context, Object source, int id);

        ImageLoader findView(AppContext context, Object source, int id);
    }

    /** A binder overrides the bind of the finder type it uses. */
    public interface Binder<T> {
        default void bind(AppContext context, Finder finder, Object source, T target) {
        }

        default void bind(AppContext context, ViewFinder finder, Object source, T target) {
        }

        default void unBind(Object target) {
        }
    }

    /** Looks views up under the source: an activity, or a view and its descendants. */
    static class ElementFinder implements Finder, ViewFinder, BindManager.Finder,
            BinderManager.Finder, ElementManager.Finder {

        @Override
        public ImageLoader find(AppContext context, Object source, int id) {
            View view = source instanceof Activity
                    ? ((Activity) source).findViewById(id)
                    : ((View) source).findViewById(id);
            return createElement(view);
        }

        @Override
        public ImageLoader findView(AppContext context, Object source, int id) {
            return find(context, source, id);
        }
    }

    private static final ViewBinder INSTANCE = new ViewBinder();
    private static final ElementFinder FINDER = new ElementFinder();
    private static Class<? extends ImageLoader> elementClass = ImageLoader.class;

    public static ViewBinder getInstance() {
        return INSTANCE;
    }

    /** The class of the elements that finders and AppContext.element create. */
    public void binderElementClass(Class<? extends ImageLoader> type) {
        elementClass = type;
    }

    /** An element of the registered class for the view, or null for no view. */
    public static ImageLoader createElement(View view) {
        if (view == null) {
            return null;
        }
        try {
            return elementClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + elementClass.getName(), e);
        }
    }

    /** Runs the binders of target's class chain against the views under source. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bind(AppContext context, Object source, Object target) {
        List<Object> binders = new ArrayList<>();
        for (Class<?> type = target.getClass(); type != null && type != Object.class;
             type = type.getSuperclass()) {
            Object binder = loadBinder(type);
            if (binder != null) {
                binders.add(0, binder);
            }
        }
        for (Object binder : binders) {
            if (binder instanceof Binder) {
                ((Binder) binder).bind(context, (Finder) FINDER, source, target);
                ((Binder) binder).bind(context, (ViewFinder) FINDER, source, target);
            }
            if (binder instanceof BindManager.Binder) {
                ((BindManager.Binder) binder).bind(context, FINDER, source, target);
            }
            if (binder instanceof BinderManager.Binder) {
                ((BinderManager.Binder) binder).bind(context, FINDER, source, target);
            }
            if (binder instanceof ElementManager.Binder) {
                ((ElementManager.Binder) binder).bind(context, FINDER, source, target);
            }
        }
    }

    private static Object loadBinder(Class<?> type) {
        try {
            Class<?> binderClass = Class.forName(type.getName() + "$MBinder", true,
                    type.getClassLoader());
            return binderClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the binder of " + type.getName(), e);
        }
    }
}
