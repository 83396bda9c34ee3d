/*
 * Lists one row per specification title, and each row holds a SpuAdapter in a flexbox grid of that
 * title's values. All selection state is shared through SkuSingleton: allSpu maps each SKU's value
 * combination to whether it is in stock, and skuMap holds the chosen value id per title.
 * Construction fills allSpu and marks existing selections. A click on a value records it in
 * skuMap, recomputes the isSelect flags, refreshes every nested adapter and passes the selected
 * ids to the listener.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.product.dialog.SpecificationsDialog
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import com.brinonia.distribution.bean.product.SkuSingleton
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * SKU分组展示
 * */
class SkuGroupAdapter(
    context: Context,
    val spuList: List<ProductDetail.DetailBean.SkusBean.TitlesBean>,
    var skuList: List<ProductDetail.DetailBean.SkusBean.GoodsBean>
) :
    app.adapter.BaseHeaderFooterAdapter(context) {
    /**
     * Holds every SpuAdapter made during binding, so one click can refresh the values of all rows.
     */
    var adapters: MutableList<app.adapter.BaseHeaderFooterAdapter> = ArrayList()
    /**
     * Notified after each value click; it is optional, so clicks still work when it is null.
     */
    var listener: SpecificationsDialog.ItemClickListener? = null

    init {
        // Each SKU is keyed by its value ids, sorted and joined, so the key does not depend on
        // value order and no two combinations share one. A SKU with null values is stored under "".
        for (skusBean in skuList) {
            // A later SKU with the same value ids overwrites the earlier entry in allSpu, and put
            // adds to whatever entries the map already holds.
            val vidsKey = ArrayList<String>()
            if (skusBean.values != null) {
                for (vids in skusBean.values!!) {
                    for (bean in vids) {
                        vidsKey.add(bean.vid)
                    }
                }
            }
            // Stock above zero marks the combination as available.
            (SkuSingleton.instance.allSpu as MutableMap<String, Boolean>).put(
                vidsKey.sorted().joinToString(","),
                if (skusBean.stock > 0) true else false
            )

        }
        // Runs after allSpu is filled, so the rows start out showing any choices already in
        // skuMap.
        syncSelection()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val titlesBean = spuList[position]
            val mTextView = holder.itemView.findViewById<TextView>(ViewIds.tv_title)!!
            mTextView.text = titlesBean.name
            // A new SpuAdapter is made on each bind, and titlesBean.data must be non-null here.
            val spuAdapter = SpuAdapter(context, titlesBean.data!!, titlesBean.proid)
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            val recyclerView = holder.itemView.findViewById<RecyclerView>(ViewIds.rv_spu_item)!!
            recyclerView.layoutManager = flexboxLayoutManager
            holder.itemView.findViewById<RecyclerView>(ViewIds.rv_spu_item)!!.adapter =
                spuAdapter
            adapters!!.add(spuAdapter)
            spuAdapter.itemClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position =
                        holder.itemView.findViewById<RecyclerView>(ViewIds.rv_spu_item)!!.getChildAdapterPosition(v)
                    // Recording the choice under the row's proid replaces any earlier choice in
                    // the same row.
                    SkuSingleton.instance.skuMap.put(
                        spuAdapter.proid,
                        spuAdapter.items[position].vid
                    )
                    // Flags are recomputed before refreshing, because SpuAdapter draws from
                    // isSelect.
                    syncSelection()
                    for (adapter in adapters) {
                        adapter.notifyDataSetChanged()
                    }
                    if (listener != null) {
                        listener!!.onSelectedChanged(SkuSingleton.instance.getSelectedVids())
                    }

                }
            }
        }

    }

    override fun getDataCount(): Int {
        return spuList.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_spu_item, parent, false)
        )
    }

    /**
     * Applies skuMap to the isSelect flags. In the row whose proid matches a key, the chosen vid
     * gets 1 and the rest get 0. In every other row, a value with that same vid gets 0. Rows with
     * no entry in skuMap keep their flags. For example, skuMap {p1: v2} over row p1 with v1, v2
     * gives v1=0 and v2=1.
     */
    fun syncSelection() {
        for (key in SkuSingleton.instance.skuMap.keys) {
            for (titlesBean in spuList) {
                if (key == titlesBean.proid) {
                    if (titlesBean.data != null) {
                        for (dataBean in titlesBean.data!!) {
                            if (dataBean.vid == SkuSingleton.instance.skuMap[key]) {
                                dataBean.isSelect = (1)
                            } else {
                                dataBean.isSelect = (0)
                            }
                        }
                    }
                } else {
                    if (titlesBean.data != null) {
                        for (dataBean in titlesBean.data!!) {
                            if (dataBean.vid == SkuSingleton.instance.skuMap[key]) {
                                dataBean.isSelect = (0)
                            }
                        }
                    }
                }
            }
        }
    }

}
