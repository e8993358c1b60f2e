/*
 * Stand-in for the Koloda card deck view (not served by the registries): only the members this app
 * calls. It shows the adapter's top card; a horizontal drag wider than a third of the view swipes
 * that card left or right and brings up the next one.
 */
package com.yalantis.library

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.Adapter
import android.widget.FrameLayout
import kotlin.math.abs

class Koloda(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adapter: Adapter? = null
        private set
    private var kolodaListener: KolodaListener? = null
    private var topPosition = 0
    private var downX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        topPosition = 0
        showTopCard()
    }

    fun setKolodaListener(listener: KolodaListener) {
        kolodaListener = listener
    }

    /**
     * Only the top card is ever added, with no cards stacked behind it, whereas the Koloda library
     * shows several cards of the deck at once.
     */
    private fun showTopCard() {
        removeAllViews()
        val adapter = adapter ?: return
        if (topPosition < adapter.count) addView(adapter.getView(topPosition, null, this))
    }

    // Taps go on to the card's own buttons; only a horizontal drag is taken from them.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) downX = event.x
        return event.actionMasked == MotionEvent.ACTION_MOVE && abs(event.x - downX) > touchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val card = getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> card.translationX = event.x - downX
            MotionEvent.ACTION_UP -> {
                card.translationX = 0f
                val distance = event.x - downX
                if (abs(distance) > width / 3) swipe(distance > 0)
            }
            MotionEvent.ACTION_CANCEL -> card.translationX = 0f
        }
        return true
    }

    private fun swipe(right: Boolean) {
        val position = topPosition++
        if (right) kolodaListener?.onCardSwipedRight(position) else kolodaListener?.onCardSwipedLeft(position)
        showTopCard()
        if (topPosition < adapter!!.count) kolodaListener?.onNewTopCard(topPosition) else kolodaListener?.onEmptyDeck()
    }
}

interface KolodaListener {
    fun onCardSwipedLeft(position: Int)
    fun onCardSwipedRight(position: Int)
    fun onNewTopCard(position: Int)
    fun onEmptyDeck()
}
