package unnamed

/**
 * True when this is a real quest id (present and positive); null, 0 and negative ids mean
 * "no quest" and are not sent to the server.
 */
fun Long?.isValidQuestId(): Boolean = this != null && this > 0L
