/*
 * A single eagerly created instance holds one Logger and one Gson, so every caller of getInstance
 * shares them. Strings come from the StringChecker singleton.
 */
package max.main;

import com.google.gson.Gson;

import logging.Logger;
import util.StringChecker;

/**
 * Process-wide helpers of the framework: logging, string formatting and JSON.
 */
public class Core {

    private static final Core INSTANCE = new Core();

    private final Logger logger = new Logger();
    private final Gson json = new Gson();

    public static Core getInstance() {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }

    public StringChecker getStrings() {
        return StringChecker.getInstance();
    }

    public Gson getJson() {
        return json;
    }
}
