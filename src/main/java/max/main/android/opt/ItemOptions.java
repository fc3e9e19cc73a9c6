package max.main.android.opt;

/**
 * Item options of the framework adapters.
 */
public class ItemOptions {

    /** Told which row was tapped and its item. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
