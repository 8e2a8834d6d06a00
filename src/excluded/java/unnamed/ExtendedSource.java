package unnamed;

/**
 * Adds no members of its own; implementers need only satisfy BaseCallbacks.
 */
public interface ExtendedSource extends BaseCallbacks {
}
