/*
 * Groups a user's account, contact, license, ratio and state fields into one immutable value,
 * where every property is a non-null val, so changing a field means building a new instance, for
 * example with copy.
 */
package com.brinonia.distribution.bean.user

/**
 * Properties typed Any accept a value of any non-null type, so readers must check or cast them
 * before use.
 */
data class LoginData(
    val addDate: String,
    val alipayAccount: String,
    val autoShelves: Int,
    val contacts: String,
    val enableAgent: Int,
    val idCard: Any,
    val industry: Any,
    val lft: Int,
    val licenseName: String,
    val licenseNo: Any,
    val licensePath: String,
    val mainCommodities: Any,
    val mallXcxAuthCount: Any,
    val padAuthCode: Any,
    val padAuthCount: Any,
    val parentId: String,
    val profitRatio: Double,
    val redisKey: Any,
    val remark: String,
    val rgt: Int,
    val token: String,
    val userAccount: String,
    val userAddress: String,
    val userCode: Any,
    val userId: String,
    val userName: String,
    val userPhone: String,
    val userPwd: String,
    val userState: Int,
    val userType: Int,
    val vipUser: Int
)
