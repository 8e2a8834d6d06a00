package unnamed

/**
 * One chip in the NPC label row of the creation page: either a label ([UgcTextTag]) or the
 * button that opens the label input ([UgcAddTag]).
 */
sealed class UgcTag
