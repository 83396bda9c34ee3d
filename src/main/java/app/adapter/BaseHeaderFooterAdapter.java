/*
 * Wraps a subclass's data rows with an optional header row in front, footer rows at the end, or
 * one full-size empty row when there is no data. getItemCount refreshes dataCount from the
 * subclass, getItemViewType uses that value to tag each position, and onCreateViewHolder builds
 * the matching holder. Binding shifts positions past the header and tells bottomListener when the
 * last row is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each non-null view passed to setFooterView adds one here, and getItemCount adds this many
     * rows.
     */
    public int footerCount = 0;
    public int dataCount = 0;

    public Context context;
    public Context mContext;
    public View headerView;
    public View footerView;
    public View emptyView;

    public View.OnClickListener itemClickListener;

    public BaseHeaderFooterAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataCount();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The last row counts any footer: a header, three items and one footer give five rows, so
        // binding position 4 fires the listener.
        int atBottom = position == getItemCount() - 1 ? 1 : 0;
        if (1 == atBottom) {
            if (null != bottomListener)
                bottomListener.onBottomReached();
        }
        // The superclass routes this to the subclass's two-argument bind, so with a header the
        // item rows 1 to 3 arrive as 0 to 2 and the header row itself arrives as -1.
        super.onBindViewHolder(holder, headerView != null ? position - 1 : position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 100004: header, 100002: footer, 100001: empty view
        if (viewType == 100004) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == 100002) {
            return new FooterViewHolder(footerView);
        } else if (viewType == 100001) {
            // -1 is MATCH_PARENT, so the empty row fills the list in both directions.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
            emptyView.setLayoutParams(layoutParams);
            return new EmptyViewHolder(emptyView);
        } else {
            RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);
            // The listener is attached once per holder when the holder is created, so holders made
            // before setOnItemClickListener(View.OnClickListener) keep the listener that was
            // current then.
            holder.itemView.setOnClickListener(itemClickListener);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This check runs first, so with no data and an empty view set, the lone row is the empty
        // row even when a header exists.
        if (null != emptyView && 0 == dataCount) {
            return 100001;
        }
        if (null != headerView && position == 0) {
            return 100004;
        }
        if (position == getItemCount() - 1 && null != footerView) {
            return 100002;
        }
        // ordinary item
        return 100003;
    }

    @Override
    public int getItemCount() {
        dataCount = getDataCount();
        if (dataCount == 0 && emptyView != null) {
            return 1;
        }
        // A header set takes one more row, the one binding shifts positions for.
        return dataCount + footerCount + (headerView != null ? 1 : 0);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        if (this.footerView != null) {
            this.footerCount++;
        }
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public OnBottomReachedListener bottomListener;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
