/*
 * Writes log lines to the Android system log through Log.println, prefixing every tag and
 * appending a stack trace when a Throwable is given. One eagerly created instance is shared
 * through INSTANCE and getInstance, since the constructor is private. The output methods do not
 * check the level themselves. isLoggable compares against a minimum that starts at WARN, so
 * filtering happens only where callers ask it first, as Logger does.
 */
package logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AndroidLogger implements LogPrinter {
   private int minLevel = Log.WARN;
   private String tagPrefix = "unknown";

   public static final AndroidLogger INSTANCE = new AndroidLogger();

   private AndroidLogger() {}
   public static AndroidLogger getInstance() {
      return INSTANCE;
   }

   private static String appendStackTrace(String message, Throwable throwable) {
      return message + "\n" + stackTraceOf(throwable);
   }

   /**
    * Returns an empty string for a null throwable, so appendStackTrace then leaves only the
    * message plus a trailing newline.
    */
   private static String stackTraceOf(Throwable throwable) {
      if (throwable != null) {
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         throwable.printStackTrace(pw);
         return sw.toString();
      } else {
         return "";
      }
   }

   /**
    * With the default prefix, tag "Net" becomes "unknown:Net"; a null prefix leaves the tag
    * unchanged.
    */
   private String prefixTag(String baseTag) {
      return tagPrefix != null ? tagPrefix + ":" + baseTag : baseTag;
   }

   private void printLine(int level, String baseTag, String msg) {
      Log.println(level, prefixTag(baseTag), msg);
   }

   private void printLineThrowable(int level, String baseTag, String msg, Throwable e) {
      Log.println(level, prefixTag(baseTag), appendStackTrace(msg, e));
   }

   /**
    * A level is loggable when it is at least the configured minimum level.
    */
   @Override
   public boolean isLoggable(int level) {
      return minLevel <= level;
   }

   @Override
   public void d(String tag, String msg) {
      printLine(Log.DEBUG, tag, msg);
   }

   @Override
   public void d(String tag, String msg, Throwable e) {
      printLineThrowable(Log.DEBUG, tag, msg, e);
   }

   @Override
   public void e(String tag, String msg) {
      printLine(Log.ERROR, tag, msg);
   }

   @Override
   public void e(String tag, String msg, Throwable e) {
      printLineThrowable(Log.ERROR, tag, msg, e);
   }

   @Override
   public void v(String tag, String msg) {
      printLine(Log.VERBOSE, tag, msg);
   }

   @Override
   public void w(String tag, String msg) {
      printLine(Log.WARN, tag, msg);
   }

   @Override
   public void w(String tag, String msg, Throwable e) {
      printLineThrowable(Log.WARN, tag, msg, e);
   }

   /**
    * Printed at ERROR priority through Log.println rather than Log.wtf, so it goes out as an
    * ordinary error line.
    */
   @Override
   public void wtf(String tag, String msg) {
      printLine(Log.ERROR, tag, msg);
   }

   @Override
   public void wtf(String tag, String msg, Throwable e) {
      printLineThrowable(Log.ERROR, tag, msg, e);
   }
}
