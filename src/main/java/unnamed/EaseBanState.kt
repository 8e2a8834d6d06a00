package unnamed

/**
 * What is known about whether the current user's IM account is banned. It starts, and returns on
 * every IM logout, as [IDLE]; a server check turns it into [NORMAL] or [BANNED].
 */
enum class EaseBanState {
    /** Not checked yet in this session. */
    IDLE,

    /** Checked: the account may use the IM. */
    NORMAL,

    /** Checked: the account is banned and must not log in to the IM. */
    BANNED
}
