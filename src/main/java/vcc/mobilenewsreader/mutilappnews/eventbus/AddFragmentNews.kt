package vcc.mobilenewsreader.mutilappnews.eventbus

import vcc.mobilenewsreader.mutilappnews.model.Data

/** Open a related article as a new page of the related-news stack. */
class AddFragmentNews(var data: Data, var position: Int)
