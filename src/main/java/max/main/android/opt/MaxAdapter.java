/*
 * Rows are laid out as an optional header followed by the data items, so adapter positions are
 * data indices shifted by the header count. onCreateViewHolder builds either the header holder or
 * a row holder made by reflection. onBindViewHolder maps the position back to a data index before
 * calling onBind and wiring the click. Every mutator ends in notifyDataSetChanged, so the whole
 * list is redrawn after each change.
 */
package max.main.android.opt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ImageLoader;
import max.main.manager.ViewBinder;

/**
 * A list adapter over a data source: subclasses give the row layout (onLayout) and fill a row
 * (onBind). The row holder is the class named by the first type argument, made with its
 * (ImageLoader) constructor and bound by its binder; a tap on its click view reports the row to
 * the item-click listener. An optional header element stands before the rows.
 */
public abstract class MaxAdapter<VH extends MaxAdapter.BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    /**
     * This is negative, so it never clashes with the view type 0 that every data row uses.
     */
    private static final int TYPE_HEADER = -1;

    protected AppContext maxContext;
    /**
     * This list is never null, because setDataSource swaps in a fresh copy and turns null into an
     * empty list.
     */
    private List<T> dataSource = new ArrayList<>();
    private ItemOptions.OnItemClickListener<T> itemClickListener;
    private ImageLoader headerElement;

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(ImageLoader itemElement) {
            super(itemElement.toView());
        }

        /** The view whose tap reports this row to the item-click listener; null for none. */
        protected View getClickView() {
            return null;
        }
    }

    public MaxAdapter(AppContext context) {
        this.maxContext = context;
    }

    public abstract int onLayout();

    public abstract void onBind(VH holder, int position, T item);

    public void setDataSource(List<T> data) {
        // The caller's list is copied, so later changes to it are not seen until it is set again.
        dataSource = data != null ? new ArrayList<>(data) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addDatas(List<T> data) {
        if (data != null) {
            // This appends to the current list; a null argument adds nothing but still triggers a
            // refresh.
            dataSource.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        // This is the live internal list, so changes made through it show only after a notify
        // call.
        return dataSource;
    }

    public T getData(int position) {
        return dataSource.get(position);
    }

    public int getDataSize() {
        return dataSource.size();
    }

    public void setOnItemClickListener(ItemOptions.OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
        // Rows are bound again so that rows bound before the listener existed get their click
        // handler.
        notifyDataSetChanged();
    }

    public void setHeaderElement(ImageLoader header) {
        this.headerElement = header;
        // Adding or removing the header shifts every row by one position, hence the full refresh.
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerElement != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With a header and 5 items this returns 6: position 0 is the header and positions 1 to 5
        // are items 0 to 4.
        return headerCount() + dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = headerElement.toView();
            // A view can have only one parent, so the header is detached from any earlier parent
            // before the list takes it.
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // In a staggered grid the header is made full-span, so it stretches across every
            // column instead of filling one cell.
            if (parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                header.setLayoutParams(params);
            }
            // The header always gets a plain BaseViewHolder, never the subclass's holder type.
            return (VH) new BaseViewHolder(headerElement);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        ImageLoader itemElement = ViewBinder.createElement(itemView);
        // The holder is built around the wrapped row view, then ViewBinder.bind receives the
        // context, the row view and the holder.
        VH holder = newHolder(itemElement);
        ViewBinder.bind(maxContext, itemView, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // This turns the adapter position into a data index: with a header, position 3 is item 2.
        final int dataPosition = position - headerCount();
        final T item = dataSource.get(dataPosition);
        onBind(holder, dataPosition, item);
        View clickView = holder.getClickView();
        // Nothing is wired unless the holder has a click view and an item-click listener is set.
        if (clickView != null && itemClickListener != null) {
            // The lambda captures the index and item from this bind, so a tap reports the row as
            // it was last bound.
            clickView.setOnClickListener(v -> itemClickListener.onItemClick(dataPosition, item));
        }
    }

    @SuppressWarnings("unchecked")
    private VH newHolder(ImageLoader itemElement) {
        try {
            // This needs a constructor taking exactly one ImageLoader. A non-static inner holder
            // has an extra outer-instance parameter, so its constructor is not found and the call
            // ends in the IllegalStateException below.
            Constructor<?> constructor = holderClass().getDeclaredConstructor(ImageLoader.class);
            // This lets private or package-private holder constructors be called as well.
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(itemElement);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the holder of " + getClass().getName(), e);
        }
    }

    /** The holder class: the first type argument given along the superclass chain. */
    private Class<?> holderClass() {
        // The loop walks up from the concrete class. For UserAdapter extends
        // BaseAdapter<UserHolder, User>, the first step sees BaseAdapter<UserHolder, User> and
        // returns UserHolder.
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // Type variables, such as VH in BaseAdapter's own superclass MaxAdapter<VH, T>,
                // are not Class objects, so they are skipped and the search moves up a level.
                if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<?>) argument;
                }
            }
        }
        // This is reached when no superclass names a concrete holder, for example when the adapter
        // extends a raw type.
        throw new IllegalStateException("no holder type on " + getClass().getName());
    }
}
