/*
 * Groups read as a collection, with lookup by integer id.
 */
package unnamed

/**
 * 可按下标取出分组的分组集合。
 */
interface GroupList : Collection<Group> {
    operator fun get(groupId: Int): Group?
}
