/*
 * Only the maker name is mapped; other keys are dropped.
 */
package vcc.mobilenewsreader.mutilappnews.model.car

/** One car maker of the car-price list. */
class Data {
    var company: String? = null
}
