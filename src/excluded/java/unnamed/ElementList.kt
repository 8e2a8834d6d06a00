/*
 * An ArrayList of Element, created with the given initial capacity, that also serves as an
 * ElementCollection.
 */
package unnamed

class ElementList(size: Int) : ArrayList<Element>(size), ElementCollection
