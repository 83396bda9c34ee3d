/*
 * Shows a form for creating or editing a logistics company and sends it to the server. When the
 * intent carries a "logistics" extra, onCreate fills the fields and copies the area ids into
 * requestInfo, and the screen switches to edit mode. Otherwise the form starts empty. The area
 * picker writes province, city and district ids into the same requestInfo. On save, the form text
 * and the switch state are copied into requestInfo, and it goes to updateLogistics or
 * addLogistics. requestInfo is the one object that onCreate, the picker and the save button share,
 * and each of them adds to it in turn.
 */
package com.brinonia.distribution.activity.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.media.ToastUtils
import app.mine.handler.AddLogisticsCallback
import app.mine.handler.DefaultLogisticsSwitchListener
import app.mine.handler.EditLogisticsCallback
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.network.api.UserApi
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import com.brinonia.distribution.bean.mine.RequestAddLogisticsInfo
import com.google.gson.GsonBuilder
import com.lljjcoder.city_20170724.CityPickerView
import com.lljjcoder.city_20170724.bean.CityBean
import com.lljjcoder.city_20170724.bean.DistrictBean
import com.lljjcoder.city_20170724.bean.ProvinceBean
import app.util.AppHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_add_logistics.*
import retrofit2.converter.gson.GsonConverterFactory

class AddLogisticsActivity : BaseActivity(), View.OnClickListener {
    /**
     * 网络请求
     */
    private lateinit var userService: UserApi

    /**
     * 编辑物流公司时，用到的参数
     */
    private var logistics: LogisticsBean? = null

    /**
     * 是否是编辑模式
     */
    private var editMode: Boolean = false

    /**
     * 提交物流公司相关表单的参数
     */
    val requestInfo = RequestAddLogisticsInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any synthetic view reference such as tv_company_name_value
        // is touched below.
        initLayout(R.layout.activity_add_logistics, ToolbarMode.DEFAULT)

        // 初始化
        val gson = GsonBuilder().serializeNulls().create()
        // The Gson instance serializes nulls, so fields of requestInfo that were never set are
        // sent as JSON null instead of being left out of the request body.
        val clientBuilder = HttpManager.getInstance().builder
        userService = HttpHelper.getInstance().getBuilder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(UserApi::class.java)

        // 初始化参数
        logistics = intent.getParcelableExtra("logistics")
        // Copying the three area ids here lets an edit be saved without reopening the picker.
        // logisticsId is only set on this path, and it identifies the record for updateLogistics.
        logistics?.let {
            setToolbarTitle("编辑物流公司", true)
            editMode = true
            // 如果是编辑模式
            tv_company_name_value.setText(it.companyName)
            tv_area_value.text = it.areaName
            tv_area_detail_value.setText(it.address)
            tv_phone_value.setText(it.mobilePhone)
            et_remarks_value.setText(it.remark)

            requestInfo.logisticsId = it.logisticsId
            requestInfo.areaProvince = it.areaProvince
            requestInfo.areaCity = it.areaCity
            requestInfo.areaCounty = it.areaCounty

            // The switch is checked only when isDefault equals exactly 1; 0 or any other value
            // leaves it unchecked.
            sb_default_logistics.isChecked = it.isDefault == 1
        } ?: run {
            setToolbarTitle("新增物流公司", true)
            editMode = false
        }

        // This sets a starting value only. The value actually sent is rewritten from the switch
        // state when save is pressed.
        requestInfo.isDefault = 0

        // 绑定点击事件
        tv_area_value.setOnClickListener(this)
        btn_save_company.setOnClickListener(this)

        // 绑定Switch事件
        sb_default_logistics.setOnCheckedChangeListener(DefaultLogisticsSwitchListener(this))
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Both the area label and the save button share this listener, and the view id chooses the
     * branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // 所在地区按钮
            R.id.tv_area_value -> {
                // 收起键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val view = window.decorView
                // Dismisses the soft keyboard, using the decor view's window token, before the
                // picker pops up.
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                // The picker opens on 北京 / 北京 / 朝阳区 and shows 7 rows per wheel. Only the province
                // wheel wraps around.
                val pickerView = CityPickerView.Builder(this)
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

                pickerView.show()

                // The listener is attached after show(). It fires only when the user confirms a
                // choice, so cancelling leaves requestInfo and the label unchanged.
                pickerView.setOnCityItemClickListener(object : CityPickerView.OnCityItemClickListener() {
                    override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                        requestInfo.areaProvince = province!!.getId();
                        requestInfo.areaCity = city!!.getId();
                        requestInfo.areaCounty = district!!.getId();

                        // The names are joined with no separator. For example, 北京 + 北京 + 朝阳区
                        // becomes the label "北京北京朝阳区".
                        val areaText = StringBuilder()
                                .append(province.getName())
                                .append(city.getName())
                                .append(district.getName())

                        val areaName = areaText.toString()
                        tv_area_value.text = areaName
                    }

                    override fun onCancel() {

                    }
                })
            }
            R.id.btn_save_company -> {
                // The company name is the only field checked. When it is empty, a warning toast is
                // shown and no request is made.
                if (AppHolder.isEmpty(tv_company_name_value.text.toString())) {
                    ToastUtils.instance.showToast(R.drawable.ic_toast_warm, "请填写物流公司")
                    return
                }
                // The address, phone and remark are taken as typed, so they may be empty strings.
                requestInfo.companyName = tv_company_name_value.text.toString()
                requestInfo.address = tv_area_detail_value.text.toString()
                requestInfo.mobilePhone = tv_phone_value.text.toString()
                requestInfo.remark = et_remarks_value.text.toString()

                // The switch is mapped to the server's flag: checked becomes 1 and unchecked
                // becomes 0.
                if (sb_default_logistics.isChecked) {
                    requestInfo.isDefault = 1
                } else {
                    requestInfo.isDefault = 0
                }

                // When the label still shows the placeholder "请选择省市区", requestInfo keeps whatever
                // areaName it already had.
                if (tv_area_value.text != "请选择省市区") {
                    requestInfo.areaName = tv_area_value.text.toString()
                }

                // 如果是编辑模式
                if (editMode) {
                    // The loading dialog is passed both to doOnSubscribe and to the callback,
                    // which handles the response of this request.
                    userService.updateLogistics(requestInfo)
                            .doOnSubscribe(dialog)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(EditLogisticsCallback(this, mContext, dialog))
                } else {
                    // Only the add path skips setting logisticsId, so requestInfo goes out without
                    // it.
                    userService.addLogistics(requestInfo)
                            .doOnSubscribe(dialog)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(AddLogisticsCallback(this, mContext, dialog))
                }
            }
        }
    }

}
