/*
 * Lists product parameters as name and value rows, where each ProductValuesBean fills one
 * item_product_params row.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseHeaderFooterAdapter
import k.b.a.holder.BaseViewHolder
import app.ui.ids.ViewIds

import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail

class ProductParamsAdapter(context: Context, private val values: List<ProductDetail.DetailBean.ProductValuesBean>)
    : BaseHeaderFooterAdapter(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_product_params, parent, false)
        return BaseViewHolder(v)
    }

    override fun getDataCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BaseViewHolder) return

        val dataBean = values[position]
        // The name gets a full-width colon appended, so a valueName of "Color" shows as "Color：".
        // The !! throws NullPointerException if the row lacks either TextView.
        holder.itemView.findViewById<TextView>(ViewIds.tv_property)!!.text = dataBean.valueName + "："
        holder.itemView.findViewById<TextView>(ViewIds.tv_value)!!.text = dataBean.valueBody
    }
}
