/*
 * Tap on an album image: the whole image list, the tapped index and an optional transition layout.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout

interface OnItemClickAlbumListener {
    fun onItemClick(imgs: List<Imgarr>, position: Int, layout: TransformationLayout?)
}
