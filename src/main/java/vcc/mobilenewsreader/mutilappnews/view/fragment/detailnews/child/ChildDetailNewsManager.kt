/*
 * Declares only a view type for the related-article stack, adding nothing to BaseView.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child

import vcc.mobilenewsreader.mutilappnews.base.BaseView

/** Contract between the stack of related articles and its presenter (the pages load themselves). */
interface ChildDetailNewsManager {
    interface ChildDetailNewsView : BaseView
}
