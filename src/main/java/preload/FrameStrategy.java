package preload;

import frame.Frame;
import source.FrameSource;

/**
 * Decides which frames to prepare after a frame was drawn.
 */
public interface FrameStrategy {

  void prepareFrames(FrameSink sink, Frame reusableFrame, FrameSource source, int lastFrameNumber);
}
