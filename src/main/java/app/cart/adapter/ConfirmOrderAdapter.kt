/*
 * Renders an order-confirmation list from a flat list of ShoppingCartTopData, where each entry's
 * viewType picks one of three row layouts: a brand header, a product row or a brand remark footer.
 * getItemViewType reads the type from the entry, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the views by the same type. Product rows choose the price display
 * from the stored user type, eGoodsIsActive, actStatus, showActIcon and actPriceMode. Remark icons
 * on product and footer rows open ConfirmOrderActivity dialogs through the activity taken from
 * listener.
 */
package app.cart.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.ui.page.cart.ConfirmOrderRemarkListener
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import app.util.AppHolder
import kotlinx.android.synthetic.main.confirm_order_bottom_adapter_layou.view.*
import kotlinx.android.synthetic.main.confirm_order_in_adapter_layou.view.*
import kotlinx.android.synthetic.main.confirm_order_top_adapter_layou.view.*

class ConfirmOrderAdapter(  val mContext: Context, val mlist: MutableList<ShoppingCartTopData>)
    :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Returns the very list the adapter renders, so edits made through it change the rows, and the
    // adapter still has to be notified of them.
    val items: MutableList<ShoppingCartTopData>
        get() = mlist
    // While null, taps on the remark icons do nothing; once set, it is cast to
    // ConfirmOrderRemarkListener on each tap, so any other implementation throws
    // ClassCastException.
    var listener : ConfirmOrderListener? = null
    // Only the value 1 changes output, and only for actStatus 1 with showActIcon 1, where it shows
    // the activity price label; the default -1 acts like any other non-1 value.
    var actPriceMode : Int = -1
    override fun getItemCount(): Int {
        return mlist.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // lateinit because only the three ShoppingCartAdapter types assign it; any other viewType
        // leaves it unset and reading it at the return throws.
        lateinit var holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ShoppingCartAdapter.getTopInType() -> {
                val v = inflater.inflate(R.layout.confirm_order_top_adapter_layou, parent, false)
                holder = ConfirmOrderViewHolder(v)
            }
            ShoppingCartAdapter.getTopRlType() -> {
                val v = inflater.inflate(R.layout.confirm_order_in_adapter_layou, parent, false)
                holder = ConfirmOrderViewHolder(v)
            }
            ShoppingCartAdapter.getBottomRlType() -> {
                val v = inflater.inflate(R.layout.confirm_order_bottom_adapter_layou, parent, false)
                holder = ConfirmOrderViewHolder(v)
            }
        }
        return holder
    }
    // Entries must carry one of the three type values from ShoppingCartAdapter, since
    // onCreateViewHolder handles no others.
    override fun getItemViewType(position: Int): Int {
        val dataBean = mlist[position]
        return dataBean.viewType
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       mlist[position]?.let {
           val data  = it
           var eGoodsIsActive = -1
           // Header row: brand name plus the entry's type text.
           if(mlist[position].viewType == ShoppingCartAdapter.getTopInType()){
               holder.itemView.confirm_order_name_top_tv.setText(data.brandName)
               holder.itemView.confirm_order_period_top_tv.setText(data.type)
           }else if(mlist[position].viewType == ShoppingCartAdapter.getTopRlType()){
               // userType comes from the stored "login" values; 4 always shows the dealer price
               // and hides both the activity icon and the activity price.
               val userType = AppHolder.getInt("login", "userType")
               var eds = data.cartItem?.edsProduct
               if(userType == 4){
                   holder.itemView.confirm_order_money_tv.text = "￥"+eds?.dealerPurchasePrice
                   holder.itemView.confirm_order_icon_im.visibility = View.GONE
                   holder.itemView.confirm_act_price_tv.visibility = View.GONE
               }else {
                   // A missing product or flag gives -1, which matches neither branch, so no
                   // visibility is set here for that row.
                   eGoodsIsActive = eds?.eGoodsIsActive ?: -1
                   if(eGoodsIsActive == 0){
                       holder.itemView.confirm_order_money_tv.text = "￥"+eds?.dealerPurchasePrice
                       holder.itemView.confirm_order_icon_im.visibility = View.GONE
                       holder.itemView.confirm_act_price_tv.visibility = View.GONE
                   }else if(eGoodsIsActive == 1){
                       // A missing actStatus counts as 0, the plain-price case. The eds!! calls
                       // below cannot fail, because eGoodsIsActive can only be 1 when eds was
                       // non-null.
                       val actStatus = eds?.actStatus ?: 0
                       when (actStatus) {
                           0 -> {
                               holder.itemView.confirm_order_money_tv.text = "￥"+eds?.dealerPurchasePrice
                               holder.itemView.confirm_act_price_tv.visibility = View.GONE
                           }
                           1 -> {
                               if (eds!!.showActIcon == 0) {
                                   holder.itemView.confirm_order_icon_im.visibility = View.GONE
                                   holder.itemView.confirm_act_price_tv.visibility = View.GONE
                                   holder.itemView.confirm_order_money_tv.visibility = View.VISIBLE
                                   holder.itemView.confirm_order_money_tv.text = "￥"+eds!!.dealerPurchasePrice
                               } else if (eds!!.showActIcon == 1) {
                                   if (eds!!.actIconImg != null) {
                                       holder.itemView.confirm_order_icon_im.visibility = View.VISIBLE
                                       Glide.with(mContext).load(eds!!.actIconImg).into(holder.itemView.confirm_order_icon_im)
                                   } else {
                                       holder.itemView.confirm_order_icon_im.visibility = View.GONE
                                   }
                                   // For example actPrice 9.9 gives the label "活动价 ¥9.9", shown
                                   // alongside the money view.
                                   if (actPriceMode == 1) {
                                       holder.itemView.confirm_act_price_tv.visibility = View.VISIBLE
                                       holder.itemView.confirm_act_price_tv.text = "活动价 ¥" + eds!!.actPrice
                                   } else {
                                       holder.itemView.confirm_order_money_tv.text = "￥"+eds!!.dealerPurchasePrice
                                       holder.itemView.confirm_act_price_tv.visibility = View.GONE
                                   }
                               }
                           }
                           2 -> {
                               if (eds!!.showActIcon == 0) {
                                   holder.itemView.confirm_order_icon_im.visibility = View.GONE
                                   holder.itemView.confirm_act_price_tv.visibility = View.GONE
                                   holder.itemView.confirm_order_money_tv.visibility = View.VISIBLE
                                   holder.itemView.confirm_order_money_tv.text = "￥"+eds!!.dealerPurchasePrice
                               } else if (eds!!.showActIcon == 1) {
                                   if (eds!!.actIconImg != null) {
                                       holder.itemView.confirm_order_icon_im.visibility = View.VISIBLE
                                       Glide.with(mContext).load(eds!!.actIconImg).into(holder.itemView.confirm_order_icon_im)
                                   } else {
                                       holder.itemView.confirm_order_icon_im.visibility = View.GONE
                                   }
                                   // Both branches here do the same thing, so for actStatus 2
                                   // actPriceMode has no effect and the activity label stays
                                   // hidden.
                                   if (actPriceMode == 1) {
                                       holder.itemView.confirm_order_money_tv.text = "￥"+eds!!.dealerPurchasePrice
                                       holder.itemView.confirm_act_price_tv.visibility = View.GONE
                                   } else {
                                       holder.itemView.confirm_order_money_tv.text = "￥"+eds!!.dealerPurchasePrice
                                       holder.itemView.confirm_act_price_tv.visibility = View.GONE
                                   }

                               }
                           }
                       }
                   }
               }

                //商品图片
                if( eds?.productPicUrls != null){
                    // Every URL loads into the same image view; Glide replaces the earlier request
                    // on that target, so the last URL is the one left showing.
                    for(url in eds.productPicUrls!!){
                        Glide.with(mContext).load(url).into( holder.itemView.confirm_order_img_im)
                    }
                }
                //商品名称
                holder.itemView.confirm_order_details_tv.setText(eds?.productName)
                //商品数量
                holder.itemView.confirm_order_productCount_tv.setText("x" + data.cartItem?.productQty)
                //商品价格
                holder.itemView.confirm_order_money_tv.text = "￥"+eds?.dealerPurchasePrice

               //商品规格
               if(eds?.productSpecLength != null
                   && (eds?.productSpecWidth != null )
                   && (eds?.productSpecHeight != null)){
                   // For example 100, 50 and 20 give "长100mm,宽50mm,高20mm"; if any one dimension is
                   // null the else branch shows the labels with empty values.
                   holder.itemView.confirm_order_white_tv.setText("长"+eds?.productSpecLength+"mm,"+"宽"+eds?.productSpecWidth+"mm,"+"高"+eds?.productSpecHeight+"mm")
               }else{
                   holder.itemView.confirm_order_white_tv.setText("长"+" mm,"+"宽"+" mm,"+"高"+" mm")
               }

               //商品备注
               holder.itemView.confirm_order_in_tv.text = data.cartItem?.charItemStr

               // position and data are captured at bind time and passed to the dialog along with
               // the current product remark.
               holder.itemView.confirm_order_address_iv.setOnClickListener(object : View.OnClickListener {
                   override  fun onClick(v: View) {
                       listener?.let {
                           // the dialog is opened on the activity held by the listener
                           ConfirmOrderActivity.showCartRemarkDialogFor((it as ConfirmOrderRemarkListener).activity, position, data, data.cartItem?.charItemStr)
                       };
                   }
               })


           }else if(mlist[position].viewType == ShoppingCartAdapter.getBottomRlType()){
               // Footer row shows the brand-level remark charItemBoStr, and its icon opens the
               // brand remark dialog for this position and entry.
               holder.itemView.confirm_order_botton_tv.setText(data.charItemBoStr)
               holder.itemView.confirm_order_address_bo_iv.setOnClickListener(object : View.OnClickListener {
                   override  fun onClick(v: View) {
                       listener?.let {
                           ConfirmOrderActivity.showBrandRemarkDialogFor((it as ConfirmOrderRemarkListener).activity, position, data, data.charItemBoStr)
                       };
                   }
               })

           }
       }

    }
    // A plain holder; all views are reached through the synthetic properties on itemView, so it
    // needs no fields of its own.
    inner class ConfirmOrderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){};


    // Declares no members; the click handlers cast whatever is set here to
    // ConfirmOrderRemarkListener to get the activity.
    interface ConfirmOrderListener


}
