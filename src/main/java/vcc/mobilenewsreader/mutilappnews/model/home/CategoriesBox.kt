/*
 * Wraps the zone list; each entry keeps an id and a zone id apart, and both are nullable.
 */
package vcc.mobilenewsreader.mutilappnews.model.home

/** The zones (categories) box of the home feed; saved in the prefs for link look-up. */
class CategoriesBox {
    var data: List<Category>? = null

    class Category {
        var id: Int? = null
        var zoneId: Int? = null
        var name: String? = null
    }
}
