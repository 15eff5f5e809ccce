// Stand-in for the RuStore push SDK's message; nothing reads it.
package ru.rustore.sdk.pushclient.messaging.model;

public final class RemoteMessage {}
