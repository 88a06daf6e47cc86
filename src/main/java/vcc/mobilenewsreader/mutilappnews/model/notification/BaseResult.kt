/*
 * Generic wrapper whose payload sits under result, which is null when absent.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** The notify back-end's envelope. */
class BaseResult<T> {
    var result: T? = null
}
