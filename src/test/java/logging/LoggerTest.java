/*
 * Checks Logger through ShadowLog. Warn and error calls are written with the tag "unknown:" plus
 * the class's simple name or the given tag, debug calls are dropped, and wtf is written as ERROR.
 * A format mismatch in errorFormat is expected to throw IllegalFormatException.
 */
package logging;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

  static class Foo {
  }

  /** J77: warnings and errors are written with the prefixed tag; debug is below the minimum. */
  @Test
  public void writesWarnAndAboveOnly() {
    // ShadowLog keeps lines from earlier work in the same run, so it is cleared before the exact
    // count of three is checked.
    ShadowLog.clear();
    Logger.warn(Foo.class, "x");
    Logger.errorFormat(Foo.class, "%d", 5);
    Logger.debug("t", "m");
    Logger.debug(Foo.class, "m");
    // wtf is expected at ERROR level, not at Android's ASSERT level.
    Logger.wtf("t", "w");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
    assertEquals(3, logs.size());
    assertEquals(Log.WARN, logs.get(0).type);
    assertEquals("unknown:Foo", logs.get(0).tag);
    assertEquals("x", logs.get(0).msg);
    assertEquals(Log.ERROR, logs.get(1).type);
    assertEquals("5", logs.get(1).msg);
    assertEquals(Log.ERROR, logs.get(2).type);
    assertEquals("unknown:t", logs.get(2).tag);
  }

  @Test
  public void mismatchedFormatFails() {
    try {
      Logger.errorFormat(Foo.class, "%d", "five");
    } catch (IllegalFormatException expected) {
      return;
    }
    // Reached only when no IllegalFormatException was thrown, which fails the test.
    assertTrue("no IllegalFormatException", false);
  }
}
