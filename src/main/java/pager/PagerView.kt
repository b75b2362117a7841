package pager

/** Pages, one shown at a time. */
class PagerView {
    private var currentItem = 0

    fun getCurrentItem(): Int = currentItem

    fun setCurrentItem(item: Int) {
        currentItem = item
    }
}
