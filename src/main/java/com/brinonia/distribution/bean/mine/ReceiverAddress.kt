/*
 * Holds a receiver's shipping address with a default flag plus a response code and message, and
 * passes it between Android components as a Parcelable. The parcel constructor reads fields in the
 * same sequence writeToParcel writes them; unlike LogisticsBean, address comes before areaName
 * here.
 */
package com.brinonia.distribution.bean.mine

import android.os.Parcel
import android.os.Parcelable

class ReceiverAddress() : Parcelable {
    var addressId: String? = ""

    var userId: String? = null

    var receiver: String = ""

    var areaProvince: String = ""

    var areaCity: String? = ""

    var areaCounty: String? = ""

    var areaTown: String? = ""

    var address: String? = ""

    var areaName: String? = ""

    var mobilePhone: String? = ""

    /**
     * Nullable, so it is parceled with writeValue rather than writeInt, which lets a null default
     * flag survive the round trip.
     */
    var isDefault: Int? = 0

    var remark: String? = ""

    var message: String = ""

    var code: Int = 0


    constructor(parcel: Parcel) : this() {
        addressId = parcel.readString()
        userId = parcel.readString()
        receiver = parcel.readString()
        areaProvince = parcel.readString()
        areaCity = parcel.readString()
        areaCounty = parcel.readString()
        areaTown = parcel.readString()
        address = parcel.readString()
        areaName = parcel.readString()
        mobilePhone = parcel.readString()
        // The safe cast turns anything that is not an Int into null instead of throwing.
        isDefault = parcel.readValue(Int::class.java.classLoader) as? Int
        remark = parcel.readString()
        code = parcel.readInt()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressId)
        parcel.writeString(userId)
        parcel.writeString(receiver)
        parcel.writeString(areaProvince)
        parcel.writeString(areaCity)
        parcel.writeString(areaCounty)
        parcel.writeString(areaTown)
        parcel.writeString(address)
        parcel.writeString(areaName)
        parcel.writeString(mobilePhone)
        parcel.writeValue(isDefault)
        parcel.writeString(remark)
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR as the Parcelable contract requires; createFromParcel hands the parcel to the
     * secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<ReceiverAddress> {
        override fun createFromParcel(parcel: Parcel): ReceiverAddress {
            return ReceiverAddress(parcel)
        }

        override fun newArray(size: Int): Array<ReceiverAddress?> {
            return arrayOfNulls(size)
        }
    }
}
