package unnamed

/**
 * A profile field that [AccountApi.updateProfile] can change; [key] is its name in the request
 * body of /user/update_profile.
 */
enum class ProfileField(val key: String) {
    Nickname("nick_name"),
}
