/*
 * Declares a marker annotation with no members.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.SinceKotlin

/**
 * Stored in class files, invisible to reflection.
 */
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.2")
annotation class SinceVersion
