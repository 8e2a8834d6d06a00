package unnamed

/**
 * A page of the NPC creation flow that warns when the portrait description names the other
 * gender than the one chosen for the NPC. [GenderToastNotifier] implements it; pages delegate to
 * one instance, so the warning shows at most once per page.
 */
interface StepNavigationListener {
    /**
     * Shows the gender-mismatch toast if this page's view model holds a portrait description that
     * contradicts the chosen gender and the toast has not been shown yet; otherwise does nothing.
     */
    fun BaseScreenFragment.showGenderToastIfNeed()
}
