/*
 * A Java type with an optional superclass and a flag for whether it is open.
 */
package unnamed

interface ClassDescriptorType : JavaType {
    val superClass: JavaType?
    val isOpen: Boolean
}
