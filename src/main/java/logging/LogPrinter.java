/*
 * Contract for a log backend: callers can check isLoggable for a level first, and each level
 * method takes a tag, the text and, in some overloads, a throwable.
 */
package logging;

/**
 * Writes log lines at the Android log levels.
 */
public interface LogPrinter {

   boolean isLoggable(int level);

   void d(String tag, String msg);

   void d(String tag, String msg, Throwable e);

   void e(String tag, String msg);

   void e(String tag, String msg, Throwable e);

   void v(String tag, String msg);

   void w(String tag, String msg);

   void w(String tag, String msg, Throwable e);

   void wtf(String tag, String msg);

   void wtf(String tag, String msg, Throwable e);
}
