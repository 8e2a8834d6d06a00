/*
 * A callback interface that receives an event carrying a BuiltIns value.
 */
package unnamed

interface EventListener {
  fun onEvent(builtIns: BuiltIns)
}
