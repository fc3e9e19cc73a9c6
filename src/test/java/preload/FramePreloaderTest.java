/*
 * Checks, under Robolectric, which frame numbers FramePreloader asks its sink to prepare after a
 * given frame, and that a source reporting no frames makes prepareFrames throw.
 */
package preload;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FramePreloaderTest {

  /** J76: the frames after the last one are asked for, wrapping round, until the sink refuses. */
  @Test
  public void preparesFollowingFramesUntilRefused() {
    List<Integer> asked = new ArrayList<>();
    // ArrayList.add returns true, so this sink never refuses; from frame 8 of 10 the test expects
    // 9, then 0 after wrapping, then 1, and nothing more.
    new FramePreloader().prepareFrames((frame, source, n) -> asked.add(n), null, () -> 10, 8);
    assertEquals(Arrays.asList(9, 0, 1), asked);

    asked.clear();
    // This sink records frame 0 and then refuses it, so asking is expected to stop there, giving
    // 9, 0.
    new FramePreloader(5).prepareFrames((frame, source, n) -> asked.add(n) && n != 0, null,
        () -> 10, 8);
    assertEquals(Arrays.asList(9, 0), asked);
  }

  @Test(expected = ArithmeticException.class)
  public void sourceWithoutFramesFails() {
    new FramePreloader().prepareFrames((frame, source, n) -> true, null, () -> 0, 0);
  }
}
