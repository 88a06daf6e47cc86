/*
 * Describes one menu zone. id defaults to 0 when unset; name, the short link and the child apps
 * default to null.
 */
package vcc.mobilenewsreader.mutilappnews.model.menu

import vcc.mobilenewsreader.mutilappnews.model.Childs

/** A zone of the menu's category grid. */
class Category {
    var id: Int = 0
    var name: String? = null
    var shortURL: String? = null
    /** The apps of the "other apps" entry. */
    var childs: List<Childs>? = null
}
