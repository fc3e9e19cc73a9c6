package preload;

import frame.Frame;
import source.FrameSource;

/**
 * Prepares one frame; false stops further preparation.
 */
public interface FrameSink {

  boolean prepareFrame(Frame reusableFrame, FrameSource source, int frameNumber);
}
