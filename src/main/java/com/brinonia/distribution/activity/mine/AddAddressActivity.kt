/*
 * Creates or edits a delivery address. onCreate builds a UserApi Retrofit service and reads an
 * optional AddressBean extra. When editAddressType is editAddress, it fills the form and
 * receiverAddress from that extra. The area row opens a city picker whose selection writes the
 * area ids and name into receiverAddress. The save button validates the form, copies the text
 * fields into that same object, and sends it to modifyAddress when an address id exists or to
 * addAddress otherwise, so receiverAddress is state built up across prefill, picker and save.
 */
package com.brinonia.distribution.activity.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.ui.ids.ViewIds
import app.network.api.UserApi
import app.mine.handler.AddAddressCallback
import app.mine.handler.DefaultAddressSwitchListener
import app.mine.handler.EditAddressCallback
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.AddressBean
import com.brinonia.distribution.bean.mine.ReceiverAddress
import com.google.gson.GsonBuilder
import com.lljjcoder.city_20170724.CityPickerView
import com.lljjcoder.city_20170724.bean.CityBean
import com.lljjcoder.city_20170724.bean.DistrictBean
import com.lljjcoder.city_20170724.bean.ProvinceBean
import com.suke.widget.SwitchButton
import app.base.BaseActivity
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.media.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.converter.gson.GsonConverterFactory

class AddAddressActivity : BaseActivity(), View.OnClickListener {
    private lateinit var addressId: String
    private var address: AddressBean? = null
    private lateinit var userService: UserApi
    val receiverAddress = ReceiverAddress()
    private var isEditingAddress = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_add_address, BaseActivity.ToolbarMode.DEFAULT)
        // serializeNulls makes fields left null in receiverAddress go out as JSON null rather than
        // being dropped.
        val gson = GsonBuilder().serializeNulls().create()
        // The OkHttp client comes from HttpManager's shared builder and the Retrofit builder from
        // HttpHelper; this activity only adds the Gson converter.
        val clientBuilder = HttpManager.getInstance().builder
        userService = HttpHelper.getInstance().getBuilder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(UserApi::class.java)
        // Null when the extra is absent, so addressId becomes empty and save later picks
        // addAddress; an extra whose addressId is null throws on the !!.
        address = intent.getSerializableExtra("address") as AddressBean?
        addressId = if (address != null) address!!.addressId!! else ""
        val editAddressType = intent.getStringExtra("editAddressType")
        // Only the exact string editAddress switches to edit mode; a missing extra gives null and
        // means a new address.
        val isEdit = editAddressType == "editAddress"
        if (isEdit) {
            setToolbarTitle("编辑收货地址", true)
            (findViewById<EditText>(ViewIds.tv_consignee_name_value)).setText(address?.receiver)
            (findViewById<TextView>(ViewIds.tv_area_value)).text = address?.areaName
            (findViewById<EditText>(ViewIds.tv_area_detail_value)).setText(address?.address)
            (findViewById<EditText>(ViewIds.tv_phone_value)).setText(address?.mobilePhone)
            (findViewById<EditText>(ViewIds.et_remarks_value)).setText(address?.remark)
            // The switch is on only when isDefault equals 1.
            if (address != null) {
                (findViewById<SwitchButton>(ViewIds.sb_default_address)).isChecked = address?.isDefault == 1
            }
            // The area ids and the default are copied so that unchanged ones are still sent when
            // saving (the switch listener is attached only below). The !! here throws if the edit
            // type comes without an address extra.
            receiverAddress.isDefault = address!!.isDefault
            receiverAddress.areaCity = address!!.areaCity
            receiverAddress.areaProvince = address!!.areaProvince
            receiverAddress.areaCounty = address!!.areaCounty
            receiverAddress.areaName = address!!.areaName
        } else {
            setToolbarTitle("新建收货地址", true)
        }
        (findViewById<TextView>(ViewIds.tv_area_value)).setOnClickListener(this)
        (findViewById<TextView>(ViewIds.btn_save_address)).setOnClickListener(this)
        (findViewById<SwitchButton>(ViewIds.sb_default_address)).setOnCheckedChangeListener(DefaultAddressSwitchListener(this))

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save_address -> {
                val etName: EditText = findViewById(ViewIds.tv_consignee_name_value)
                val consigneeName = etName.text.toString()
                // Checks run in form order and stop at the first failure, each with a warning
                // toast.
                if(consigneeName.isBlank()){
                    ToastUtils.showWarning(R.drawable.ic_toast_warm, "请输入收货人姓名")
                    return
                }
                val etPhone: EditText = findViewById(ViewIds.tv_phone_value)
                val consigneePhone = etPhone.text.toString()
                if(consigneePhone.isBlank()){
                    ToastUtils.showWarning(R.drawable.ic_toast_warm, "请输入收货人电话")
                    return
                }
                // Only the length is checked, not the characters: 13800000000 passes, as would any
                // 11 characters.
                if ((findViewById<EditText>(ViewIds.tv_phone_value)).text.length != 11) {
                    ToastUtils.showWarning(R.drawable.ic_toast_warm, "请输入正确手机号码!")
                    return
                }
                val areaName: TextView = findViewById(ViewIds.tv_area_value)
                // The row keeps this placeholder text until a picker selection or the edit prefill
                // replaces it.
                if (areaName.text == "请选择省市区") {
                    ToastUtils.showWarning(R.drawable.ic_toast_warm, "请选择所在地区")
                    return
                }
                // isEmpty, unlike the isBlank checks above, so a detail of only spaces passes;
                // remarks are optional.
                if ((findViewById<EditText>(ViewIds.tv_area_detail_value)).text.isEmpty()) {
                    ToastUtils.showWarning(R.drawable.ic_toast_warm, "请选输入详细地址")
                    return
                }
                // isEditingAddress is never reset, but addressId is fixed for the activity's life,
                // so repeated saves make the same choice.
                if (addressId.isNotEmpty()) {
                    isEditingAddress = true
                    receiverAddress.addressId = addressId
                }
                // Text fields are copied only now; the area ids and name were set earlier by the
                // edit prefill or the picker.
                receiverAddress.address = (findViewById<EditText>(ViewIds.tv_area_detail_value)).text.toString()
                receiverAddress.mobilePhone = (findViewById<EditText>(ViewIds.tv_phone_value)).text.toString()
                receiverAddress.remark = (findViewById<EditText>(ViewIds.et_remarks_value)).text.toString()
                receiverAddress.receiver = (findViewById<EditText>(ViewIds.tv_consignee_name_value)).text.toString()


                if (isEditingAddress) {
                    val call: Observable<RespMsg<String>> = userService.modifyAddress(receiverAddress)
                    // Subscription and results both run on the main thread; the callbacks receive
                    // this and activity.
                    call.subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(EditAddressCallback(this, activity))
                } else {
                    val call: Observable<RespMsg<String>> = userService.addAddress(receiverAddress)
                    call.subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(AddAddressCallback(this, activity))
                }
            }
            R.id.tv_area_value -> {
                // Hides the soft keyboard before the picker appears.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                // The picker starts at Beijing, Beijing, Chaoyang, and only the province column
                // wraps around.
                val cityPickerView = CityPickerView.Builder(this)
                        .textSize(20)
                        .titleTextColor("#000000")
                        .backgroundPop(0x0a000000)
                        .province("北京")
                        .city("北京")
                        .district("朝阳区")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .build()
                cityPickerView.show()
                //监听选择点击事件及返回结果
                cityPickerView.setOnCityItemClickListener(object : CityPickerView.OnCityItemClickListener() {
                    override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                        // Ids go into receiverAddress for the request, and the joined names go to
                        // both areaName and the row, so 广东, 深圳, 南山区 gives 广东深圳南山区; the !! throws
                        // if any level comes back null.
                        receiverAddress.areaProvince = province!!.id
                        receiverAddress.areaCity = city!!.id
                        receiverAddress.areaCounty = district!!.id
                        receiverAddress.areaName = province.name + city.name + district.name
                        val tvAreaValue: TextView = findViewById(ViewIds.tv_area_value)
                        tvAreaValue.text = "${province.name}${city.name}${district.name}"
                    }

                    // Cancelling keeps whatever area was set before.
                    override fun onCancel() {

                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
