/*
 * Hands the context to MaxAdapter and also keeps it in appContext, so subclasses reach the same
 * AppContext through either field.
 */
package max.main.android.opt;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Adapter base whose context field is appContext.
 */
public abstract class BaseAdapter<VH extends MaxAdapter.BaseViewHolder, T> extends MaxAdapter<VH, T> {

    protected AppContext appContext;

    public BaseAdapter(AppContext context) {
        super(context);
        this.appContext = context;
    }

    /**
     * A nested holder with the single (ImageLoader) constructor that MaxAdapter's reflection looks
     * for.
     */
    public static class ViewHolder extends MaxAdapter.BaseViewHolder {
        public ViewHolder(ImageLoader itemElement) {
            super(itemElement);
        }
    }
}
