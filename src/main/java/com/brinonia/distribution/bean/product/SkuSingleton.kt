package com.brinonia.distribution.bean.product

/**
 * The single shared store of SKU selection state, reached only through instance.
 */
class SkuSingleton private constructor() {
    /**
     * K:属性KEY
     * V:选中后的VID
     */
    val skuMap: LinkedHashMap<String, Any> = linkedMapOf()

    /**
     * 当前选中的VID集合
     */
    fun getSelectedVids(): Set<String> {
        // The linked set drops duplicate VIDs and keeps them in the order the keys were selected.
        return linkedSetOf<String>()
                .apply {
                    for ((_, value) in instance.skuMap) {
                        this.add(value.toString())
                    }
                }
    }

    /**
     * k:已选中组合后的所有SPUNUM
     * v:是否有库存
     */
    val allSpu: Map<String, Boolean> = linkedMapOf()

    fun getState(vid: String, proid: String): Boolean {
        // The key is the value ids sorted and joined, as SkuGroupAdapter stores them, so the
        // selection order never changes the key.
        val vids = arrayListOf(vid)
        instance.skuMap.forEach { (key, selectedVid) ->
            if (key != proid) {
                vids.add(selectedVid.toString())
            }
        }
        // A combination missing from allSpu counts as in stock (true).
        return instance.allSpu[vids.sorted().joinToString(",")] ?: true
    }

    companion object {
        val instance = SkuSingleton()
    }
}
