package unnamed

/**
 * One tab of the discovery page (remote key discovery_tabs, a list).
 * No caller reads a field of it yet, so it declares none; Gson builds it from any JSON object and the setting layer stores the raw JSON text.
 */
class DiscoveryTabConfig
