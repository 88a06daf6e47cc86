/*
 * Holds one article image and carries it between components through Parcelable, writing size
 * behind a presence flag.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

import android.os.Parcel
import android.os.Parcelable

/** One image of an article. */
class Img() : Parcelable {
    var src: String? = null
    var original_img: String? = null
    var size: Size? = null

    /**
     * Reads in exactly the order writeToParcel writes: src, original_img, the flag, then width and
     * height. Changing either side alone shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        src = parcel.readString()
        original_img = parcel.readString()
        // A flag of 0 leaves size null, so an Img written without a size comes back without one.
        if (parcel.readInt() == 1) {
            size = Size().apply {
                // readValue keeps nulls, so a Size of width 640 and height null reads back as 640
                // and null.
                width = parcel.readValue(Int::class.java.classLoader) as Int?
                height = parcel.readValue(Int::class.java.classLoader) as Int?
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(src)
        parcel.writeString(original_img)
        parcel.writeInt(if (size != null) 1 else 0)
        size?.let {
            parcel.writeValue(it.width)
            parcel.writeValue(it.height)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Img> {
        override fun createFromParcel(parcel: Parcel): Img = Img(parcel)
        override fun newArray(size: Int): Array<Img?> = arrayOfNulls(size)
    }
}
