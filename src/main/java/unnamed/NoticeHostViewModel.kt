package unnamed

/**
 * The notice page's view model as its child list sees it: [NoticeListFragment] looks it up with
 * the parent [NoticeFragment] as owner, so both share one [NoticeViewModel] instance.
 */
typealias NoticeHostViewModel = NoticeViewModel
