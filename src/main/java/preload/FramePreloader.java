/*
 * Asks a FrameSink to prepare the frames after the last drawn one, wrapping to the start of the
 * source. It passes the same reusableFrame to every call and stops at the first frame the sink
 * refuses.
 */
package preload;

import android.util.Log;
import frame.Frame;
import logging.Logger;
import source.FrameSource;

/**
 * Prepares the frames that follow the last drawn frame.
 */
public class FramePreloader implements FrameStrategy {
   private static final Class<?> TAG = FramePreloader.class;

   /**
    * Indicates how many frames we pre-decode ahead of the requested frame.
    */
   private final int frameCount;

   public FramePreloader() {
      this(3);
   }

   public FramePreloader(int frameCount) {
      super();
      this.frameCount = frameCount;
   }

   @Override
   public void prepareFrames(FrameSink sink, Frame reusableFrame, FrameSource source,
         int lastFrameNumber) {
      for (int index = 1; index <= frameCount; index++) {
         // The modulo wraps past the end: with 10 frames, lastFrameNumber 8 and frameCount 3,
         // frames 9, 0 and 1 are prepared. A source reporting zero frames makes % throw
         // ArithmeticException.
         int frameToLoad = (lastFrameNumber + index) % source.getFrameCount();
         // Checked first so the two frame numbers are not boxed into Objects when verbose logging
         // is off.
         if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.verboseFormat2(TAG, "Preparing frame %d, last drawn: %d", frameToLoad,
                  lastFrameNumber);
         }
         // A false result ends the whole pass, so later frames are not tried.
         if (!sink.prepareFrame(reusableFrame, source, frameToLoad)) {
            return;
         }
      }
   }
}
