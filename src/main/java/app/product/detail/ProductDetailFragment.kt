/*
 * Receives the detail reply through bindDetail and keeps it. showDetail draws it at once, or from
 * onViewCreated when the view does not exist yet. It fills the media pager, prices, labels, the
 * same-brand strip and the detail pictures, then invokeLoadBrand fetches the shop block in a
 * separate request. onClick asks the host ProductDetailActivity's productService to follow the
 * product or shop, or opens a SpecificationsDialog built from the kept detail. The dialog reports
 * back through onGoodsSelected, onQuantityChanged and onAddPurchase, and the count kept in
 * quantity is what addToCart sends.
 */
package app.product.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.callback.IntCallback
import app.callback.ProductInfoTarget
import app.callback.VoidCallback
import app.classify.StateListener
import app.glide.ImageLoader
import app.immersion.BaseFragment
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.product.dialog.SpecificationsDialog
import app.product.list.MediaPagerAdapter
import app.product.list.ProductImageAdapter
import app.product.list.SameBrandAdapter
import app.util.AppHolder
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.product.BrandInfo
import com.brinonia.distribution.bean.product.ProductDetail
import com.brinonia.distribution.bean.product.SkuSingleton
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * First page of the product detail pager: the video/picture pager, name and prices, follow
 * product, the spec dialog with add to cart, the shop block with follow shop, the same-brand strip
 * and the detail pictures (tapping one opens the image viewer).
 */
class ProductDetailFragment : BaseFragment(), ProductInfoTarget, StateListener, View.OnClickListener,
    SpecificationsDialog.CartListener, SpecificationsDialog.PurchaseListener {

    /** Told the tab index picked in this page's tab bar (the host switches the pager). */
    var tabSelectedListener: IntCallback? = null
    /** Told when the download icon is tapped (the host offers the video download). */
    var downloadListener: VoidCallback? = null
    /**
     * Set in showDetail; reading it before the first detail is shown throws.
     */
    lateinit var shopProductAdapter: SameBrandAdapter
    /**
     * The last reply handed to bindDetail, kept so the view can be filled later and clicks can
     * read its ids.
     */
    private var productDetail: ProductDetail? = null
    /**
     * Built on the first spec or purchase click and reused afterwards; bindDetail clears it so a
     * new product gets a new dialog.
     */
    private var specDialog: SpecificationsDialog? = null
    /**
     * The count sent with addToCart. It is reset to 1 whenever a new dialog is built and capped at
     * stock by onQuantityChanged.
     */
    private var quantity = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_product_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.iv_back)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_download)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_product_follow)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_shop_follow)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.cl_specifications)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_purchase)!!.setOnClickListener(this)
        // Tab picks go to ProductTabListener, which holds this fragment.
        view.findViewById<TabLayout>(R.id.tl_action)!!.addOnTabSelectedListener(ProductTabListener(this))
        // The reply may come before the page's view exists; it is shown once the view is there.
        productDetail?.let { showDetail(it) }
    }

    override fun onDestroyView() {
        // Taking the adapter off destroys its pages, which releases the video page's player.
        view?.findViewById<ViewPager>(R.id.vp_video_image)?.adapter = null
        super.onDestroyView()
    }

    /** Fills the page from the detail reply (ProductDetailCallback). */
    override fun bindDetail(detail: ProductDetail) {
        productDetail = detail
        // A dialog built from the previous detail would show stale specs, so it is dropped here.
        specDialog = null
        // Without a view, only the detail is stored; onViewCreated draws it.
        if (view != null) showDetail(detail)
    }

    private fun showDetail(productDetail: ProductDetail) {
        // Without the detail bean nothing is drawn and the page keeps its layout defaults.
        val detail = productDetail.detail ?: return
        // Callers reach this only with a view present, so requireView does not throw here.
        val root = requireView()
        // A new product starts with no spec chosen.
        SkuSingleton.instance.skuMap.clear()
        // With a video the pager has two pages, the video and then the first picture.
        val mediaUrls = ArrayList<String>()
        // Only the first video is used, and only when hasVideo is 1. Example: hasVideo 1, one
        // video v, pictures [a, b] gives [v, a] and a visible indicator; with no video it gives
        // [a] and a hidden indicator.
        if (detail.hasVideo == 1 && !detail.titleLampProductVideos.isNullOrEmpty()) {
            mediaUrls.add(detail.titleLampProductVideos!![0].path)
        }
        detail.productPicUrls?.firstOrNull()?.let { mediaUrls.add(it) }
        // With no video and no picture the pager is left untouched.
        if (mediaUrls.isNotEmpty()) {
            root.findViewById<ViewPager>(R.id.vp_video_image)!!.run {
                adapter = MediaPagerAdapter(requireContext(), mediaUrls)
                addOnPageChangeListener(MediaPageListener(this@ProductDetailFragment))
            }
        }
        // The indicator matters only when there is a second page to swipe to.
        root.findViewById<View>(R.id.ll_indicator_content)!!.visibility = if (mediaUrls.size > 1) View.VISIBLE else View.GONE

        root.findViewById<TextView>(R.id.tv_product_name)!!.text = detail.productName
        root.findViewById<TextView>(R.id.tv_product_wholesale_price)!!.text = "批发价￥" + detail.dealerPurchasePrice
        root.findViewById<TextView>(R.id.tv_product_retail_price)!!.text = "零售价￥" + detail.productPrice
        // The same rules as the spec dialog: an activity product shows its activity price and
        // icon, except to user type 4.
        val actPrice = root.findViewById<TextView>(R.id.tv_product_activity_price)!!
        val actIcon = root.findViewById<ImageView>(R.id.product_act_icon_im)!!
        // A missing userType reads as 0 (AppHolder.getInt's default), so such a user sees the
        // activity price.
        if (detail.actStatus != 0 && AppHolder.getInt("login", "userType") != 4) {
            actPrice.visibility = View.VISIBLE
            actPrice.text = "活动价￥" + detail.actPrice
            // The icon needs both showActIcon == 1 and a non-empty image URL; otherwise it stays
            // hidden even though the price shows.
            if (detail.showActIcon == 1 && detail.actIconImg.isNotEmpty()) {
                actIcon.visibility = View.VISIBLE
                ImageLoader.loadThumbnail(actIcon, detail.actIconImg)
            } else {
                actIcon.visibility = View.GONE
            }
        } else {
            actPrice.visibility = View.GONE
            actIcon.visibility = View.GONE
        }
        // A null delivery date leaves just the label.
        root.findViewById<TextView>(R.id.tv_delivery_date)!!.text = "交期：" + (detail.deliveryDate ?: "")
        // Cleared on every redraw; onGoodsSelected replaces it once a spec is picked.
        root.findViewById<TextView>(R.id.tv_selected_value)!!.text = "请选择规格"
        // The follow button shows as selected when isCollection is 1.
        root.findViewById<TextView>(R.id.tv_product_follow)!!.isSelected = detail.isCollection == 1

        // The same-brand strip ends with a "more" tile that opens the brand's home.
        val sameBrand = ArrayList<ProductDetail.sameBrandBean>(productDetail.sameBrand ?: emptyList())
        sameBrand.add(ProductDetail.sameBrandBean().apply { isMore = true })
        shopProductAdapter = SameBrandAdapter(requireContext(), sameBrand)
        // The listener gets the whole reply so it can reach the brand and product ids.
        shopProductAdapter.itemClickListener = SameBrandClickListener(this, productDetail)
        root.findViewById<RecyclerView>(R.id.rl_shop_product)!!.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = shopProductAdapter
        }

        // A null picture list becomes an empty list, so the RecyclerView still gets an adapter.
        val imageAdapter = ProductImageAdapter(requireContext(), detail.productDetailPicUrls ?: emptyList())
        imageAdapter.itemClickListener = ProductImageClickListener(this, productDetail, root)
        root.findViewById<RecyclerView>(R.id.rv_image)!!.run {
            layoutManager = LinearLayoutManager(context)
            adapter = imageAdapter
        }
        // The shop block is fetched again on every redraw, after the rest of the page is filled.
        invokeLoadBrand()
    }

    /** Loads the shop block (name, logo, followers, follow state) for the product's brand. */
    fun invokeLoadBrand() {
        // Without a brand id no request is made and the shop block keeps its layout text.
        val brandId = productDetail?.detail?.brandId ?: return
        val params = HashMap<String, Any>()
        params["brandId"] = brandId
        (activity as ProductDetailActivity).productService.getBrandInfo(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<BrandInfo>>(activity as BaseActivity) {
                override fun onNext(respMsg: RespMsg<BrandInfo>) {
                    super.onNext(respMsg)
                    // A reply that arrives after the view is gone is dropped once the base handler
                    // has run.
                    val root = view ?: return
                    // Only code 200 fills the shop block; any other code leaves it as it was.
                    if (respMsg.code == 200) {
                        root.findViewById<TextView>(R.id.tv_shop_name)!!.text = respMsg.data.brandName
                        // Followers count followed by the "people following" label.
                        root.findViewById<TextView>(R.id.tv_sub_title)!!.text = respMsg.data.favoritesCount.toString() + "人关注"
                        ImageLoader.loadThumbnail(root.findViewById(R.id.iv_shop_logo)!!, respMsg.data.brandLogo)
                        root.findViewById<TextView>(R.id.tv_shop_follow)!!.run {
                            // Followed shows "已关注" with the button selected; otherwise "关注" and
                            // unselected.
                            text = if (respMsg.data.collection) "已关注" else "关注"
                            isSelected = respMsg.data.collection
                        }
                    }
                }
            })
    }

    override fun onClick(view: View) {
        // Every click branch needs the host as a ProductDetailActivity for finish or
        // productService.
        val host = activity as ProductDetailActivity
        when (view.id) {
            R.id.iv_back -> host.finish()
            R.id.iv_download -> downloadListener?.invoke()
            R.id.tv_product_follow -> {
                val params = HashMap<String, Any>()
                // The elvis return leaves onClick entirely when there is no product id, so no
                // request is sent.
                params["productId"] = productDetail?.detail?.productId ?: return
                host.productService.getProductCollectStatus(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FollowProductCallback(this, host))
            }
            R.id.tv_shop_follow -> {
                val params = HashMap<String, Any>()
                // Likewise, no brand id means no follow-shop request.
                params["brandId"] = productDetail?.detail?.brandId ?: return
                host.productService.collectBrand(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FollowShopCallback(this, host))
            }
            R.id.cl_specifications, R.id.tv_purchase -> {
                val detail = productDetail ?: return
                // The dialog is built once per detail, so the spec picked earlier is kept across
                // openings. quantity goes back to 1 only when a new dialog is made.
                if (specDialog == null) {
                    specDialog = SpecificationsDialog(host, detail).also {
                        it.listener = this
                        it.purchaseListener = this
                    }
                    quantity = 1
                }
                specDialog!!.show()
            }
        }
    }

    override fun onGoodsSelected(goods: ProductDetail.DetailBean.SkusBean.GoodsBean) {
        // Shows the picked goods' value after the "chosen" label.
        requireView().findViewById<TextView>(R.id.tv_selected_value)!!.text = "已选：" + goods.value
    }

    /** The count may not pass the chosen goods' stock. */
    override fun onQuantityChanged(quantity: Int) {
        val goods = specDialog?.selectedGoods
        // Example: stock 5 and a requested 7 puts 5 into the dialog's count field, sets quantity
        // to 5 and shows the "insufficient stock" warning. With no goods picked yet, any count is
        // accepted.
        if (goods != null && quantity > goods.stock) {
            specDialog!!.findViewById<TextView>(R.id.tv_num)!!.text = "${goods.stock}"
            this.quantity = goods.stock
            ToastUtils.showWarning(R.drawable.ic_toast_warm, "库存不足")
            return
        }
        this.quantity = quantity
    }

    /** Puts the chosen goods with the chosen count into the cart. */
    override fun onAddPurchase() {
        val host = activity as ProductDetailActivity
        val goods = specDialog?.selectedGoods
        // Without a picked spec a warning asks for one and no request is made.
        if (goods == null) {
            ToastUtils.showWarning(R.drawable.ic_toast_warm, "请选择商品规格")
            return
        }
        val params = HashMap<String, Any>()
        params["goodsId"] = goods.goodsId
        params["productQty"] = quantity
        host.productService.addToCart(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<RespMsg<String>>(host) {
                override fun onNext(respMsg: RespMsg<String>) {
                    super.onNext(respMsg)
                    // On 200 a success toast shows and the dialog closes; otherwise the server's
                    // message shows as a warning and the dialog stays open.
                    if (respMsg.code == 200) {
                        ToastUtils.showIconToast(R.drawable.ic_toast_correct, respMsg.message)
                        specDialog?.dismiss()
                    } else {
                        ToastUtils.showWarning(R.drawable.ic_toast_warm, respMsg.message)
                    }
                }
            })
    }

    override fun onLoaded() {
        // Re-selects tab 0 so this page's tab bar shows the page when it comes back.
        requireView().findViewById<TabLayout>(R.id.tl_action)!!.getTabAt(0)?.select()
    }

    override fun onLoading() {
    }
}
