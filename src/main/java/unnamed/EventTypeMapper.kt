/*
 * Maps id 1 to Npc and id 2 to Topic; every other id becomes Memory.
 */
@file:JvmName("EventTypeMapper")

package unnamed

fun fromId(id: Long): CreateKind {
    return when(id) {
        1L -> CreateKind.Npc
        2L -> CreateKind.Topic
        else -> CreateKind.Memory
    }
}
