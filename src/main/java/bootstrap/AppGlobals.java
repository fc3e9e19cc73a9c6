package bootstrap;

/**
 * The application-wide context, for code that has no context of its own (the Realm models).
 */
public class AppGlobals {
    public static max.main.AppContext context;
}
