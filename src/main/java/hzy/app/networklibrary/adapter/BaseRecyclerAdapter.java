/*
 * Every row inflates the same layoutId. Binding goes from initView into the bindData and convert
 * hooks, which subclasses fill. The list is held by reference, so callers change it and then call
 * a notify method, or pass a new list to notifyDataSetChangedForListData.
 */
package hzy.app.networklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 每项加载 layoutId, getViewHolder(view) 建 ViewHolder, initView(holder, position) 绑定;
 * 点击/长按回调 onItemClickListener
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int layoutId;
    private ArrayList<T> listData;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(int layoutId, ArrayList<T> list) {
        this.layoutId = layoutId;
        this.listData = list;
    }

    public BaseRecyclerAdapter(int layoutId, List<T> list) {
        // An ArrayList or null is kept as it is; any other list is copied, so later changes to the
        // caller's list are not seen.
        this(layoutId, list == null || list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list));
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * 子类不重写时由 bindData / convert 绑定
     */
    public void initView(RecyclerView.ViewHolder holder, int position) {
        // bindData runs only for this class's ViewHolder, which getViewHolder makes by default;
        // convert runs for every row.
        if (holder instanceof ViewHolder) {
            bindData((ViewHolder) holder, holder.itemView.getContext(), listData, layoutId, position);
        }
        convert(new QuickMyAdapterHelper(holder), listData.get(position));
    }

    public void bindData(ViewHolder holder, Context mContext, ArrayList<T> list, int resId, int position) {
    }

    public void convert(QuickMyAdapterHelper helper, T item) {
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind. The position is read at tap time, so it stays
        // correct after rows move, and -1 is ignored.
        holder.itemView.setOnClickListener(v -> {
            int realPosition = getRealPosition(holder);
            if (onItemClickListener != null && realPosition >= 0) {
                onItemClickListener.onItemClickListener(realPosition, holder);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int realPosition = getRealPosition(holder);
            if (onItemClickListener == null || realPosition < 0) {
                // Returning false leaves the long press unconsumed when nothing would handle it.
                return false;
            }
            onItemClickListener.onItemLongClickListener(realPosition, holder);
            return true;
        });
        initView(holder, position);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Subclasses can override this to map layout positions to data positions.
        return holder.getLayoutPosition();
    }

    public void notifyDataSetChangedRecycler() {
        notifyDataSetChanged();
    }

    public void notifyDataSetChangedForListData(ArrayList<T> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V getView(int viewId) {
            // Searches the item view on every call; the caller's expected type decides V.
            return itemView.findViewById(viewId);
        }
    }

    public interface OnItemClickListener {
        /**
         * Both callbacks default to nothing, so an implementer overrides only the one it needs.
         */
        default void onItemClickListener(int position, RecyclerView.ViewHolder holder) {
        }

        default void onItemLongClickListener(int position, RecyclerView.ViewHolder holder) {
        }
    }
}
