package app.error;

import k.b.z.g_2;

public final class IgnoreErrorConsumer implements g_2 {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }

}
