/*
 * Both fields stay null when the config JSON omits them.
 */
package vcc.mobilenewsreader.mutilappnews.model

/** An app of the "other apps" list of the menu. */
class Childs {
    var name: String? = null
    var package_name: String? = null
}
