/*
 * Stand-in for ImageViewZoom (not served by the registries): an image view that a double tap
 * zooms to twice its size and back.
 */
package ozaydin.serkan.com.image_zoom_view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Toggles this view's drawn scale between one and two on each double tap.
 */
class ImageViewZoom(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val scale = if (scaleX > 1f) 1f else 2f
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent) = gestureDetector.onTouchEvent(event)
}
