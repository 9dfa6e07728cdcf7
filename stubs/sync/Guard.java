// Stand-in for datatransport's SynchronizationGuard: runs work while holding the store's lock.
package sync;

import guard.CriticalWork;

public interface Guard {
    Object runGuarded(CriticalWork work) throws SyncException;
}
