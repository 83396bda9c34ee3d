/*
 * Gives pager fragments a lazy first load. The two triggers are the view being created and the
 * page becoming the visible one, and they can arrive in either order. Both flags live on the
 * ImmersionHelper, so the status bar setup and tryLazyLoad run only once both are true. That
 * happens in onActivityCreated when the page is already visible, or in setUserVisibleHint when the
 * view already exists. Subclasses override lazyLoad, initImmersionBar, the layout id and the
 * visibility hooks rather than these lifecycle methods.
 */
package app.immersion

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ui.LoadingDialogHelper

/**
 * Base of the app's pager fragments: loads its data lazily (lazyLoad) once its view exists and it
 * is the page shown, and sets the status bar (initImmersionBar) at the same moment.
 */
abstract class BaseFragment : Fragment(), ImmersionOwner {
    val lazyLoader = ImmersionHelper(this)
    /**
     * Created in onAttach, so it can only be used after the fragment is attached; touching it
     * earlier throws.
     */
    lateinit var loadingDialogHelper: LoadingDialogHelper
    /**
     * Stays null when the layout id is 0, in which case onCreateView returns whatever a subclass
     * has put here.
     */
    var contentView: View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loadingDialogHelper = LoadingDialogHelper(context)
    }

    /** Inflates the page's layout (getContentLayoutId) unless the page makes its own view. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getContentLayoutId() != 0) {
            contentView = inflater.inflate(getContentLayoutId(), container, false)
        }
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Covers the case where the page was made visible before its view existed; the earlier
        // hint could not load then.
        lazyLoader.isViewCreated = true
        if (lazyLoader.isVisibleToUser) {
            initImmersionBar()
            lazyLoader.tryLazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is stored even while there is no view, so onActivityCreated can act on it
        // later.
        lazyLoader.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            if (lazyLoader.isViewCreated) {
                initImmersionBar()
                lazyLoader.tryLazyLoad()
            }
            // onVisible and onInvisible follow every hint, whether or not the view exists, unlike
            // the load and status bar setup.
            onVisible()
        } else {
            onInvisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag keeps a later hint from setting up the status bar or loading into a
        // view that no longer exists.
        lazyLoader.isViewCreated = false
    }

    override fun needLazyLoad(): Boolean = true

    override fun lazyLoad() {}

    open fun initImmersionBar() {}

    open fun getLayoutId(): Int = 0

    /**
     * Defaults to getLayoutId, so a subclass can override either; 0 means no layout is inflated.
     */
    open fun getContentLayoutId(): Int = getLayoutId()

    open fun onVisible() {}

    open fun onInvisible() {}

    open fun initData() {}

    fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastWithGravity(msg: String?, gravity: Int) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
