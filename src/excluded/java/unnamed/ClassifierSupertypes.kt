/*
 * Adds a list of supertypes to a classifier owner.
 */
package unnamed

public interface ClassifierSupertypes : ClassifierOwner {
    public val supertypes: List<ClassifierOwner>
}
