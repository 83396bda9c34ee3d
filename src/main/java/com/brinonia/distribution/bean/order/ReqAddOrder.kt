package com.brinonia.distribution.bean.order

class ReqAddOrder {
    var cartIds: String? = null
    var payType: Int? = null
    var addressId: String? = null
    var logisticsId: String? = null
    /**
     * Quantity per item key; starts empty, not null, so entries can be put in directly.
     */
    var productCount: HashMap<String, Int> = hashMapOf()
    var orderDetailRemark: HashMap<String, String> = hashMapOf()//sku 备注 key skuId
    /**
     * Keyed by brandId, while orderDetailRemark is keyed by skuId; mixing the keys attaches
     * remarks to the wrong level.
     */
    var orderRemarks: HashMap<String, String> = hashMapOf()//店铺 备注 key brandid
}
