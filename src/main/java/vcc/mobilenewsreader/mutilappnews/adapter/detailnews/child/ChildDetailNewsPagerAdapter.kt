package vcc.mobilenewsreader.mutilappnews.adapter.detailnews.child

import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment

/** The pages (article screens) of a swipeable stack of articles: the same pager as the full-screen images'. */
typealias ChildDetailNewsPagerAdapter = DragImageFragment.ImagePagerAdapter
