/*
 * Callbacks that report taps, long presses and unreadable history entries by adapter position.
 */
package ai.sytato.mainActivity

interface OnHistoryListener {
    fun onClickListener(position: Int)
    fun onLongClickListener(position: Int)
    fun deleteItem(position: Int)
}
