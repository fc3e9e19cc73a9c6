package source;

/**
 * An animation whose frames are numbered from 0.
 */
public interface FrameSource {

  int getFrameCount();
}
