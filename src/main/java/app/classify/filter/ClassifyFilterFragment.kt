/*
 * Presents a two-pane product filter: a column of eight filter titles decides what the content
 * grid shows. For most titles that is the chosen title's option list; for the brand title it is a
 * sectioned brand grid with a letter index. onActivityCreated builds the adapters, layout
 * managers, titles and services, then requests the search parameters. setupRecyclerViews wires the
 * lists and needs filterTitles, with their sub lists, and productService ready first. Each option
 * or brand tap writes the choice into the selected title's value and reruns the product search,
 * and the filter button passes the collected filterParams to ProductFilterActivity.
 */
package app.classify.filter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classify.adapter.BrandAdapter
import app.classify.adapter.FilterSubAdapter
import app.classify.adapter.FilterTitleAdapter
import app.classify.adapter.LetterAdapter
import app.classify.StateListener
import app.network.api.ClassifyApi as ClassifyService
import app.network.api.ProductApi as ProductService
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductFilterActivity
import com.brinonia.distribution.bean.classify.Brand
import com.brinonia.distribution.bean.classify.FilterTitle
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_classify_v2.*
import app.base.BaseActivity
import app.immersion.BaseFragment
import app.net.client.RetrofitManager
import app.media.ToastUtils
import app.ui.LoadingDialogHelper as ConsumerDialog
import app.classify.filter.ClassifyCallback as ClassifyDataCallback

class ClassifyFilterFragment : BaseFragment(), StateListener, View.OnClickListener {

    /**
     * Request keys build up across searches: later picks overwrite entries, and only the clean
     * button removes them, apart from pageNumber, which the filter button drops.
     */
    private var filterParams = HashMap<String, Any?>()// 筛选参数列表

    /**
     * The order is fixed, because searchProducts and the click handlers address titles by index,
     * with index 5 meaning brand.
     */
    var filterTitles: MutableList<FilterTitle> = ArrayList()// 标题列表
    val brands: MutableList<Brand> = ArrayList()
    private var titleAdapter: FilterTitleAdapter? = null
    private var subAdapter: FilterSubAdapter? = null
    var brandAdapter: BrandAdapter? = null
    lateinit var mLetterAdapter: LetterAdapter

    private lateinit var itemManager: LinearLayoutManager
    private lateinit var letterManager: LinearLayoutManager
    private lateinit var itemGridManager: GridLayoutManager
    private lateinit var brandGridManager: GridLayoutManager

    val letters: MutableList<String> = ArrayList()// 字母列表
    /**
     * Holds the id of the last tapped brand; searchProducts sends this id rather than the brand
     * title's value, which is the brand name.
     */
    private var selectedBrandId: String? = ""// 品牌ID
    private lateinit var productService: ProductService
    private lateinit var classifyService: ClassifyService

    override fun onLoading() {}

    override fun onLoaded() {}

    /**
     * 沉浸式状态栏
     */
    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            keyboardEnable(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Marks the view as created so the lazy loader can attempt its deferred load, which
        // applies because needLazyLoad returns true.
        lazyLoader.isViewCreated = true
        lazyLoader.tryLazyLoad()

        brandAdapter = BrandAdapter(context!!, brands)
        mLetterAdapter = LetterAdapter(context!!, letters)
        itemManager = LinearLayoutManager(context)
        letterManager = LinearLayoutManager(context)
        itemGridManager = GridLayoutManager(context, 3)
        brandGridManager = GridLayoutManager(context, 3)
        // 品牌标题占满一整行
        brandGridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With three columns, an ITEM cell takes one span and any other view type takes
                // all 3, so each letter header fills a row of its own.
                return if (brandAdapter?.getItemViewType(position) == Brand.ITEM) {
                    1
                } else {
                    3
                }
            }
        }
        // 点击字母滚动到对应的品牌标题
        mLetterAdapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = rv_letter.getChildAdapterPosition(v)
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                // Scans brands for the first non-ITEM entry whose letter equals the tapped letter
                // and scrolls to it, which assumes brand list indices match adapter positions; if
                // no header matches, nothing scrolls.
                val letter = letters[position]
                for (i in brands.indices) {
                    if (brandAdapter?.getItemViewType(i) != Brand.ITEM && letter == brands[i].letter) {
                        rv_content.layoutManager?.scrollToPosition(i)
                        break
                    }
                }
            }
        })

        // The options grid is the initial layout, matching the type title that starts selected.
        rv_content.layoutManager = itemGridManager
        tv_clean.setOnClickListener(this)

        // 标题初始化
        filterTitles = ArrayList()
        // Only the type title starts selected, in line with selectedPosition starting at 0 in
        // setupRecyclerViews.
        val typeTitle = FilterTitle()
        typeTitle.name = "类型"
        typeTitle.isSelect = true
        val styleTitle = FilterTitle()
        styleTitle.name = "风格"
        val spaceTitle = FilterTitle()
        spaceTitle.name = "空间"
        val materialTitle = FilterTitle()
        materialTitle.name = "材质"
        val colorTitle = FilterTitle()
        colorTitle.name = "颜色/工艺"
        val brandTitle = FilterTitle()
        brandTitle.name = "品牌"
        val priceTitle = FilterTitle()
        priceTitle.name = "价格"
        val industryTitle = FilterTitle()
        industryTitle.name = "行业称谓"
        filterTitles.add(typeTitle)
        filterTitles.add(styleTitle)
        filterTitles.add(spaceTitle)
        filterTitles.add(materialTitle)
        filterTitles.add(colorTitle)
        filterTitles.add(brandTitle)
        filterTitles.add(priceTitle)
        filterTitles.add(industryTitle)


        // Both services use a Gson that serializes nulls, so null fields are written out instead
        // of being omitted.
        classifyService = RetrofitManager().getDefaultRetrofit(GsonBuilder().serializeNulls().create()).create(
            ClassifyService::class.java
        )


        productService = RetrofitManager().getDefaultRetrofit(GsonBuilder().serializeNulls().create()).create(
            ProductService::class.java
        )

        tv_filter.setOnClickListener(this)

        // Loads the search parameters with the loading dialog shown on subscribe and sends the
        // result to ClassifyDataCallback; the cast means the host context must be a BaseActivity.
        classifyService.getSearchParams().doOnSubscribe(loadingDialogHelper)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ClassifyDataCallback(this, context as BaseActivity, loadingDialogHelper as ConsumerDialog)
            )
    }

    /**
     * 搜索商品
     */
    private fun searchProducts() {
        // Only non-empty title values are copied, so a title cleared back to empty leaves any
        // earlier key in the map; for example, picking style X sends productStyle=X with
        // pageNumber=1.
        if (!TextUtils.isEmpty(filterTitles[0].value)) {
            filterParams["typeName"] = filterTitles[0].value
        }
        if (!TextUtils.isEmpty(filterTitles[1].value)) {
            filterParams["productStyle"] = filterTitles[1].value
        }
        if (!TextUtils.isEmpty(filterTitles[2].value)) {
            filterParams["productSpace"] = filterTitles[2].value
        }
        if (!TextUtils.isEmpty(filterTitles[3].value)) {
            filterParams["productMade"] = filterTitles[3].value
        }
        if (!TextUtils.isEmpty(filterTitles[4].value)) {
            filterParams["productColor"] = filterTitles[4].value
        }
        if (!TextUtils.isEmpty(filterTitles[5].value)) {
            // For the brand title the request carries selectedBrandId, not the brand name shown in
            // the title.
            filterParams["brandId"] = selectedBrandId
        }
        if (!TextUtils.isEmpty(filterTitles[6].value)) {
            filterParams["rangePrice"] = filterTitles[6].value
        }
        if (!TextUtils.isEmpty(filterTitles[7].value)) {
            filterParams["productLabel"] = filterTitles[7].value
        }
        // Every search restarts from the first page.
        filterParams["pageNumber"] = 1

        // 搜索商品API
        productService.searchProducts(filterParams as HashMap<String, Any>)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ProductSearchCallback(this, context as BaseActivity))

    }

    /**
     * 设置列表控件
     */
    fun setupRecyclerViews() {
        // 标题列表初始化
        titleAdapter = FilterTitleAdapter(context!!, filterTitles as ArrayList<FilterTitle>)

        // The left column lists the eight titles, with vertical linear layout.
        rv_type_title.layoutManager = itemManager
        rv_type_title.adapter = titleAdapter

        // 当前选中的标题
        var selectedPosition = 0


        // 选项列表初始化
        subAdapter = FilterSubAdapter(context!!, ArrayList())
        // The first content shown is the type title's options, consistent with title 0 being
        // selected.
        subAdapter?.subs?.addAll(filterTitles[0].listSub)

        rv_content.layoutManager = itemGridManager
        rv_content.adapter = subAdapter


        // selectedPosition is a local captured by all three listeners, so option and brand taps
        // write into whichever title was tapped last.
        titleAdapter?.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectedPosition = rv_type_title.getChildAdapterPosition(v)
                if (selectedPosition == RecyclerView.NO_POSITION) {

                    return
                }
                for (title in filterTitles) {
                    title.isSelect = false
                }
                // Single selection: every title is cleared before the tapped one is marked.
                filterTitles[selectedPosition].isSelect = true


                // Index 5 is the brand title; its grid and the letter index replace the options
                // grid, with the swap posted to rv_content so it runs after this click callback
                // returns.
                if (selectedPosition == 5) {

                    rv_letter.visibility = View.VISIBLE
                    rv_content.post {
                        rv_content.layoutManager = brandGridManager
                        rv_content.adapter = brandAdapter

                        rv_letter.layoutManager = letterManager
                        rv_letter.adapter = mLetterAdapter
                    }
                } else {

                    rv_letter.visibility = View.GONE
                    // The same subs list is reused: it is emptied and refilled with the tapped
                    // title's own listSub objects, so their isSelect flags are kept when switching
                    // back to that title.
                    subAdapter?.subs?.clear()
                    subAdapter?.subs?.addAll(filterTitles[selectedPosition].listSub)
                    rv_content.post {
                        rv_content.layoutManager = itemGridManager
                        rv_content.adapter = subAdapter
                    }
                }
                titleAdapter?.notifyDataSetChanged()
            }
        })

        subAdapter?.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = rv_content.getChildAdapterPosition(v)
                if (position == RecyclerView.NO_POSITION) {

                    return
                }
                subAdapter?.subs?.forEach { sub ->
                    sub.isSelect = false
                }
                // Single selection within the visible options, after which the option name becomes
                // the current title's value.
                subAdapter?.subs!![position].isSelect = true
                subAdapter?.notifyDataSetChanged()
                val title = filterTitles[selectedPosition]
                title.value = subAdapter?.subs!![position].name
                titleAdapter?.notifyDataSetChanged()

                // Each option tap reruns the search, and the selected state of tv_filter marks
                // that a choice exists.
                searchProducts()
                tv_filter.isSelected = true
            }
        })

        brandAdapter?.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = rv_content.getChildAdapterPosition(v)


                if (position == RecyclerView.NO_POSITION) {

                    return
                }
                // Taps on letter headers are ignored; only ITEM rows select a brand.
                if (brandAdapter?.getItemViewType(position) == Brand.ITEM) {
                    brandAdapter?.brands?.forEach { brand ->
                        brand.isSelect = false
                    }
                    brandAdapter?.brands!![position].isSelect = true
                    brandAdapter?.notifyDataSetChanged()
                    val title = filterTitles[selectedPosition]
                    title.value = brandAdapter?.brands!![position].brandName
                    selectedBrandId = brandAdapter?.brands!![position].brandId
                    // Only the brand title's row is redrawn, since only its value changed.
                    titleAdapter?.notifyItemChanged(selectedPosition)
                    searchProducts()
                    tv_filter.isSelected = true
                }
            }
        })


    }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_classify_v2
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_filter -> {
                // 弹出商品筛选列表页面
                var isAllTileEmpty = true
                for (title in filterTitles) {
                    if (!TextUtils.isEmpty(title.value)) {
                        isAllTileEmpty = false
                    }
                }
                if (!isAllTileEmpty) {
                    // pageNumber is removed so the next screen receives only filter keys; the
                    // HashMap travels as a Serializable extra under "params".
                    filterParams.remove("pageNumber")

                    val intent = Intent(activity, ProductFilterActivity::class.java)
                    intent.putExtra("params", filterParams)
                    context!!.startActivity(intent)
                } else {
                    ToastUtils.showToast(R.drawable.ic_toast_warm, "未选择筛选条件")
                }
            }
            R.id.tv_clean -> {
                // 清空选项
                filterParams.clear()
                // Emptying every value makes searchProducts and the filter button treat all titles
                // as unset.
                for (filterTitle in filterTitles) {
                    filterTitle.value = ""
                }
                // The fixed range 0..7 covers the option lists of the eight titles built in
                // onActivityCreated, including the brand title at index 5.
                for (i in 0..7) {
                    for (filterSub in filterTitles[i].listSub) {
                        filterSub.isSelect = false
                    }
                }
                subAdapter?.notifyDataSetChanged()
                titleAdapter?.notifyDataSetChanged()
                // The filter button text is reset to the no-selection message.
                tv_filter.text = "未选择筛选条件"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning true opts this fragment into the base class's deferred loading.
     */
    override fun needLazyLoad(): Boolean {
        return true
    }
}
