package unnamed

/**
 * 异步资源
 */
interface AsyncResource {

  /**
   * 资源数量
   */
  val count: Int

  /**
   * 异步准备资源
   */
  suspend fun prepare()

  /**
   * 释放资源
   */
  fun release()

  /**
   * 资源是否可就绪
   */
  fun isReady(): Boolean
}
