/*
 * Subclasses SynchronizedHelper behind a private constructor, blocking outside construction.
 */
package unnamed

class Step2Holder private constructor() : SynchronizedHelper()
