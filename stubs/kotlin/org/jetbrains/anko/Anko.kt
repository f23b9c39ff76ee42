// Stand-in for Anko Commons (not served on Maven Central): the toast, dimen, ctx and act helpers that ShopPositionActivity uses.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.Toast

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** The dimension resource in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

val Activity.ctx: Context
    get() = this

val Activity.act: Activity
    get() = this
