/*
 * Declares a key named KotlinTypeRefiner and maps each type through h_4.
 */
package unnamed

val KOTLIN_TYPE_REFINER = iw3<vk4<dl4>>("KotlinTypeRefiner")

fun mk4.mapTypes(types: Iterable<vi4>): List<vi4> = types.map { h_4(it) }
