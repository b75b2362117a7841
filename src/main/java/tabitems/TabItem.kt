/*
 * A tab item, and its data holding an optional action.
 */
package tabitems

import actions.Action

class TabItemData(val action: Action?)

class TabItem(val data: TabItemData)
