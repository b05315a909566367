/*
 * Wraps an Android Context in a holder object that can be stored and passed around.
 */
package ir.dorravo.bootstrap

import android.content.Context

internal class ContextHolder(val context: Context)
