/*
 * Collects disposables so that one dispose call cancels all of them, and it keeps cancelling
 * anything added afterward. All three methods lock on the group, so add, remove and dispose never
 * interleave.
 */
package deferred.core;

import java.util.ArrayList;
import java.util.List;

public class CancelGroup extends Disposable {

    public final List<Disposable> disposables;

    public CancelGroup() {
        super();
        disposables = new ArrayList<>();
    }

    @Override
    public synchronized void dispose() {

        // Iterates a copy because a child's dispose may re-enter remove on this same lock, which
        // would otherwise change the list mid-loop.
        for (final Disposable disposable: new ArrayList<>(disposables)) {
            disposable.dispose();
            disposables.remove(disposable);
        }

        super.dispose();
    }

    public synchronized void add(Disposable disposable) {

        if (disposable.isDisposed()) {
            return;
        }

        if (isDisposed()) {
            disposable.dispose();
        }
        else {
            disposables.add(disposable);
        }
    }

    public synchronized void remove(final Disposable disposable) {

        if (isDisposed()) {
            return;
        }

        disposables.remove(disposable);
    }

}
