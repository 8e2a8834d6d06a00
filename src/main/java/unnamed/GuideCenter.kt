package unnamed

/**
 * The guides a home tab's page offers the user (such as the notification-permission guide,
 * [GuideRegistrar]), each attached to the page by its own provider.
 */
interface GuideCenter {

    /** A guide that a page shows when its conditions hold. */
    interface GuideProvider {
        /** Attaches the guide to this page; it decides on the page's lifecycle when to show. */
        fun PageActionRegistry.registerGuide()
    }
}
