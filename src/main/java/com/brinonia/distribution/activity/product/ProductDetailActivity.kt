/*
 * Shows a product as three ViewPager pages (detail, parameters, recommendations) and lets the user
 * download the product's first video. The initializer builds the fragments and registers this
 * activity as their tab-selection listener, and for the first two also as their download listener.
 * onCreate then builds the product and file services, attaches the fragments to the pager and
 * requests the detail for the id passed in the intent. Fragments call accept to switch pages and
 * invoke to open the download dialog, which reads productDetail and keeps at most one live
 * download in downloadDisposable.
 */
package com.brinonia.distribution.activity.product

import app.product.list.ProductFragmentAdapter
import app.callback.IntCallback
import app.callback.ProductImageTarget
import app.callback.ProductInfoTarget
import app.callback.ProductSpecTarget
import app.callback.VoidCallback
import app.product.detail.ProductDetailFragment
import app.product.detail.ProductParamFragment
import app.product.detail.RecommendFragment
import ui.product.BackClickListener
import ui.product.DownloadDoneNotifier
import ui.product.DownloadErrorLogger
import ui.product.ProductDetailCallback
import ui.product.ProductPageListener
import ui.product.VideoDownloader
import app.network.api.FileApi
import app.network.api.ProductApi
import app.util.ParamUtils
import app.base.BaseActivity
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.media.AppUtils
import app.media.ToastUtils
import app.ui.BaseDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * @ClassName: ProductDetailActivity
 * @Description: 产品详情
 */
class ProductDetailActivity : BaseActivity(),IntCallback,VoidCallback {

    lateinit var productService : ProductApi
    lateinit var downloadService : FileApi
    lateinit var mAdapter : ProductFragmentAdapter
    /**
     * List order fixes the pager positions: 0 detail, 1 parameters, 2 recommendations, so
     * positions passed to accept index into this list.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    var productId : String = ""
    /**
     * These three refer to the same fragment instances as the list, typed by their target
     * interfaces; the initializer assigns them, so they are never unset.
     */
    var detailTab : ProductInfoTarget
    var paramTab : ProductSpecTarget
    var recommendTab : ProductImageTarget

    var productDetail = ProductDetail()
    /**
     * Holds the running video download's subscription; a new download starts only if this is null
     * or disposed.
     */
    var downloadDisposable: Disposable? = null
    /**
     * Runs before onCreate, so the list is complete when the adapter is built there. The
     * recommendation fragment gets no download listener, so only the first two pages can call
     * invoke.
     */
    init {
        val detailFragment = ProductDetailFragment()
        detailFragment.tabSelectedListener = this
        detailFragment.downloadListener = this
        fragments.add(detailFragment)
        val paramFragment = ProductParamFragment()
        paramFragment.tabSelectedListener = this
        paramFragment.downloadListener = this
        fragments.add(paramFragment)
        val recommendFragment = RecommendFragment()
        recommendFragment.tabSelectedListener = this
        fragments.add(recommendFragment)
        detailTab = detailFragment
        paramTab = paramFragment
        recommendTab = recommendFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail_v2)
        // Throws if the launching intent lacks a "product_id" extra.
        productId = intent.getStringExtra("product_id")!!
        val productGson = GsonBuilder().serializeNulls().create()
        val productBuilder = HttpHelper.getInstance().getBuilder()
        // Both services use the shared base URL and a Gson that writes null fields instead of
        // omitting them.
        productService = ParamUtils.createService(
            HttpHelper.getInstance().baseUrl, productBuilder, productGson, ProductApi::class.java,
            "RetrofitManager().getDef\u2026oductService::class.java)"
        ) as ProductApi
        val downloadGson = GsonBuilder().serializeNulls().create()
        val downloadBuilder = HttpHelper.getInstance().getBuilder()
        downloadService = ParamUtils.createService(
            HttpHelper.getInstance().baseUrl, downloadBuilder, downloadGson, FileApi::class.java,
            "RetrofitManager().getDef\u2026nloadService::class.java)"
        ) as FileApi
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_product_title))
        getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.tb_product_title)!!.setNavigationOnClickListener(BackClickListener(this))
        mAdapter = ProductFragmentAdapter(getSupportFragmentManager(), fragments)
        val productPager: ViewPager = findViewById<View>(R.id.vp_goods_detail) as ViewPager
        productPager.setAdapter(mAdapter)
        // With three pages, a limit of 2 keeps every fragment alive from any position, so
        // switching pages does not recreate them.
        productPager.setOffscreenPageLimit(2)
        productPager.addOnPageChangeListener(ProductPageListener(this))
        val params = HashMap<String, Any>()
        params["productId"] = productId
        // The inherited dialog is used both when the request is subscribed and by the result
        // callback; subscription and results both run on the main thread.
        productService.getProductDetail(params)
            .doOnSubscribe(dialog)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProductDetailCallback(this, mContext, dialog))
    }

    override fun accept(position: Int) {
        (findViewById<View>(R.id.vp_goods_detail) as ViewPager).setCurrentItem(position, true)
    }

    override fun invoke() {
        val dialog = BaseDialog(
            mContext,
            R.layout.layout_download_dialog
        )
        dialog.setWindowGravity(Gravity.TOP)
        dialog.show()
        // Full screen width; -2 is the value of WRAP_CONTENT, so the height fits the layout. The
        // size is set after show.
        dialog.setSize(AppUtils.getScreenWidth(), -2)
        dialog.findViewById<ImageView>(R.id.iv_dialog_close)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_download)!!.setOnClickListener(View.OnClickListener {
            // Ignores a click that arrives after the dialog has been dismissed.
            if(!dialog.isShowing){
                return@OnClickListener
            }
            // Only a flag equal to 1 counts as having a video; a null detail or a null flag is
            // treated as no video.
            val hasVideo = productDetail.detail?.hasVideo
            if (hasVideo == null || hasVideo != 1) {
                ToastUtils.show(R.drawable.ic_toast_warm, "该产品暂无视频！")
                return@OnClickListener
            }
            // isNullOrEmpty also covers a null detail, so the !! below only runs on a non-empty
            // list.
            if (productDetail.detail?.titleLampProductVideos.isNullOrEmpty()) {
                ToastUtils.show(R.drawable.ic_toast_warm, "获取不到视频,请稍后重试！")
                return@OnClickListener
            }
            // Only the first video's path is downloaded.
            val videoUrl = productDetail.detail?.titleLampProductVideos!![0].path
            // Only one download runs at a time; a new one starts only when there is no earlier
            // subscription or the earlier one is disposed.
            if (downloadDisposable != null && downloadDisposable?.isDisposed == false) {
                ToastUtils.show(R.drawable.ic_toast_warm, "正在下载")
                return@OnClickListener
            }
            // VideoDownloader processes the response inside map; only the success notifier is
            // moved to the main thread, and errors go to DownloadErrorLogger.
            downloadDisposable = downloadService.download(videoUrl)
                .map(VideoDownloader(this@ProductDetailActivity, videoUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadDoneNotifier<Any>(this@ProductDetailActivity), DownloadErrorLogger)
        })
    }
}
