package app.ui.banner.holder;

import app.classify.filter.HomeFragment;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import com.brinonia.distribution.R;

public abstract class BannerViewHolder<T> extends Holder<T>
{
    /**
     * Only HomeFragment.BannerViewHolder may extend this; any other subclass throws
     * ClassCastException below.
     */
    public BannerViewHolder(View itemView)
    {
        super(itemView);
        ((HomeFragment.BannerViewHolder) this).setThumbnail(itemView.findViewById(R.id.iv_banner));
    }
}
