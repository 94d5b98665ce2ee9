package com.garvolor.logger

/**
 * A log sink. Every call has a plain default, so a sink overrides only what it handles itself.
 */
interface IL {
	fun d(msg: String) = println(msg)

	fun d(tag: String, msg: String) = d("$tag $msg")

	fun i(msg: String) = d(msg)

	fun i(tag: String, msg: String) = i("$tag $msg")

	fun w(msg: String) = d(msg)

	fun w(tag: String, msg: String) = w("$tag $msg")

	fun e(msg: String) = System.err.println(msg)

	fun e(tag: String, msg: String) = e("$tag $msg")

	fun nonFatal(e: Exception) = e(e.toString())

	fun beagle(msg: String, tag: String?, payload: String?) = e(msg)

	fun toast(msg: String) = d(msg)

	fun log(msg: String) = d(msg)
}
