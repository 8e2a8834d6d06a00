/*
 * Immutable pairing of a Tab with whether it is shown.
 */
package unnamed

class TabState(val show:Boolean,val tab: Tab) {
}
