/*
 * Text view whose three constructors share one setup step that sets a typeface read from an assets
 * font file, the same file TextViewFashion loads.
 */
package com.prilarel.speakwithjesuschrist.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TextViewFashionBold : AppCompatTextView {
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
        // A new Typeface is created from the asset for every instance, except in the editor
        // preview.
        if (!isInEditMode) {
            val tf = Typeface.createFromAsset(context.assets, "fonts/ChapbookRegular.otf")
            typeface = tf
        }
    }
}
