/*
 * Reads the address-list response for the cart screen. It keeps the returned list on CartFragment
 * and copies the default address's receiver, phone, address text and id into AppHolder under the
 * "address" group, where other code can read them.
 */
package app.classify.filter

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.util.AppHolder
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.mine.AddressBean

class AddressListCallback(
    private val fragment: CartFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<List<AddressBean>>
        if (result.code == 200) {
            // A null or empty list leaves the fragment's previous addressList and the stored
            // address values untouched.
            if (result.data != null && result.data.isNotEmpty()) {
                fragment.addressList = result.data
                if (fragment.addressList != null) {
                    for (bean in fragment.addressList!!) {
                        // Every entry flagged with isDefault 1 is written. If several are flagged,
                        // the last one's values remain, because each put overwrites the same four
                        // keys.
                        if (bean.isDefault == 1) {
                            AppHolder.put(
                                "address",
                                "receiver",
                                bean.receiver
                            )
                            AppHolder.put(
                                "address",
                                "mobilePhone",
                                bean.mobilePhone
                            )
                            AppHolder.put(
                                "address",
                                "address",
                                bean.address
                            )
                            AppHolder.put(
                                "address",
                                "addressIdStr",
                                bean.addressId
                            )
                        }
                    }
                }
            }
        }
    }
}
