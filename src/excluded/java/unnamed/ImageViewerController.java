/*
 * Viewer controller contract that adds a listener setter and redeclares release.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ImageViewerController extends ViewerController {
  @Override
  void release();

  void setListener(@NonNull ViewerListener listener);
}
