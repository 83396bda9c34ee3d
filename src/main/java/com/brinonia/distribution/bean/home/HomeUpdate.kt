/*
 * Immutable update description; only force has a default, false, so callers must supply every
 * other field.
 */
package com.brinonia.distribution.bean.home

data class HomeUpdate(
    val apkSize: Int,
    val force: Boolean = false,
    val apkURL: String,
    val updataInfo: String,
    val updataTitle: String,
    val version: String,
    val versionCode: Int
)
