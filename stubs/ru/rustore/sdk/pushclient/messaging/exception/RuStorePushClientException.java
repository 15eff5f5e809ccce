// Stand-in for the RuStore push SDK's error type.
package ru.rustore.sdk.pushclient.messaging.exception;

public class RuStorePushClientException extends RuntimeException {}
