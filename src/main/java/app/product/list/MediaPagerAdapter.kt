/*
 * Supplies ViewPager pages for product media: one video page built once in init, and image pages
 * made on each instantiation. With more than one URL, init inflates a video layout that holds the
 * player view and the full-screen and download buttons. instantiateItem re-adds that same
 * container for page 0 and attaches a fresh ExoPlayer, and destroyItem releases that player. Full
 * screen works by moving the single PlayerView between the container and a FullScreenDialog. The
 * button enters full screen, and exitFullScreen (called from the button or from the dialog's Back)
 * moves the view back, so fullScreen has to match where the view currently sits.
 */
package app.product.list

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import app.callback.VoidCallback
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * With more than one URL, page 0 plays mediaUrls[0] as a video and every other page shows its
 * own URL as an image; with one URL every page shows that image.
 */
class MediaPagerAdapter(val context: Context, private val mediaUrls: ArrayList<String>) : PagerAdapter() {

    private var player: SimpleExoPlayer? = null
    /**
     * Each image page gets its own ImageView, as a view can be in only one page at a time.
     */
    private val imageView get() = ImageView(context).apply {
        adjustViewBounds = true
    }
    /**
     * These three views are set only when there is more than one URL, and stay null otherwise.
     */
    private var videoContainer: FrameLayout? = null
    private var playerView: PlayerView? = null
    private var fullScreenButton: ImageView? = null
    /**
     * This is assigned only in the multi-URL branch of init. exitFullScreen reads it, so
     * exitFullScreen works only in that case.
     */
    private lateinit var fullScreenDialog: Dialog
    /**
     * FullScreenDialog reads this on Back to decide whether the player view has to be moved back
     * first.
     */
    var fullScreen = false

    init {
        // Only size > 1 matters here. With one URL no video views exist, which matches the
        // single-URL branch of instantiateItem.
        if (mediaUrls.isNotEmpty() && mediaUrls.size > 1) {
            // The layout is inflated without a parent because instantiateItem adds the container
            // to the pager later.
            videoContainer = LayoutInflater.from(context).inflate(R.layout.layout_product_video, null) as FrameLayout
            playerView = videoContainer?.findViewById(R.id.pv_video)
            fullScreenButton = videoContainer?.findViewById(R.id.iv_state)
            fullScreenDialog = FullScreenDialog(this, context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            fullScreenButton?.setOnClickListener {
                if (!fullScreenDialog.isShowing) {
                    // A view can have only one parent, so the player view is detached from the
                    // container before it goes into the dialog.
                    val viewGroup = playerView?.parent as ViewGroup
                    viewGroup.removeView(playerView)
                    // FIT shows the whole video inside the full-screen dialog. exitFullScreen
                    // switches back to ZOOM for the page.
                    playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    fullScreenDialog.addContentView(playerView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    fullScreenButton?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_zoom))
                    // This is set before show so that Back in the dialog routes through
                    // exitFullScreen.
                    fullScreen = true
                    fullScreenDialog.show()
                } else {
                    exitFullScreen(this)
                }
            }
            videoContainer?.findViewById<ImageView>(R.id.iv_download)?.setOnClickListener {
                onDownloadClick()
            }
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Do nothing.
        }
    }

    /**
     * The new ImageView is both added to the pager and returned as the page key, which
     * isViewFromObject matches by equality.
     */
    private fun loadImage(container: ViewGroup, path: String): Any {
        val imageView = this.imageView
        Glide.with(context).load(path).into(imageView)
        container.addView(imageView)
        // Setting a listener makes the image clickable, so taps reach this empty listener.
        imageView.setOnClickListener(NoOpClickListener)
        return imageView
    }

    override fun getCount(): Int = mediaUrls.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (mediaUrls.size > 1) {
            if (position == 0) {
                // The same container instance is re-added each time. This works because
                // destroyItem removed it from the pager.
                container.addView(videoContainer)
                val url = mediaUrls[0]
                val trackSelectionFactory = AdaptiveTrackSelection.Factory()
                val trackSelector = DefaultTrackSelector(trackSelectionFactory)
                // A new player is created each time page 0 is instantiated; destroyItem released
                // the previous one.
                player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
                playerView?.player = player
                val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "CM"))
                val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(url))
                player?.prepare(mediaSource);
                player?.playWhenReady = true
                // Returning the container itself as the key lets destroyItem recognise the video
                // page by identity.
                videoContainer!!
            } else {
                loadImage(container, mediaUrls[position])
            }
        } else {
            loadImage(container, mediaUrls[0])
        }
    }

    /**
     * Every page key is the page's own view, so equality is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /** A page leaving the pager is removed; leaving with the video page, the player is released. */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        if (obj == videoContainer) player?.release()
    }

    /** The host (the product detail screen, the fragment's context) opens its download dialog. */
    fun onDownloadClick() {
        (context as VoidCallback).invoke()
    }

    companion object {
        /**
         * Reverses the button's enter path: it detaches the player view from the dialog, restores
         * ZOOM, and appends the view to the container. It then clears the flag, dismisses the
         * dialog and resets the icon. It sits in the companion so FullScreenDialog can call it
         * with its owner.
         */
        fun exitFullScreen(adapter:MediaPagerAdapter) {
            val viewGroup = adapter.playerView?.parent as ViewGroup
            viewGroup.removeView(adapter.playerView)
            adapter.playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            adapter.videoContainer?.addView(adapter.playerView)
            adapter.fullScreen = false
            adapter.fullScreenDialog.dismiss()
            adapter.fullScreenButton?.setImageDrawable(ContextCompat.getDrawable(adapter.context, R.drawable.ic_full))
        }
    }
}
