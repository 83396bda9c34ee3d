package com.brinonia.distribution.bean.product

import java.io.Serializable

/**
 * Serializable so the list can be passed through Android Bundles or Intents.
 */
class Properties : Serializable {
    /**
     * "properties": [
     * {
     * "key": "属性key",
     * "name": "属性名称",
     * "value": "属性值",
     * "sort": 10,
     * "status": 1
     * }
     * ]
     */
    val properties = mutableListOf<PropertiesItem>()
}
