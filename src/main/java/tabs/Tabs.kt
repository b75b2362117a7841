package tabs

import actions.ClickDispatcher
import pager.PagerView
import tabitems.TabItem

class Tab(val position: Int)

interface TabListener {
    fun onTabSelected(tab: Tab)

    fun onTabReselected(tab: Tab)
}

/** What a tab strip drives: a pager, and the dispatcher of clicks. */
class TabOwner(val pager: PagerView, val clickDispatcher: ClickDispatcher)

class PagerTabHost(val owner: TabOwner)

/** A strip of tabs; selecting the selected tab again reselects it. */
class TabStrip(val host: PagerTabHost?, val items: List<TabItem?>?) {
    private val listeners = ArrayList<TabListener>()
    private var selected = -1

    fun addTabListener(listener: TabListener) {
        listeners.add(listener)
    }

    fun selectTab(position: Int) {
        val tab = Tab(position)
        for (listener in listeners) {
            if (position == selected) listener.onTabReselected(tab) else listener.onTabSelected(tab)
        }
        selected = position
    }
}
