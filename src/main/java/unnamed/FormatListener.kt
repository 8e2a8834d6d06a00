package unnamed

/**
 * Told by [PhoneInputFormatter] after each edit of the phone field.
 */
interface FormatListener {
    /**
     * [unformatted] is the digits the user typed, without the spaces the formatter inserts (null
     * when the field is empty); [isPhoneNumberValid] is true for 11 digits starting with '1'.
     */
    fun onFormat(unformatted: String?, isPhoneNumberValid: Boolean)
}
