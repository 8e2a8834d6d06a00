/*
 * Combines the paths of the shape contents that precede it in a content list into one Path. It
 * either appends them or applies a boolean path operation, depending on the model's mode.
 * absorbContents must run first: it moves those contents out of the caller's list into
 * pathContents, nearest one first. getPath then rebuilds resultPath on each call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(19)
public class MergePaths implements PathContent, PathMergeable {

  /**
   * Scratch paths reused by applyOp and getPath. resultPath is also the object returned, so each
   * getPath call overwrites what the previous caller received.
   */
  private final Path firstPath = new Path();
  private final Path remainderPath = new Path();
  private final Path resultPath = new Path();

  private final List<PathContent> pathContents = new ArrayList<>();
  private final MergePathsModel mergePathsModel;
  private final String name;

  public MergePaths(MergePathsModel mergePathsModel) {
    // Path.op, which applyOp uses, exists only from API 19, so construction fails outright on
    // older devices.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
    }
    this.name = mergePathsModel.getName();
    this.mergePathsModel = mergePathsModel;
  }

  private void addPaths() {
    for (int i = 0; i < pathContents.size(); i++) {
      resultPath.addPath(pathContents.get(i).getPath());
    }
  }

  @TargetApi(19)
  private void applyOp(Path.Op op) {
    remainderPath.reset();
    firstPath.reset();
    for (int i = pathContents.size() - 1; i >= 1; i--) {
      PathContent content = pathContents.get(i);
      if (content instanceof ShapeGroupContent) {
        ShapeGroupContent shapeGroupContent = (ShapeGroupContent) content;
        List<PathContent> paths = shapeGroupContent.getContents();
        for (int j = paths.size() - 1; j >= 0; j--) {
          Path path = paths.get(j).getPath();
          path.transform(shapeGroupContent.getTransform());
          remainderPath.addPath(path);
        }
      } else {
        remainderPath.addPath(content.getPath());
      }
    }
    PathContent lastContent = pathContents.get(0);
    if (lastContent instanceof ShapeGroupContent) {
      ShapeGroupContent shapeGroupContent = (ShapeGroupContent) lastContent;
      List<PathContent> paths = shapeGroupContent.getContents();
      for (int i = 0; i < paths.size(); i++) {
        Path path = paths.get(i).getPath();
        path.transform(shapeGroupContent.getTransform());
        firstPath.addPath(path);
      }
    } else {
      firstPath.set(lastContent.getPath());
    }
    // The result is firstPath op remainderPath. With REVERSE_DIFFERENCE this is the remainder
    // minus the first path, so SUBTRACT cuts the content nearest this one out of all the others.
    resultPath.op(firstPath, remainderPath, op);
  }

  @Override public void setContents(List<Content> contentsBefore,
                                    List<Content> contentsAfter) {
    for (int i = 0; i < pathContents.size(); i++) {
      pathContents.get(i).setContents(contentsBefore, contentsAfter);
    }
  }

  @Override public void absorbContents(ListIterator<Content> contents) {
    // Step back to this content, then take over every PathContent that precedes it.
    while (contents.hasPrevious() && contents.previous() != this) {
      // Do nothing.
    }
    while (contents.hasPrevious()) {
      // Iterator remove() drops the element just returned by previous(), so absorbed paths leave
      // the caller's list while other contents stay in it.
      Content content = contents.previous();
      if (content instanceof PathContent) {
        pathContents.add((PathContent) content);
        contents.remove();
      }
    }
  }

  @Override public String getName() {
    return name;
  }

  @Override public Path getPath() {
    resultPath.reset();
    // A hidden merge yields the empty, just-reset path.
    if (mergePathsModel.isHidden()) {
      return resultPath;
    }
    switch (mergePathsModel.getMode()) {
      case MERGE:
        addPaths();
        break;
      case ADD:
        applyOp(Path.Op.UNION);
        break;
      case SUBTRACT:
        applyOp(Path.Op.REVERSE_DIFFERENCE);
        break;
      case INTERSECT:
        applyOp(Path.Op.INTERSECT);
        break;
      case EXCLUDE_INTERSECTIONS:
        applyOp(Path.Op.XOR);
        break;
    }
    return resultPath;
  }
}
