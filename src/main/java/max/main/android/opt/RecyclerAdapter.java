/*
 * Hands the context to MaxAdapter and also keeps it in the field max; it also offers holder and
 * listener types under this class's name.
 */
package max.main.android.opt;

import max.main.AppContext;
import max.main.ImageLoader;

/**
 * Adapter base whose context field is max.
 */
public abstract class RecyclerAdapter<VH extends MaxAdapter.BaseViewHolder, T> extends MaxAdapter<VH, T> {

    protected AppContext max;

    public RecyclerAdapter(AppContext context) {
        super(context);
        this.max = context;
    }

    /**
     * Because it extends ItemOptions' listener, it can be passed straight to
     * setOnItemClickListener.
     */
    public interface OnItemClickListener<T> extends ItemOptions.OnItemClickListener<T> {
    }

    /**
     * Has the single (ImageLoader) constructor that MaxAdapter's reflection needs.
     */
    public static class ViewHolder extends MaxAdapter.BaseViewHolder {
        public ViewHolder(ImageLoader itemElement) {
            super(itemElement);
        }
    }
}
