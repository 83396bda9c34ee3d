/*
 * Holds the data for one product page as plain mutable objects. A top-level holder points to one
 * detail record, two lists of related products, a phone string and an untyped extra. Every class
 * here has a no-argument constructor and var fields with defaults, so an instance can be created
 * empty and filled in field by field. All classes implement Serializable, and the nested ones are
 * static in Kotlin, so each can be written out on its own. Writing a ProductDetail writes its
 * whole object graph, which must be serializable throughout.
 */
package com.brinonia.distribution.bean.product

import java.io.Serializable

class ProductDetail:Serializable {

    /**
     * Null until assigned, so readers must check it and each nullable list here before use.
     */
    var detail: DetailBean? = null
    var sameBrand: List<sameBrandBean>? = null
    var sameSeries: List<SameSeriesBean>? = null

    var factoryTel: String = ""

    /**
     * Typed as Any?, so Java serialization of the whole object succeeds only if the object
     * assigned here is itself serializable. Otherwise writing throws NotSerializableException.
     */
    var edsParam: Any? = null

    //详情bean
    class DetailBean:Serializable {

        /**
         * Prices default to 0.0 rather than null, so an unset price cannot be told apart from a
         * real zero.
         */
        var actDealerPrice: Double = 0.0
        var actKillDealerPrice: Double = 0.0
        var actKillMallSalePrice: Double = 0.0

        var actMallSalePrice: Double = 0.0
        var actPrice: Double = 0.0
        var actPriceSection: String? = null
        /**
         * Status and flag fields are plain Int codes defaulting to 0. This class does not define
         * which values they take.
         */
        var actStatus: Int = 0
        var agency: Int = 0
        var brandId: String? = null
        var brandName: String? = null
        var buyCount: Int = 0

        var dPriceSection: String? = null
        var dealerPurchasePrice: Double = 0.0
        var eGoodsIsActive: Int = 0
        var eGoodsStatus: Int = 0
        var fProductStatus: Int = 0
        var factoryStock: Int = 0
        var goodsImageJson: String? = null
        var goodsJson: String? = null

        var mallSalePrice: Double = 0.0
        var priceSection: String? = null
        /**
         * Non-null String ids default to an empty string, so callers can read them without a null
         * check but must treat "" as unset.
         */
        var productId: String = ""
        var productImage: String? = null
        var productName: String? = null
        var productNum: String? = null

        var productPrice: Double = 0.0
        var productSpecHeight: String? = null
        var productSpecLength: String? = null
        var productSpecWidth: String? = null
        var productStatus: Int = 0
        var productType: Int = 0
        var skuStatus: Int = 0
        var stock: Int = 0

        var giveType :Int = 0
        var giveCount :Int = 0
        var useCoupon:Int = 0
        var isVip:Int = 0
        var isVipUser:Int = 0 //是否是vip用户
        var vipDiscount:Double = 0.0
        var vipIconImg:String = ""
        var actIconImg:String = ""
        var isCollection :Int = 0
        var hasVideo:Int = 0        //是否有视频
        var titleLampProductVideos:List<ProductVideo>?=null

        /**
         * Null when no sku data is set, and each of its three lists is separately nullable.
         */
        var skus: SkusBean? = null
        var productPicUrls: List<String>? = null //产品主图
        var productZPicUrls:List<String>?=null  //品字详情图片
        var productDetailPicUrls: List<String>?=null //产品详情图片
        var productValues: List<ProductValuesBean>? = null
        var sellField: List<SellFieldBean>? = null
        var sellFieldAttribute: List<SellFieldAttributeBean>? = null
        var sellerInfo: SellerInfoBean? = null

        var isPackage = 0
        var deliveryDate: String? = null //交期

        var showActIcon = 0   //展示活动icon


        //供应商信息
        class SellerInfoBean:Serializable {

            var address: Any? = null
            var brandId: String? = null
            var brandLogo: String? = null
            var brandName: String? = null
            var contactTel: Any? = null
            var corporateName: Any? = null
            var customserviceInfo: Any? = null
            var sellTel: Any? = null
            var serviceFax: Any? = null
            var serviceQQ: Any? = null
        }

        /**
         * ProductValuesBean, SellFieldBean and SellFieldAttributeBean have identical fields but
         * are unrelated types. A list of one cannot be passed where another is expected without
         * copying.
         */
        class ProductValuesBean:Serializable {

            var productId: String? = null
            var valueBody: String? = null
            var valueName: String? = null
            var valueSysName: String? = null
        }

        class SellFieldBean:Serializable {

            var productId: String? = null
            var valueBody: String? = null
            var valueName: String? = null
            var valueSysName: String? = null
        }

        class SellFieldAttributeBean:Serializable {

            var productId: String? = null
            var valueBody: String? = null
            var valueName: String? = null
            var valueSysName: String? = null
        }

        class SkusBean:Serializable {
            var goods: List<GoodsBean>? = null
            var titles: List<TitlesBean>? = null
            /**
             * A list of lists, where each inner list groups several ValuesBean entries; either
             * level may be null or empty.
             */
            var values: List<List<ValuesBean>>? = null
            class GoodsBean:Serializable {
                var actPrice = 0.0
                var actStatus = 0
                var dPrice = 0.0
                var deliveryDate:String?=null
                var goodsType = 0
                var image:String?=null
                var isCanBy = 0
                var isDefault = 0
                var price = 0.0
                var skuId: String = ""
                var skuName:String?=null
                var goodsId: String = ""
                var stock = 0
                var value:String?=null
                /**
                 * Nested the same way as SkusBean.values, but holds ValuesBeanX, whose name is
                 * nullable where ValuesBean's name is a non-null string.
                 */
                var values: List<List<ValuesBeanX>>? = null
                var vipIcon:String = ""
                var actIcon:String = ""

                class ValuesBeanX:Serializable {
                    var name:String?=null
                    var vid: String = ""
                    var proid: String = ""
                    var value: String = ""

                }
            }

            class TitlesBean:Serializable {

                var data: List<DataBean>? = null
                var name:String?=null
                var proid: String = ""

                class DataBean:Serializable {

                    /**
                     * Selection is kept as an Int flag defaulting to 0, not as a Boolean.
                     */
                    var isSelect = 0
                    var vid:String = ""
                    var value:String = ""
                }
            }

            class ValuesBean:Serializable {

                var vid: String = ""
                var proid: String = ""
                var name:String = ""
                var value:String = ""
            }
        }
    }

    //推荐
    class SameSeriesBean:Serializable {

        /**
         * Unlike sameBrandBean, this class carries no prices, product name or brand id.
         */
        var actStatus: Int = 0
        var buyCount: Int = 0
        var fProductStatus: Int = 0
        var giveCount: Int = 0
        var giveType: Int = 0
        var goodsImageJson: String? = null
        var isPackage: Int = 0
        var isVip: Int = 0
        var productId: String? = null
        var productNum: String? = null
        var productPicUrls: List<String>? = null
        var productStatus: Int = 0
        var showActIcon: Int = 0
        var skuStatus: Int = 0
    }

    //推荐
    class sameBrandBean:Serializable {

        var actStatus: Int = 0
        var buyCount: Int = 0
        var dealerPurchasePrice: Double = 0.0
        var fProductStatus: Int = 0
        var giveCount: Int = 0
        var giveType: Int = 0
        var goodsImageJson: String? = null
        var isPackage: Int = 0
        var isVip: Int = 0
        var mallSalePrice: Double = 0.0
        var productId: String? = null
        var productNum: String? = null
        var productPicUrls: List<String>? = null
        var productPrice: Double = 0.0
        var productStatus: Int = 0
        var showActIcon: Int = 0
        var skuStatus: Int = 0

        var productName: String = ""
        /**
         * Defaults to false and is the only Boolean field in these classes.
         */
        var isMore: Boolean = false
        var brandId: String = ""

        /**
         * Declares the no-argument constructor explicitly. The class has no primary constructor,
         * so this is its only one.
         */
        constructor()


    }

}
