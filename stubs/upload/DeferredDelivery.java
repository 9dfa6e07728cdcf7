// Stand-in for a datatransport lambda: with no network, the upload is put off to the next attempt.
package upload;

import guard.CriticalWork;
import transport.DeliveryContext;

public final class DeferredDelivery implements CriticalWork {
    public final EventUploader uploader;
    public final DeliveryContext target;
    public final int attempt;

    public DeferredDelivery(EventUploader uploader, DeliveryContext target, int attempt) {
        this.uploader = uploader;
        this.target = target;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        this.uploader.retryScheduler.schedule(this.target, this.attempt + 1, false);
        return null;
    }
}
