/*
 * Binds a list of orders into rows. Each row shows the order code, the check status, a horizontal
 * strip of the order's products, the item count and totalFee, and a set of action buttons whose
 * visibility follows status and settleStatus. Button and row clicks go to OrderActionListener or
 * OrderButtonListener. These hold the row's order and reach the hosting activity through the
 * adapter's callback, cast to OrderAdapterListenerImpl, and then call OrderActivity's static
 * actions. Clicks on products in the inner list are passed up to the outer row by
 * HolderClickListener.
 */
package app.order.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.media.ToastUtils
import app.mine.handler.OrderAdapterListenerImpl
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.activity.mine.OrderDetailActivity
import com.brinonia.distribution.bean.order.OrDerBean
import kotlinx.android.synthetic.main.item_order.view.*

class OrderAdapter(context: Context, val orders: MutableList<OrDerBean>) :
    BaseHeaderFooterAdapter(context) {

    interface OrderCallback {
    }

    // Every row action goes through this field. A null value makes all button and row clicks do
    // nothing. A non-null value must be an OrderAdapterListenerImpl, since each handler casts it
    // to reach the activity.
    var callback: OrderCallback? = null

    // The screen's actions; the row buttons reach them through OrderActivity's companion.
    var listener: OnOrderClickListener? = null

    // Returns the same list instance as orders, not a copy, so edits made through it change what
    // getDataCount and onBindViewHolder read.
    val dataList: MutableList<OrDerBean> get() = orders

    interface OnOrderClickListener {
        fun onPay(orderIds: String, money: String)

        fun onConfirmReceipt(orderId: String)

        fun onCancel(orderId: String)

        fun onDelete(orderId: String)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            val order = orders[position] ?: return // 获取 order 对象，如果为 null 则直接返回

            // 订单单号
            holder.itemView.tv_order_id.text = "订单号：${order.orderCode}"
            // 订单类型
            holder.itemView.tv_order_type.text = order.checkStatus

            // Every button starts visible as in the layout, so a recycled row keeps nothing from
            // its last order; each branch hides what its status does not offer.
            holder.itemView.tv_pay_now.visibility = View.VISIBLE
            holder.itemView.tv_remind.visibility = View.VISIBLE
            holder.itemView.tv_cancel_order.visibility = View.VISIBLE
            holder.itemView.tv_confirm_receipt.visibility = View.VISIBLE
            // Status and settleStatus decide which of the four buttons stay. Status 0 with
            // settleStatus 0 keeps only pay, and 0 with 1 keeps only remind. Status 1 with 0 keeps
            // all four, and 1 with 1 keeps remind and cancel. Status 2 keeps only confirm receipt,
            // while 3 and 4 hide all four. Any other status or settleStatus leaves all four
            // visible. The contact seller button is never hidden here.
            when (order.status) {
                0 -> {
                    when (order.settleStatus) {
                        0 -> {
                            holder.itemView.tv_pay_now.visibility = View.VISIBLE
                            holder.itemView.tv_remind.visibility = View.GONE
                            holder.itemView.tv_cancel_order.visibility = View.GONE
                            holder.itemView.tv_confirm_receipt.visibility = View.GONE
                        }
                        1 -> {
                            holder.itemView.tv_pay_now.visibility = View.GONE
                            holder.itemView.tv_confirm_receipt.visibility = View.GONE
                            holder.itemView.tv_cancel_order.visibility = View.GONE
                        }
                    }
                }

                1 -> {
                    when (order.settleStatus) {
                        0 -> { }
                        1 -> {
                            holder.itemView.tv_pay_now.visibility = View.GONE
                            holder.itemView.tv_confirm_receipt.visibility = View.GONE
                        }
                    }
                }

                2 -> {
                    holder.itemView.tv_pay_now.visibility = View.GONE
                    holder.itemView.tv_remind.visibility = View.GONE
                    holder.itemView.tv_cancel_order.visibility = View.GONE
                }

                3 -> {
                    holder.itemView.tv_pay_now.visibility = View.GONE
                    holder.itemView.tv_remind.visibility = View.GONE
                    holder.itemView.tv_confirm_receipt.visibility = View.GONE
                    holder.itemView.tv_cancel_order.visibility = View.GONE
                }

                4 -> {
                    holder.itemView.tv_pay_now.visibility = View.GONE
                    holder.itemView.tv_remind.visibility = View.GONE
                    holder.itemView.tv_confirm_receipt.visibility = View.GONE
                    holder.itemView.tv_cancel_order.visibility = View.GONE
                }
            }

            // 产品列表适配器
            val productAdapter = OrderProductAdapter(context, order.dsOrderDetails!!).apply {
                // A tap on any product is passed to this row through HolderClickListener, so the
                // product adapter needs no order handling of its own. dsOrderDetails must be
                // non-null, or the !! above throws.
                itemClickListener = HolderClickListener(holder)
            }
            // A new product adapter and layout manager are built on every bind, so a recycled row
            // always shows the current order's products.
            holder.itemView.rv_product.adapter = productAdapter

            // 创建水平的线性布局管理器
            val productLayoutManager = LinearLayoutManager(context)
            // 设置布局方向为水平
            productLayoutManager.orientation = RecyclerView.HORIZONTAL
            // The manager is vertical when created; its orientation is switched before it is
            // attached.
            holder.itemView.rv_product.layoutManager = productLayoutManager

            // 获取产品总件数
            var totalCount = 0
            orders[position].dsOrderDetails!!.forEach { goods ->
                totalCount += goods.count  // 累加每件商品的 count 值
            }

            // This is the sum of price × count over all details, e.g. 10.5 × 2 + 3 × 1 = 24.0. It
            // is passed to the pay and cancel buttons; the displayed total and the paid money come
            // from totalFee instead.
            var originalTotalPrice = 0.toFloat()
            orders[position].dsOrderDetails?.forEach { detail ->
                originalTotalPrice += detail.price.toFloat() * detail.count
            }

            // 总价格
            holder.itemView.tv_total_price.text = "￥${order.totalFee}"

            // For example, details with counts 2 and 1 give "共3件", and an empty detail list gives
            // "共0件".
            holder.itemView.tv_total_order.text = "共${totalCount}件"

            // 联系卖家
            holder.itemView.tv_contact_seller.setOnClickListener(
                OrderActionListener(
                    OrderActionListener.TYPE_CONTACT_SELLER,
                    this,
                    order
                )
            )
            // 确认收货
            holder.itemView.tv_confirm_receipt.setOnClickListener(
                OrderActionListener(
                    OrderActionListener.TYPE_CONFIRM_RECEIPT,
                    this,
                    order
                )
            )
            // 催单
            holder.itemView.tv_remind.setOnClickListener(
                OrderActionListener(
                    OrderActionListener.TYPE_REMIND,
                    this,
                    order
                )
            )
            // 立即付款
            holder.itemView.tv_pay_now.setOnClickListener(
                OrderButtonListener(
                    OrderButtonListener.TYPE_PAY_NOW,
                    this,
                    order, originalTotalPrice
                )
            )
            // 取消订单
            holder.itemView.tv_cancel_order.setOnClickListener(
                OrderButtonListener(
                    OrderButtonListener.TYPE_CANCEL_ORDER,
                    this,
                    order, originalTotalPrice
                )
            )

            // 打开订单详情
            holder.itemView.order_adapter_cl.setOnClickListener(
                OrderActionListener(
                    OrderActionListener.TYPE_ORDER_DETAIL,
                    this,
                    order
                )
            )
        }
    }

    // Handles a row's actions other than pay and cancel. The type picks the branch and must be one
    // of the constants below. Each branch reads callback when the click happens, not when the row
    // is bound, so a callback set after binding still takes effect.
    class OrderActionListener(
        private val type: Int,
        private val adapter: OrderAdapter,
        private val order: OrDerBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                // The intent is built with the context from OrderActivity.getHostContext but
                // started from the activity. prepare() runs before the extra is added and the
                // activity is started. The whole order is passed under "order", so OrDerBean must
                // be Serializable or Parcelable for putExtra to accept it.
                TYPE_ORDER_DETAIL -> {
                    adapter.callback?.apply {
                        val activity = (this as OrderAdapterListenerImpl).activity
                        val intent =
                            Intent(
                                OrderActivity.getHostContext(activity),
                                OrderDetailActivity::class.java
                            )
                        OrderDetailActivity.prepare()
                        intent.putExtra("order", order)
                        activity.startActivity(intent)
                    }
                }

                // This branch and the next two need a non-null order.orderId; the !! throws before
                // any OrderActivity call is reached.
                TYPE_CONFIRM_RECEIPT -> {
                    adapter.callback?.apply {
                        val orderId = order.orderId!!
                        OrderActivity.showConfirmReceiptFromEvent((this as OrderAdapterListenerImpl).activity, orderId)
                    }
                }

                TYPE_REMIND -> {
                    adapter.callback?.apply {
                        val orderId = order.orderId!!
                        OrderActivity.showRemindFromEvent((this as OrderAdapterListenerImpl).activity, orderId)
                    }
                }

                TYPE_CONTACT_SELLER -> {
                    adapter.callback?.apply {
                        val orderId = order.orderId!!
                        OrderActivity.showContactSellerFromDialog((this as OrderAdapterListenerImpl).activity, orderId)
                    }
                }

                else -> {
                    // A type outside the four constants throws when clicked, not when the listener
                    // is built.
                    throw NullPointerException()
                }
            }
        }

        companion object {
            /**
             * These values overlap OrderButtonListener's types: 0x00 is contact seller here but
             * pay now there. A type is therefore only meaningful with its own listener class.
             */
            const val TYPE_CONTACT_SELLER = 0x00
            const val TYPE_CONFIRM_RECEIPT = 0x01
            const val TYPE_REMIND = 0x02
            const val TYPE_ORDER_DETAIL = 0x03
        }

    }

    // This is for the pay and cancel actions; the computed price is passed along as a Float.
    class OrderButtonListener(
        private val type: Int,
        private val adapter: OrderAdapter,
        private val order: OrDerBean,
        private val price: Float

    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                // Cancel still needs a non-null orderId, which the !! checks. It then only shows a
                // warning toast saying the feature is not yet available, and no request is sent.
                TYPE_CANCEL_ORDER -> {
                    adapter.callback?.apply {
                        order.orderId!!
                        ToastUtils.showToast(R.drawable.ic_toast_warm,"该功能暂未开放，敬请期待！")
                    }
                }

                TYPE_PAY_NOW -> {
                    adapter.callback?.apply {
                        val orderId = order.orderId!!
                        // The money is the order's totalFee, as the row shows it, e.g. "24.0".
                        OrderActivity.paymentRequest((this as OrderAdapterListenerImpl).activity, orderId, order.totalFee.toString())
                    }
                }

                else -> {
                    throw NullPointerException()
                }
            }
        }

        companion object {
            const val TYPE_PAY_NOW = 0x00
            const val TYPE_CANCEL_ORDER = 0x01
        }

    }

    // Calls performClick on the outer row's itemView, so a tap inside the product list runs
    // whatever click handling that view has, as if the row itself had been tapped.
    class HolderClickListener(private val holder: RecyclerView.ViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View) {
            holder.itemView.performClick()
        }
    }

    // There is one item per order; each order's details appear inside its row, not as separate
    // items.
    override fun getDataCount(): Int = orders.size

    class OrderViewHolder(var item: View) : RecyclerView.ViewHolder(item)
}
