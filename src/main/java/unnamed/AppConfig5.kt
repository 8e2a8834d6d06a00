package unnamed

/**
 * The name under which [ServiceLocator] registers the settings service ([UserService]).
 */
typealias AppConfig5 = UserService
