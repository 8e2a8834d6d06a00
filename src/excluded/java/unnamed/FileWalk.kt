package unnamed

import java.io.File

/**
 * Creates a walk over this file in the given direction.
 *
 * @param direction walk direction, top-down by default.
 * @see FileWalkDirection
 */
fun File.walk(direction: FileWalkDirection = FileWalkDirection.TOP_DOWN): FileTreeWalk = FileTreeWalk(this, direction)

/**
 * Creates a bottom-up walk over this file.
 */
fun File.walkBottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)

/**
 * Creates a top-down walk over this file.
 */
fun File.walkTopDown(): FileTreeWalk = walk(FileWalkDirection.TOP_DOWN)
