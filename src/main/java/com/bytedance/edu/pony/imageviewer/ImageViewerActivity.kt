package com.bytedance.edu.pony.imageviewer

import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.imageviewer.core.photoView.PhotoView
import com.bytedance.edu.pony.imageviewer.extension.view.HackyViewPager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.mvvm.BaseActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 全屏看图：左右滑动切换，单击关闭，可选保存到本地
 */
class ImageViewerActivity : BaseActivity() {

    companion object {
        const val EXTRA_URLS = "image_viewer_urls"
        const val EXTRA_INDEX = "image_viewer_index"
        const val EXTRA_SHOW_DOWNLOAD = "image_viewer_show_download"
    }

    private lateinit var urls: List<String>
    private lateinit var pager: HackyViewPager
    private lateinit var indicator: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urls = intent.getStringArrayListExtra(EXTRA_URLS) ?: arrayListOf()
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        pager = HackyViewPager(this)
        root.addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        indicator = TextView(this)
        indicator.setTextColor(Color.WHITE)
        val margin = (24 * resources.displayMetrics.density).toInt()
        root.addView(indicator, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ).apply { topMargin = margin })
        if (intent.getBooleanExtra(EXTRA_SHOW_DOWNLOAD, false)) {
            val save = TextView(this)
            save.setTextColor(Color.WHITE)
            save.text = getString(R.string.image_viewer_save)
            save.setPadding(margin / 2, margin / 2, margin / 2, margin / 2)
            save.setOnClickListener { saveCurrent() }
            root.addView(save, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            ).apply { bottomMargin = margin; rightMargin = margin })
        }
        setContentView(root)

        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(container.context)
                photoView.setOnClickListener { finish() }
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                GlideApp.with(this@ImageViewerActivity).load(urls[position]).into(photoView)
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })
        val index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, (urls.size - 1).coerceAtLeast(0))
        pager.currentItem = index
        updateIndicator(index)
    }

    private fun updateIndicator(position: Int) {
        indicator.text = if (urls.size > 1) "${position + 1}/${urls.size}" else ""
    }

    /**
     * Copies the current picture, downloaded through Glide, into the app's pictures folder.
     */
    private fun saveCurrent() {
        val url = urls.getOrNull(pager.currentItem) ?: return
        GlobalScope.launch(Dispatchers.Main) {
            val saved = withContext(Dispatchers.IO) {
                try {
                    val source = GlideApp.with(this@ImageViewerActivity).asFile().load(url).submit().get()
                    val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
                    val target = File(dir, "image_" + System.currentTimeMillis() + ".jpg")
                    source.copyTo(target, true)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            ToastUtil.showToast(getString(if (saved) R.string.image_viewer_save_success else R.string.image_viewer_save_fail))
        }
    }
}
