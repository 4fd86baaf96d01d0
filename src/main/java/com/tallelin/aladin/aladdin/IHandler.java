/*
 * Callbacks from the game to its host: message codes, screen names and events.
 */
package com.tallelin.aladin.aladdin;

public interface IHandler {
    public void sendMessage(int id);
    public void trackScreen(String screenName);
    public void sendEvent(String event);

}
