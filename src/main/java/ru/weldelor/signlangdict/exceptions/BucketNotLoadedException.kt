/*
 * An IllegalStateException subtype that passes each of its four constructors straight to the
 * parent.
 */
package ru.weldelor.signlangdict.exceptions

class BucketNotLoadedException : IllegalStateException {
    constructor() : super()
    constructor(s: String?) : super(s)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
