/*
 * Holds a visibility's name and whether it is visible outside its class. toString prints
 * displayName, which defaults to that name. Ordering against another visibility is delegated to
 * Visibilities.compare.
 */
package unnamed

abstract class Visibility2(name: String, isVisibleOutsideClass: Boolean) {
    private val name: String
    private val isVisibleOutsideClass: Boolean

    open val displayName: String
        get() = this.name

    init {
        this.name = name
        this.isVisibleOutsideClass = isVisibleOutsideClass
    }

    open fun compareTo(visibility: Visibility2): kotlin.Int? {
        return Visibilities.compare(this, visibility)
    }

    fun isVisibleOutsideClass(): kotlin.Boolean {
        return this.isVisibleOutsideClass
    }

    final override fun toString(): kotlin.String {
        return this.displayName
    }

    open fun normalize(): Visibility2 {
        return this
    }
}
