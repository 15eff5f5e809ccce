/*
 * Handles RuStore push callbacks. Only a token refresh does anything: the new token is saved in
 * private preferences under the key token. Messages, deletions and errors take no action.
 */
package ru.cydazo.parentscare;

import java.util.List;

import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException;
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage;
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

public class PushListenerService extends RuStoreMessagingService {
    @Override
    public void onNewToken(String newToken) {
        // The write is asynchronous, and each new token replaces the one saved before it.
        getSharedPreferences("bc_push", MODE_PRIVATE)
            .edit()
            .putString("token", newToken)
            .apply();
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
    @Override
    public void onDeletedMessages() {
    }
    @Override
    public void onError(List<? extends RuStorePushClientException> exceptions) {
    }
}
