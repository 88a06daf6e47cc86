package vcc.mobilenewsreader.mutilappnews.model.menu

/** A zone of the menu's category grid. */
class Category {
    var id: Int = 0
    var name: String? = null
    var shortURL: String? = null
}
