/*
 * Represents a JVM member by name and descriptor, with a method variant and a field variant that
 * render different strings. toString is final and delegates to asString, so each variant's format
 * is used everywhere it is printed. Both variants compare name and descriptor only against their
 * own subclass, so a method and a field with the same strings are never equal.
 */
package unnamed

/**
 * JvmMemberSignature 是Jvm成员的包装类
 */
sealed class JvmMemberSignature(open val name: String, open val desc: String) {

    /**
     * 返回一个唯一的签名，由成员名和描述组成。
     * 例如:“<name>:<desc>”表示字段
     * “<name><desc>”表示方法
     */
    abstract fun asString(): String

    final override fun toString(): String = asString()

    class Method2(name: String, desc: String) : JvmMemberSignature(name, desc) {
        // Name foo with descriptor ()V gives foo()V.
        override fun asString(): String = "$name$desc"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Method2) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    class Field2(name: String, desc: String) : JvmMemberSignature(name, desc) {

        override fun asString(): String = "$name:$desc"

        /**
         * Enables destructuring such as val (name, desc) = field; Method2 declares no such
         * operators.
         */
        operator fun component1(): String = name

        operator fun component2(): String = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Field2) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

}
