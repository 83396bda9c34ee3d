/*
 * Lets the user pick specification values and a quantity for a product, and shows the price,
 * picture and stock of the goods that matches the picked values. onCreate builds a SkuGroupAdapter
 * from the product's spec titles and goods. It then resolves the current selection from
 * SkuSingleton with findMatchingGoods and draws it with bindGoods. Each later selection change
 * from the adapter runs through the same pair. The quantity is kept only as the text of tv_num and
 * is parsed on every button tap. Taps report the resolved goods and quantity to CartListener, and
 * the add-purchase button also calls PurchaseListener.
 */
package app.product.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.glide.ImageLoader
import app.product.list.SkuGroupAdapter
import app.ui.BaseDialog
import app.ui.ids.ViewIds
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import com.brinonia.distribution.bean.product.SkuSingleton

class SpecificationsDialog(mContext: Context, mProductDetail: ProductDetail) : BaseDialog(mContext, R.layout.layout_specifications_dialog), View.OnClickListener {
    /**
     * Set in onCreate; reading it before the dialog is created throws.
     */
    internal lateinit var recyclerView: RecyclerView
    private val productDetail = mProductDetail
    private val hostContext: Context = mContext
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(hostContext)
    private var adapter: SkuGroupAdapter? = null
    /**
     * The goods last resolved from the selected spec ids; null when no goods matches them.
     */
    public var selectedGoods: ProductDetail.DetailBean.SkusBean.GoodsBean? = null
    /**
     * Must be set before the close, minus or plus buttons are tapped; the add-purchase tap skips
     * it when it is null.
     */
    var listener: CartListener? = null
    /**
     * Must be set before the add-purchase button is tapped.
     */
    var purchaseListener: PurchaseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView = findViewById<View>(R.id.rv_spec)!! as RecyclerView
        // The product's detail, skus, titles and goods must all be non-null here, or onCreate
        // throws.
        adapter = SkuGroupAdapter(hostContext, productDetail.detail!!.skus?.titles!!, productDetail.detail!!.skus?.goods!!)
        // 根据已选中的规格，计算及绑定已选中规格的图片，价格，库存等
        selectedGoods = findMatchingGoods(SkuSingleton.instance.getSelectedVids())
        bindGoods(selectedGoods)
        // Each selection change in the adapter resolves and redraws the matching goods right away,
        // so the dialog always shows the goods for the current ids.
        adapter?.listener = object : ItemClickListener {
            override fun onSelectedChanged(selectedIds: Set<String>) {
                // 根据已选择的规格Ids，计算Goods
                selectedGoods = findMatchingGoods(selectedIds)
                bindGoods(selectedGoods)
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        findViewById<View>(ViewIds.tv_add_purchase)!!.setOnClickListener(this)
        findViewById<View>(ViewIds.iv_close)!!.setOnClickListener(this)
        findViewById<View>(ViewIds.iv_reduce_num)!!.setOnClickListener(this)
        findViewById<View>(ViewIds.iv_add_num)!!.setOnClickListener(this)
    }

    fun bindGoods(goodsBean: ProductDetail.DetailBean.SkusBean.GoodsBean?) {
        // The user type is read again on every bind; type 4 hides the activity price and icon.
        val userType = AppHolder.getInt("login", "userType")
        // With a null goods nothing is redrawn, so every view keeps the last goods shown.
        if (goodsBean != null) {
            // Status 0 shows no activity: the tv_activity_wholesale slot carries the wholesale
            // price and tv_retail_wholesale carries the retail price. Statuses 1 and 2 are drawn
            // the same way. Any other status leaves the price views as they were but still updates
            // the picture and stock below.
            when (goodsBean.actStatus) {
                0 -> {
                    val price: TextView = findViewById<View>(ViewIds.tv_retail) as TextView
                    price.visibility = View.GONE
                    val tvRetailWholesale: TextView = findViewById<View>(ViewIds.tv_activity_wholesale) as TextView
                    tvRetailWholesale.text = "批发价￥" + goodsBean.dPrice
                    // Shown again, as user type 4 hides it for an activity goods.
                    tvRetailWholesale.visibility = View.VISIBLE
                    val tvReWholesale: TextView = findViewById<View>(ViewIds.tv_retail_wholesale) as TextView
                    tvReWholesale.text = "零售价￥" + goodsBean.price
                    val actIconView: ImageView = findViewById<View>(ViewIds.specifications_act_icon_im) as ImageView
                    actIconView.visibility = View.GONE
                }
                1 -> {
                    // For an activity goods the labels move: tv_retail shows the retail price and
                    // tv_retail_wholesale shows the wholesale price.
                    val price: TextView = findViewById<View>(ViewIds.tv_retail) as TextView
                    price.visibility = View.VISIBLE
                    val tvRetailWholesale: TextView = findViewById<View>(ViewIds.tv_retail_wholesale) as TextView
                    tvRetailWholesale.text = "批发价￥" + goodsBean.dPrice
                    val tvReWholesale: TextView = findViewById<View>(ViewIds.tv_retail) as TextView
                    tvReWholesale.text = "零售价￥" + goodsBean.price
                    // 用户类型为4时不显示活动价和活动图标
                    if (userType == 4) {
                        val actIconView: ImageView = findViewById<View>(ViewIds.specifications_act_icon_im) as ImageView
                        actIconView.visibility = View.GONE
                        val specPrice: TextView = findViewById<View>(ViewIds.tv_activity_wholesale) as TextView
                        specPrice.visibility = View.GONE
                    }else{
                        val actIconView: ImageView = findViewById<View>(ViewIds.specifications_act_icon_im) as ImageView
                        actIconView.visibility = View.VISIBLE
                        val specPrice: TextView = findViewById<View>(ViewIds.tv_activity_wholesale) as TextView
                        specPrice.text = "活动价￥" + goodsBean.actPrice
                        // The icon is loaded only when actIcon is present; otherwise the ImageView
                        // keeps whatever it showed before.
                        if (goodsBean.actIcon != null) ImageLoader.loadThumbnail(findViewById(ViewIds.specifications_act_icon_im), goodsBean.actIcon)
                    }

                }
                2 -> {
                    val price: TextView = findViewById<View>(ViewIds.tv_retail) as TextView
                    price.visibility = View.VISIBLE
                    val tvRetailWholesale: TextView = findViewById<View>(ViewIds.tv_retail_wholesale) as TextView
                    tvRetailWholesale.text = "批发价￥" + goodsBean.dPrice
                    val tvReWholesale: TextView = findViewById<View>(ViewIds.tv_retail) as TextView
                    tvReWholesale.text = "零售价￥" + goodsBean.price
                    if (userType == 4) {
                        val actIconView: ImageView = findViewById<View>(ViewIds.specifications_act_icon_im) as ImageView
                        actIconView.visibility = View.GONE
                        val specPrice: TextView = findViewById<View>(ViewIds.tv_activity_wholesale) as TextView
                        specPrice.visibility = View.GONE
                    } else {
                        val actIconView: ImageView = findViewById<View>(ViewIds.specifications_act_icon_im) as ImageView
                        actIconView.visibility = View.VISIBLE
                        val specPrice: TextView = findViewById<View>(ViewIds.tv_activity_wholesale) as TextView
                        specPrice.text = "活动价￥" + goodsBean.actPrice
                        if (goodsBean.actIcon != null) ImageLoader.loadThumbnail(findViewById(ViewIds.specifications_act_icon_im), goodsBean.actIcon)
                    }
                }
                else -> {
                }
            }
            // Picture and stock are redrawn for every non-null goods whatever its status; for
            // example, a stock of 5 gives the delivery text followed by ",剩余5件".
            ImageLoader.loadThumbnail(findViewById(ViewIds.iv_product_pic), goodsBean.image)
            val productStock: TextView = findViewById<View>(ViewIds.tv_stock) as TextView
            productStock.text = goodsBean.deliveryDate + ",剩余" + goodsBean.stock + "件"
        }
    }


    /**
     * 通过ids查找对应的Goods
     */
    private fun findMatchingGoods(selectedIds: Set<String>): ProductDetail.DetailBean.SkusBean.GoodsBean? {
        // A goods matches when every vid in its values is already in the selected set. The vids
        // are added to a copy of the selection, and the copy must not grow.
        var goods: MutableSet<String> = mutableSetOf()
        goods.addAll(selectedIds)
        for (bean in productDetail.detail!!.skus!!.goods!!) {
            for (beanY in bean.values!!) {
                for (beanZ in beanY) {
                    goods.add(beanZ.vid)
                }
            }

            // For example, selected {a, b} with goods vids [[a], [b]] gives size 2 == 2, a match;
            // vids [[a], [c]] gives size 3, no match. A goods with no vids matches any selection,
            // and the first match in list order wins.
            if (goods.size == selectedIds.size) {
                return bean
            }
            // The copy is reset to the bare selection before the next goods is checked.
            goods.clear()
            goods.addAll(selectedIds)
        }
        return null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                // The selection is resolved from SkuSingleton again, not taken from selectedGoods,
                // so the callbacks get the goods for the ids stored there at tap time.
                selectedGoods = findMatchingGoods(SkuSingleton.instance.getSelectedVids())
                if (selectedGoods != null) {
                    listener!!.onGoodsSelected(selectedGoods!!)
                }
                // tv_num must hold an integer, since toInt throws otherwise.
                listener!!.onQuantityChanged(findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt())
                dismiss()
            }
            // Reports goods and quantity like close does, then triggers the purchase, but keeps
            // the dialog open.
            R.id.tv_add_purchase -> {
                selectedGoods = findMatchingGoods(SkuSingleton.instance.getSelectedVids())
                if (selectedGoods != null) {
                    listener?.onGoodsSelected(selectedGoods!!)
                }
                listener?.onQuantityChanged(findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt())
                purchaseListener!!.onAddPurchase()
            }
            R.id.iv_reduce_num -> {
                val number = findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt()
                // The quantity never goes below 1: at 1 the tap does nothing, while 3 becomes 2.
                if (number < 2) return
                findViewById<TextView>(ViewIds.tv_num)!!.text = "${number - 1}"
                listener!!.onQuantityChanged(findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt())
            }
            R.id.iv_add_num -> {
                val num = findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt()
                // There is no upper limit here; 5 becomes 6 and the new value is reported at once.
                findViewById<TextView>(ViewIds.tv_num)!!.text = "${num + 1}"
                listener!!.onQuantityChanged(findViewById<TextView>(ViewIds.tv_num)!!.text.toString().toInt())

            }
        }

    }

    /**
     * Set on the SkuGroupAdapter, which passes the full set of selected vids after each change.
     */
    interface ItemClickListener {
        fun onSelectedChanged(selectedIds: Set<String>)
    }

    /**
     * Receives the resolved goods (only when one matches) and the quantity parsed from tv_num.
     */
    interface CartListener {
        fun onGoodsSelected(goods: ProductDetail.DetailBean.SkusBean.GoodsBean)
        fun onQuantityChanged(quantity: Int)
    }
    /**
     * Called after CartListener when the add-purchase button is tapped.
     */
    interface PurchaseListener {
        fun onAddPurchase()
    }
}
