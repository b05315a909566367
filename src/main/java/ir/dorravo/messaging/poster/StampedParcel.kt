/*
 * A parcel that copies another parcel's fields and adds a list of stamps, which are written into
 * the JSON after the parent's fields.
 */
package ir.dorravo.messaging.poster

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.messaging.Parcel
import ir.dorravo.internal.messaging.stamp.ParcelStamp
import java.io.IOException

internal class StampedParcel(
    parcel: Parcel,
    val stamps: List<ParcelStamp>
) : Parcel(
    parcel.id, parcel.type, parcel.userId, parcel.appId,
    parcel.sdkVersion, parcel.sessionId, parcel.createdAt
) {

    @Throws(IOException::class)
    override fun writeFields(moshi: Moshi, writer: JsonWriter) {
        super.writeFields(moshi, writer)
        writer.apply {
            // All stamps go inside one metaData object, and each stamp writes its own value under
            // its name.
            name("metaData")
            beginObject()
            stamps.forEach {
                name(it.name)
                it.toJson(moshi, writer)
            }
            endObject()
        }
    }
}
