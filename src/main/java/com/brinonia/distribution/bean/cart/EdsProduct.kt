package com.brinonia.distribution.bean.cart

/**
 * Cart product record. Only actPrice, actdealerprice, dealerPurchasePrice, productPrice and
 * supplyPrice have defaults, and they default to zero, so a zero price may mean the value was
 * never set rather than free. Prices mix Float, Double and String types (mallSalePrice is text),
 * so comparing or summing them needs explicit conversion first. Status and type fields are plain
 * Int codes whose meanings live only in the comments. Being a data class, equals and hashCode
 * cover every field, including the lists, so two products with the same productId can still
 * compare unequal.
 */
data class EdsProduct(
    //活动图标
    val actIconImg: String,
    val actPrice: Float = 0.0f,//特卖进货价
    val actStatus: Int, //1未开始   2进行中(不分批次)  3已结束  (分批次进行一中)4下一批次未开始，5下一批次进行中'
    //活动图标显示相关: 1.（平台）秒杀 2.（商城）秒杀 3.（平台）限时购 4.（商城）限时购 5.真品特惠 6.分销专享 7.限时抢购(预热状态) 8。限时抢购(进行状态)
    val actType: Int,
    val actdealerprice: Double = 0.0,//代理商特惠进货价
    val activitytype: String,
    val actkilldealerprice: Double,//代理商秒杀进货价
    val actkillmallsaleprice: Double,//商城秒杀特惠价
    val actmallsaleprice: Double,//折扣商城售价

    val brandId: String,//  商品品牌id
    val brandName: String,//  商品品牌名称

    val buyCount: Int,//已购买数量

    val categoryId: String,//分类id
    val categoryName: String,//分类名称

    val dealerPurchasePrice: Float = 0.0f,

    val deliveryDate: String,//声明发货起始时间格式yyyy-MM-dd'

    val eGoodsIsActive: Int,//是否已失效
    val eGoodsIsForMember: Int, //只允许会员购买
    val eGoodsStatus: Int,// 0下架  1上架

    val factoryStock: Int,//'工厂直供标识',
    val fproductStatus: Int,// 0下架  1上架

    val giveCount: Int,//赠送数量(giveType为0时，giveCount值为0)
    val giveType: Int,//0代表不赠送，1代表按百分比赠送，2代表按固定数值赠送

    val goodsImageJson: String,//  商品图片json
    val goodsJson: String,//  商品规格值json
    val goodsType: String,// 商品类别

    val hasVideo: Int,//  商品视频 0 无，1有
    //两个商品组成的套餐
    val isPackage: Int,
    val isVip: Int,//非 0为vip

    val mallSalePrice: String,// 商品销售价(元)
    val platformattrs: List<Any>,

    val productAddInDate: String,//  添加时间
    val productDetailPicUrls: List<String>,//  商品详情图
    val productId: String,//  货品信息表id
    val productName: String,//  商品名称
    val productNum: String,//  商品货号
    val productPicUrls: List<String>,//  商品正常展示图像
    val productPrice: Double = 0.0,//  商品成本价(元)
    val productSeries: String,// '商品随机购系列

    val productSpecHeight: String,//  高度（mm）
    val productSpecLength: String,//  长度
    val productSpecWidth: String,//  宽度（mm）

    val productStatus: Int,//  状态（0:审核中 1:上架 2即将上架 3:下架 4已归档）
    val productStock: Int,//'商品剩余活动库存库存
    val productType: Int,//  类型（0:普通 1:赠品）
    val productUpdateDate: String,//  更新日期
    val productValues: List<ProductValue>, ////赋值的属性值
    val productVirtualQty: Int,//'商品虚拟库存':
    val productZPicUrls: List<String>,//  商品主图

    val showActIcon: Int,
    val skuImagePath: String,//  主图
    val stock: Int,//'商品剩余库存
    val storeId: String,//  数据归属  (店铺id)
    val supplyPrice: Float = 0.0f,//  代理商进货价(元)
    val sysattrs: List<Any>,

    val typeId: String,//  商品所属类别编号
    val typeName: String,//  商品所属类别名称
    val useCoupon: Int,
    val vipIconImg: String,//vip图标
)
