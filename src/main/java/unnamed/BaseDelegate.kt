/*
 * Abstract base that only extends BaseViewModel and adds no members.
 */
package unnamed

abstract class BaseDelegate : BaseViewModel()
