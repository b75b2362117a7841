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

/** A strip of tabs: the host it drives and its items. */
class TabStrip(val host: PagerTabHost?, val items: List<TabItem?>?)
