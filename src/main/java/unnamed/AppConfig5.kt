package unnamed

/**
 * Another name for the settings service, [UserService]; [ServiceLocator] and its callers use
 * UserService.
 */
typealias AppConfig5 = UserService
