/*
 * Holds one logistics record (area parts, address, phone, company, default flag) plus a response
 * code and message, and passes it between Android components as a Parcelable. The parcel
 * constructor reads fields in the same order writeToParcel writes them, and CREATOR is what the
 * platform uses to rebuild instances.
 */
package com.brinonia.distribution.bean.mine

import android.os.Parcel
import android.os.Parcelable

class LogisticsBean() : Parcelable {
    /**
     * Not written to the parcel, so an instance rebuilt from a parcel has isSelect false whatever
     * the sender held.
     */
    var isSelect: Boolean? = false
    var logisticsId: String? = ""

    var userId: String? = ""

    var areaProvince: String? = ""

    var areaCity: String? = ""

    var areaCounty: String? = ""

    var areaTown: String? = ""

    var areaName: String? = ""

    var address: String? = ""

    var mobilePhone: String? = ""

    var remark: String? = ""

    var code: Int = 1

    var message: String = ""

    var companyName: String? = null

    var isDefault: Int = 0

    /**
     * Reads must mirror writeToParcel field for field; moving one line, such as companyName,
     * shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        logisticsId = parcel.readString()
        userId = parcel.readString()
        areaProvince = parcel.readString()
        areaCity = parcel.readString()
        areaCounty = parcel.readString()
        areaTown = parcel.readString()
        areaName = parcel.readString()
        address = parcel.readString()
        companyName = parcel.readString()
        mobilePhone = parcel.readString()
        isDefault = parcel.readInt()
        remark = parcel.readString()
        code = parcel.readInt()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logisticsId)
        parcel.writeString(userId)
        parcel.writeString(areaProvince)
        parcel.writeString(areaCity)
        parcel.writeString(areaCounty)
        parcel.writeString(areaTown)
        parcel.writeString(areaName)
        parcel.writeString(address)
        parcel.writeString(companyName)
        parcel.writeString(mobilePhone)
        parcel.writeInt(isDefault)
        parcel.writeString(remark)
        parcel.writeInt(code)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so the Parcelable machinery can find it; newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<LogisticsBean> {
        override fun createFromParcel(parcel: Parcel): LogisticsBean {
            return LogisticsBean(parcel)
        }

        override fun newArray(size: Int): Array<LogisticsBean?> {
            return arrayOfNulls(size)
        }
    }
}
