/*
 * Every method asks the shared printer about the level before building the tag or message. Tags
 * come either from a caller-supplied string or from a class's simple name. The Format variants run
 * String.format only after the check passes, so no formatting work is done while a level is off.
 * With the initial AndroidLogger printer and its WARN minimum, debug, info and verbose calls are
 * dropped here.
 */
package logging;

import android.util.Log;

/**
 * Static logging facade that forwards to a {@link LogPrinter} when the level is enabled.
 */
public class Logger {
   /**
    * Static and set once to the AndroidLogger singleton, so all calls through this class share
    * that one printer.
    */
   private static LogPrinter printer = AndroidLogger.getInstance();

   public static void debug(String tag, String msg) {
      if (printer.isLoggable(Log.DEBUG)) {
         printer.d(tag, msg);
      }
   }

   public static void debug(String tag, String msg, Throwable e) {
      if (printer.isLoggable(Log.DEBUG)) {
         printer.d(tag, msg, e);
      }
   }

   public static void debug(Class<?> clazz, String msg) {
      if (printer.isLoggable(Log.DEBUG)) {
         printer.d(tagOf(clazz), msg);
      }
   }

   public static void info(Class<?> clazz, String msg) {
      if (printer.isLoggable(Log.INFO)) {
         printer.d(tagOf(clazz), msg);
      }
   }

   /**
    * Plain alias for debug(Class, String), so it follows the DEBUG gate.
    */
   public static void log(Class<?> clazz, String msg) {
      debug(clazz, msg);
   }

   public static void debugFormat(Class<?> clazz, String msg, Object arg0) {
      if (printer.isLoggable(Log.DEBUG)) {
         printer.d(tagOf(clazz), format(msg, arg0));
      }
   }

   public static void error(Class<?> clazz, String msg) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tagOf(clazz), msg);
      }
   }

   public static void error(Class<?> clazz, String msg, Throwable e) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tagOf(clazz), msg, e);
      }
   }

   public static void errorFormat(Class<?> clazz, String msg, Object... args) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tagOf(clazz), format(msg, args));
      }
   }

   public static void errorThrowableFormat(Class<?> clazz, Throwable e, String msg, Object... args) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tagOf(clazz), format(msg, args), e);
      }
   }

   public static void errorTagged(String tag, String msg) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tag, msg);
      }
   }

   public static void errorTagged(String tag, String msg, Throwable e) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tag, msg, e);
      }
   }

   public static void errorTaggedFormat(String tag, String msg, Object... args) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.e(tag, format(msg, args));
      }
   }

   /**
    * Passes a null Locale, which String.format treats as no localization, so output does not vary
    * with the device's language settings. For example, format("Preparing frame %d", 5) gives
    * "Preparing frame 5". A pattern that needs more arguments than given throws
    * MissingFormatArgumentException to the caller.
    */
   private static String format(String msg, Object... args) {
      return String.format(null, msg, args);
   }

   /**
    * Uses getSimpleName, so app.model.FileItem is tagged "FileItem" and a nested class gets only
    * its own name.
    */
   private static String tagOf(Class<?> type) {
      return type.getSimpleName();
   }

   /**
    * Lets callers skip building costly arguments, as FramePreloader does before boxing frame
    * numbers.
    */
   public static boolean isLoggable(int level) {
      return printer.isLoggable(level);
   }

   public static void verbose(Class<?> clazz, String msg) {
      if (printer.isLoggable(Log.VERBOSE)) {
         printer.v(tagOf(clazz), msg);
      }
   }

   public static void verboseFormat(Class<?> clazz, String msg, Object arg0) {
      if (printer.isLoggable(Log.VERBOSE)) {
         printer.v(tagOf(clazz), format(msg, arg0));
      }
   }

   public static void verboseFormat2(Class<?> clazz, String msg, Object arg0, Object arg1) {
      if (printer.isLoggable(Log.VERBOSE)) {
         printer.v(tagOf(clazz), format(msg, arg0, arg1));
      }
   }

   /**
    * Checks the VERBOSE gate, then calls verbose, which checks it again; the outcome matches the
    * sibling overloads.
    */
   public static void verboseFormat3(Class<?> clazz, String msg, Object arg0, Object arg1,
         Object arg2) {
      if (isLoggable(Log.VERBOSE)) {
         verbose(clazz, format(msg, arg0, arg1, arg2));
      }
   }

   public static void verboseFormat4(Class<?> clazz, String msg, Object arg0, Object arg1,
         Object arg2, Object arg3) {
      if (printer.isLoggable(Log.VERBOSE)) {
         printer.v(tagOf(clazz), format(msg, arg0, arg1, arg2, arg3));
      }
   }

   public static void verboseFormatArgs(Class<?> clazz, String msg, Object... args) {
      if (printer.isLoggable(Log.VERBOSE)) {
         printer.v(tagOf(clazz), format(msg, args));
      }
   }

   public static void warn(Class<?> clazz, String msg) {
      if (printer.isLoggable(Log.WARN)) {
         printer.w(tagOf(clazz), msg);
      }
   }

   public static void warn(Class<?> clazz, String msg, Throwable e) {
      if (printer.isLoggable(Log.WARN)) {
         printer.w(tagOf(clazz), msg, e);
      }
   }

   public static void warnFormat(Class<?> clazz, String msg, Object... args) {
      if (printer.isLoggable(Log.WARN)) {
         printer.w(tagOf(clazz), format(msg, args));
      }
   }

   /**
    * Same double check as verboseFormat3: the WARN gate is tested here and again inside warn.
    */
   public static void warnThrowableFormat(Class<?> clazz, Throwable e, String msg, Object... args) {
      if (isLoggable(Log.WARN)) {
         warn(clazz, format(msg, args), e);
      }
   }

   public static void warnTaggedFormat(String tag, String msg, Object... args) {
      if (printer.isLoggable(Log.WARN)) {
         printer.w(tag, format(msg, args));
      }
   }

   /**
    * wtf calls are gated on ERROR, matching the priority AndroidLogger prints them at.
    */
   public static void wtf(String tag, String msg) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.wtf(tag, msg);
      }
   }

   public static void wtf(Class<?> clazz, String msg, Throwable e) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.wtf(tagOf(clazz), msg, e);
      }
   }

   public static void wtfFormat(String tag, String msg, Object... args) {
      if (printer.isLoggable(Log.ERROR)) {
         printer.wtf(tag, format(msg, args));
      }
   }
}
