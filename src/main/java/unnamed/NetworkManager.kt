package unnamed

/**
 * The name most callers give the app's HTTP client: the same object as [ApiClient]
 * (`NetworkManager.api`, `.gson`, `.responseHandler`, `.baseUrl`).
 */
typealias NetworkManager = ApiClient
