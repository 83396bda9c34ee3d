package com.brinonia.distribution.bean.buy

class BuyFilterSub {
    //	类型
    var type: String = ""

    //	标签名称
    var name: String? = ""

    //    isRanking	boolean	是否获取榜单参数
    var isRanking = false

    //    rankingPara	object	获取榜单数据时需要的额外参数
    var rankingPara: Map<String, Any>? = null

    /**
     * Defaults to an empty list so it can be iterated without a null check.
     */
    var list: List<BuyFilterParams> = emptyList()
}
