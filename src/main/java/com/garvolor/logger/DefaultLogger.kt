/*
 * Fallback IL that writes to the standard streams. Untagged and tagged d and i, and untagged e,
 * print to stdout, while tagged e, nonFatal, beagle and toast go to stderr.
 */
package com.garvolor.logger

class DefaultLogger : IL {
	/**
	 * Prefix on d, i and e lines, e.g. "DEFAULT: tag [msg]".
	 */
	val TAG = "DEFAULT"

	override fun d(msg: String) {
		println("$TAG [$msg]")
	}

	override fun i(msg: String) {
		println("$TAG [$msg]")
	}

	override fun e(msg: String) {
		println("$TAG [$msg]")
	}

	override fun d(tag: String, msg: String) {
		println("$TAG: $tag [$msg]")
	}

	override fun i(tag: String, msg: String) {
		println("$TAG: $tag [$msg]")
	}

	override fun e(tag: String, msg: String) {
		System.err.println("$TAG: $tag [$msg]")
	}

	override fun nonFatal(e: Exception) {
		System.err.println("NON FATAL: $e")
	}


	/**
	 * payload is accepted but not printed, and a null tag prints as "null".
	 */
	override fun beagle(msg: String, tag: String?, payload: String?) {
		System.err.println("Beagle: $tag [$msg]")
	}

	override fun toast(msg: String) {
		System.err.println("Toast: [$msg]")
	}
}
