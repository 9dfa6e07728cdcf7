// Stand-in for a datatransport lambda: an EventRepository call run under the guard. Kind 11 is the
// clean-up of old events.
package callbacks;

import guard.CriticalWork;
import storage.EventRepository;

public final class RepositoryAction implements CriticalWork {
    public final EventRepository repository;
    public final int kind;

    public RepositoryAction(EventRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 11:
                return Integer.valueOf(this.repository.cleanUp());
            default:
                throw new IllegalStateException("Unknown repository action " + this.kind);
        }
    }
}
