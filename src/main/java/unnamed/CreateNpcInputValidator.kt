package unnamed

object CreateNpcInputValidator : Function7<Int?, String?, String?, Boolean?, String?, Boolean?, List<UgcTag>?, Boolean> {
    override fun invoke(
        gender: Int?,
        personality: String?,
        background: String?,
        generating: Boolean?,
        introduction: String?,
        showTags: Boolean?,
        tags: List<UgcTag>?
    ): Boolean {
        // Null tags stay null, which later counts as no text tags.
        val catalogTags = tags?.filterIsInstance<UgcTextTag>()
        // Gender must be 1 or 2; a null field or generating flag fails.
        return if (gender in 1..2 && !personality.isNullOrBlank() && !background.isNullOrBlank() && generating == false) {
            // With tags shown, an introduction and at least one text tag are required as well
            showTags == true && !introduction.isNullOrBlank() && !catalogTags.isNullOrEmpty() || showTags != true
        } else {
            false
        }
    }
}
