package unnamed

/**
 * Another name of [Identifiable]: list items built by the paged view models are handed to the
 * same adapters that take [Identifiable] items, so both names mean one type.
 */
typealias ListItem = Identifiable
