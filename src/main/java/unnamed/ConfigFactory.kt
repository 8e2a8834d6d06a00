/*
 * `Factory` whose `create` returns a new default `Config` on every call.
 */
package unnamed

class ConfigFactory : Factory<Config> {
    override fun create() = Config()
}
