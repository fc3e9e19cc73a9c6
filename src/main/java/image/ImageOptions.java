package image;

/**
 * How one image is loaded: placeholder, error image, square size, circle crop and cross-fade.
 */
public class ImageOptions {

    private final String url;
    private boolean circle;
    private boolean crop;
    private int placeholder;
    private int errorImage;
    private ImageSize size;
    private boolean crossFade;
    private int crossFadeDuration;
    private int radius;

    public ImageOptions(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public int getErrorImage() {
        return errorImage;
    }

    /** The fallback for a null url is the error image. */
    public int getFallbackImage() {
        return errorImage;
    }

    /** Corner radius in pixels, 0 for square corners. */
    public int getRadius() {
        return radius;
    }

    /** A square of the given side in pixels. */
    public void setSize(int px) {
        this.size = new ImageSize(px, px);
    }

    public ImageSize getSize() {
        return size;
    }

    public void setFadeDuration(int millis) {
        this.crossFade = true;
        this.crossFadeDuration = millis;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getCrossFadeDuration() {
        return crossFadeDuration;
    }

    /** Called when the image has been set on its view. */
    public void onLoaded() {
    }
}
