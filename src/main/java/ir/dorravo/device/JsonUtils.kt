/*
 * Streams nested maps into a Moshi JsonWriter and also offers a null-stripping map copy, a
 * non-negative modulo and a static field read by reflection. writeList wraps one writeMap call per
 * element in a JSON array. writeMap writes entries in map iteration order and recurses into nested
 * maps as nested objects.
 */
package ir.dorravo.device

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.internal.log.Mlog
import ir.dorravo.utils.common.Time

internal fun getStaticFieldValue(className: String, fieldName: String, clazz: Any?, any: Int, obj: Any?): Any? {
    // Reads the public field by name with a null receiver, so the field must be static; a missing
    // class or field throws.
    return Class.forName(className).getField(fieldName).get(null)
}

internal fun writeMap(moshi: Moshi, jsonWriter: JsonWriter, map: Map<String, Any?>) {
    jsonWriter.beginObject()
    map.forEach { (key, value) ->
        if (value == null)
            return@forEach
        // Values of any other type, such as lists, are logged and skipped before a name is
        // written, which keeps the object well formed.
        if (value is String || value is Boolean || value is Number || value is Long || value is Double || value is Time || value is Map<*, *>) {
            if (value is Map<*, *>) {
                jsonWriter.name(key)
                // Unchecked cast: the keys of a nested map are assumed to be Strings.
                writeMap(moshi, jsonWriter, value as Map<String, Any?>)
            } else {
                jsonWriter.name(key)
                // Time is written as its millisecond count; the other scalars go straight to the
                // writer.
                when (value) {
                    is String -> jsonWriter.value(value)
                    is Boolean -> jsonWriter.value(value)
                    is Number -> jsonWriter.value(value)
                    is Long -> jsonWriter.value(value)
                    is Double -> jsonWriter.value(value)
                    is Time -> jsonWriter.value(value.toMillis())
                }
            }
        } else
            Mlog.error("Utils", "Unhandled json type found in serializing",
                "key" to key, "type" to value::class.java.canonicalName
            )
    }
    jsonWriter.endObject()
}

internal fun writeList(moshi: Moshi, jsonWriter: JsonWriter, list: List<Map<String, Any?>>) {
    jsonWriter.beginArray()
    list.forEach {
        writeMap(moshi, jsonWriter, it)
    }
    jsonWriter.endArray()
}

internal infix fun Long.floorMod(modulus: Int): Int {
    // Adding the modulus before the second % keeps the result in [0, modulus) for negative input:
    // -7 floorMod 3 gives (-1 + 3) % 3 = 2.
    return ((this % modulus + modulus) % modulus).toInt()
}

internal fun Map<String, Any?>.removeNullValues(): Map<String, Any?> {
    // LinkedHashMap keeps the source map's key order.
    val result = LinkedHashMap<String, Any?>()
    forEach { (key, value) ->
        when {
            // Nested maps are rebuilt recursively, so nulls are dropped at every depth and the
            // input map is only read.
            value is Map<*, *> -> {
                // Iterate recursively (Maps are references)
                result[key] = (value as Map<String, Any?>).removeNullValues()
            }
            value != null -> {
                result[key] = value
            }
        }
    }
    return result
}
