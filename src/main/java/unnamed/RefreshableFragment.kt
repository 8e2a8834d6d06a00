package unnamed

/** A child page that runs its search again on request (the host's search button). */
interface RefreshableFragment {
    /** Runs the search for the current input again, from its first page. */
    fun refreshSearch()
}
