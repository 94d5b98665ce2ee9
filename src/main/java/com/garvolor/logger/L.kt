/*
 * Static logging facade in which every call goes through the companion to one swappable IL, which
 * starts as DefaultLogger and is replaced by init. The d, i, w and e methods turn the tag into
 * milliseconds since load, the thread name and the tag, and they wrap the message in brackets.
 * nonFatal, toast and log forward unchanged.
 */
package com.garvolor.logger

import java.text.DecimalFormat

class L : IL {
	companion object {
		private var logger: IL = DefaultLogger()

		/**
		 * Called with no argument, it restores a fresh DefaultLogger.
		 */
		fun init(logger: IL = DefaultLogger()) {
			this.logger = logger
		}

		private val df = DecimalFormat("000000.000")
		private val initTime = System.nanoTime()
		/**
		 * 1,234,567,890 ns becomes 1,234,567 µs, then 1234.567 ms, then "001234.567".
		 */
		private fun getTime() = df.format((System.nanoTime() - initTime) / 1000 / 1000.0)
		private fun getThread() = Thread.currentThread().name

		/**
		 * Untagged calls end the tag at ": ", e.g. "001234.567/main: ".
		 */
		fun d(msg: String) = logger.d(
			"${getTime()}/${getThread()}: ",
			"[${msg}]"
		)

		fun d(tag: String, msg: String) = logger.d(
			"${getTime()}/${getThread()}: $tag",
			"[${msg}]"
		)

		fun i(msg: String) = logger.i(
			"${getTime()}/${getThread()}: ",
			"[${msg}]"
		)

		fun i(tag: String, msg: String) = logger.i(
			"${getTime()}/${getThread()}: $tag",
			"[${msg}]"
		)

		fun w(msg: String) = logger.w(
			"${getTime()}/${getThread()}: ",
			"[${msg}]"
		)

		fun w(tag: String, msg: String) = logger.w(
			"${getTime()}/${getThread()}: $tag",
			"[${msg}]"
		)

		fun e(msg: String) = logger.e(
			"${getTime()}/${getThread()}: ",
			"[${msg}]"
		)

		fun e(tag: String, msg: String) = logger.e(
			"${getTime()}/${getThread()}: $tag",
			"[${msg}]"
		)

		fun nonFatal(e: Exception) = logger.nonFatal(e)

		/**
		 * Logs msg at error level, tagged only when tag is non-null, then hands the raw msg, the
		 * tag and payload?.toString() to logger.beagle.
		 */
		fun beagle(msg: String, tag: String? = null, payload: Any? = null) = (tag?.let {
			e(it, msg)
		} ?: e(msg))
			.also { logger.beagle(msg, tag, payload?.toString()) }

		fun toast(msg: String) = logger.toast(msg)
		fun log(msg: String) = logger.log(msg)
	}
}
