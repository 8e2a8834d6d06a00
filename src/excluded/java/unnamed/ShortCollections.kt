package unnamed

/**
 * This class cannot be instantiated.
 */
public class ShortCollections private constructor() : ShortCollectionsBase()
