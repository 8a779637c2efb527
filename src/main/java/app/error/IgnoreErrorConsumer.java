/*
 * Shared RxJava Consumer whose accept discards whatever it receives, so a subscriber can drop
 * errors without reacting to them.
 */
package app.error;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Object error) {
    }

}
