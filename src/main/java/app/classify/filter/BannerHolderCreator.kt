/*
 * Tells the banner library which layout one home banner page inflates and which holder binds it;
 * the library asks for both for each page.
 */
package app.classify.filter

import android.view.View
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.brinonia.distribution.R

/**
 * Makes one home banner page: item_home_banner held by HomeFragment.BannerViewHolder.
 */
class BannerHolderCreator : CBViewHolderCreator {
    override fun createHolder(itemView: View): Holder<*> {
        return HomeFragment.BannerViewHolder(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_home_banner
    }
}
