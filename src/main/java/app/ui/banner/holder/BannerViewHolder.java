package app.ui.banner.holder;

import app.classify.filter.HomeFragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinonia.distribution.R;

public abstract class BannerViewHolder<T> extends RecyclerView.ViewHolder
{
    /**
     * Only HomeFragment.HomeBannerHolder may extend this; any other subclass throws
     * ClassCastException below.
     */
    public BannerViewHolder(View itemView)
    {
        super(itemView);
        ((HomeFragment.HomeBannerHolder) this).thumbnail = itemView.findViewById(R.id.iv_banner);
    }
}
