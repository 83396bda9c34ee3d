/*
 * Bundles every classification filter: brand choices as Brand rows, and color, industry, made,
 * price, space, style and type as FilterSub lists.
 */
package com.brinonia.distribution.bean.classify

/**
 * All eight lists are non-null, read-only references.
 */
data class ClassifyData(
    /**
     * 品牌
     */
    val brand: List<Brand>,
    /**
     * 颜色
     */
    val color: List<FilterSub>,
    /**
     * 行业
     */
    val industry: List<FilterSub>,
    /**
     * 制式
     */
    val made: List<FilterSub>,
    /**
     * 价格
     */
    val price: List<FilterSub>,
    /**
     * 空间
     */
    val space: List<FilterSub>,
    /**
     * 风格
     */
    val style: List<FilterSub>,
    /**
     * 产品分类
     */
    val type: List<FilterSub>
)
