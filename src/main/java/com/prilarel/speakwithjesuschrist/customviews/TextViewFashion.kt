/*
 * Text view whose three constructors all run one setup step, which replaces the typeface with a
 * font file read from the app's assets.
 */
package com.prilarel.speakwithjesuschrist.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextViewFashion : AppCompatTextView {
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }
    constructor(context: Context?) : super(context!!) {
        init()
    }

    private fun init() {
        // In the layout editor preview, the setup is skipped and the default typeface stays.
        if (!isInEditMode) {
            val tf = Typeface.createFromAsset(context.assets, "fonts/ChapbookRegular.otf")
            typeface = tf
        }
    }
}
