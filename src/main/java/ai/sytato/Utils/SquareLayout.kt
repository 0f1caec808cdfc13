/*
 * Root of the grid_image cell: a FrameLayout whose height always equals its width, so grid cells
 * stay square.
 */
package ai.sytato.Utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
