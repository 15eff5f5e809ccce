// Stand-in for the RuStore push SDK's client, and the RuStore app behind it, which no registry here
// serves: it issues a random push token itself, the same one on later calls in the process.
package ru.rustore.sdk.pushclient;

import java.util.UUID;
import java.util.function.Consumer;

public final class RuStorePushClient {

    public static final RuStorePushClient INSTANCE = new RuStorePushClient();

    /** False acts as a device without the RuStore app: getToken then fails. */
    public static volatile boolean available = true;

    private String token;

    private RuStorePushClient() {}

    public synchronized Task<String> getToken() {
        if (!available) return new Task<>(null, new IllegalStateException("RuStore app is not installed"));
        if (token == null) token = UUID.randomUUID().toString();
        return new Task<>(token, null);
    }

    /** An already finished task: a listener runs at once if its outcome is the one it waits for. */
    public static final class Task<T> {
        private final T result;
        private final Exception error;

        Task(T result, Exception error) {
            this.result = result;
            this.error = error;
        }

        public Task<T> addOnSuccessListener(Consumer<T> listener) {
            if (error == null) listener.accept(result);
            return this;
        }

        public Task<T> addOnFailureListener(Consumer<Exception> listener) {
            if (error != null) listener.accept(error);
            return this;
        }
    }
}
