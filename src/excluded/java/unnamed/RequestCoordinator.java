/*
 * Coordinates related image requests. It answers whether a request may set its image or report
 * status or clearing, receives success and failure, and exposes the root coordinator. Of the
 * request states, only SUCCESS and FAILED count as complete.
 */
package unnamed;

public interface RequestCoordinator {

    boolean isAnyResourceSet();

    boolean canSetImage(ImageRequest request);

    boolean canNotifyStatusChanged(ImageRequest request);

    boolean canNotifyCleared(ImageRequest request);

    void onRequestSuccess(ImageRequest request);

    void onRequestFailed(ImageRequest request);

    RequestCoordinator getRoot();


    enum RequestState {
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        private final boolean complete;

        RequestState(boolean complete) {
            this.complete = complete;
        }

        public boolean isComplete() {
            return complete;
        }
    }
}
