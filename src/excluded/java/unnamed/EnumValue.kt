/*
 * Exposes an enum constant as an element: class id from its enum type, even for constants with
 * bodies.
 */
package unnamed

class EnumValue(name: Name?, private val value: Enum<*>): ReflectElement(name), ClassIdHolder {

    override val classId: ClassId?
        get() = value.javaClass.run {
            (if (this.isEnum) this else this.enclosingClass).toClassId()
        }

    override val packageFqName: Name?
        get() = Name.identifier(value.name)
}
