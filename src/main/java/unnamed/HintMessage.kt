package unnamed

/**
 * A command payload carried by an IM command message (an aside to insert, an unread notice count,
 * a topic hint, an analytics event ...). Each payload is parsed with Gson from the command's action
 * JSON into its own class, and command listeners get them as a list of HintMessage to pick from
 * with `is` checks.
 */
interface HintMessage
