package max.main.android.opt;

/**
 * Item-click listener under the name some screens use.
 */
public class ItemClickListeners {

    public interface ItemClickListener<T> extends ItemOptions.OnItemClickListener<T> {
    }
}
