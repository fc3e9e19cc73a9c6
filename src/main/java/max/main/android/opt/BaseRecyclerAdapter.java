/*
 * Hands the context to MaxAdapter and stores it in both activityHelper and host, so all three
 * fields hold the same AppContext.
 */
package max.main.android.opt;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Adapter base whose context fields are activityHelper and host.
 */
public abstract class BaseRecyclerAdapter<VH extends MaxAdapter.BaseViewHolder, T> extends MaxAdapter<VH, T> {

    protected AppContext activityHelper;
    protected AppContext host;

    public BaseRecyclerAdapter(AppContext context) {
        super(context);
        this.activityHelper = context;
        this.host = context;
    }

    /**
     * Inside this class, the simple name BaseViewHolder means this nested holder, not
     * MaxAdapter's; it has the (ImageLoader) constructor that the reflection needs.
     */
    public static class BaseViewHolder extends MaxAdapter.BaseViewHolder {
        public BaseViewHolder(ImageLoader itemElement) {
            super(itemElement);
        }
    }
}
