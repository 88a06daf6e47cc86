/*
 * Groups images under a type and parcels both, passing the list through Img's own creator.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

import android.os.Parcel
import android.os.Parcelable

/** A group of images of an article (a photo, an album, a gallery). */
class Imgarr() : Parcelable {
    var type: Int = 0
    var img: List<Img>? = null

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
    constructor(type: Int, img: ArrayList<Img>) : this() {
        this.type = type
        this.img = img
    }

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // Reads in the order writeToParcel uses. A null list written by writeTypedList comes back
        // as null, not as an empty list.
        img = parcel.createTypedArrayList(Img.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeTypedList(img)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Imgarr> {
        override fun createFromParcel(parcel: Parcel): Imgarr = Imgarr(parcel)
        override fun newArray(size: Int): Array<Imgarr?> = arrayOfNulls(size)
    }
}
