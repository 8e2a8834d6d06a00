/*
 * Adapts a reflected Field to JavaField, taking its enum-constant flag and generic type straight
 * from the field.
 */
package unnamed

import java.lang.reflect.Field

class JavaFieldMember(override val member: Field) : ReflectJavaMember(), JavaField {
    override val isEnumConstant2: Boolean
        get() = member.isEnumConstant

    override fun getType(): JavaTypeBase = JavaTypeBase.create(member.genericType)

    override fun isSynthetic(): Boolean = false
}
