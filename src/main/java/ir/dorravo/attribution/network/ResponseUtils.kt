package ir.dorravo.attribution.network

import retrofit2.Response

object ResponseUtils {
    const val FLAG_NONE = 0

    object ResponseStatus

    // With range set, any code from 200 up to 302 counts as success
    @JvmStatic
    fun isSuccessful(response: Response<*>, range: Boolean = true): Boolean {
        return if (range) {
            val code = response.code()
            // Inclusive range: 300–302 count as success too, while 303 and above do not.
            code in 200..302
        } else {
            // Retrofit's own check accepts only 200–299.
            response.isSuccessful
        }
    }
}
