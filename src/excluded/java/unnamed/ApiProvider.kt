/*
 * Provider interface whose default object delegates its members and toString to NanoTimeSource.
 */
package unnamed

@SinceKotlin("1.3")
@ExperimentalApi3
interface ApiProvider {

  fun getApi() : TimeSourceProvider
  companion object

  object DefaultApiProvider : ApiProvider by NanoTimeSource {

    override fun toString(): String {
      return NanoTimeSource.toString()
    }
  }
}
