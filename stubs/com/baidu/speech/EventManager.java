// Stand-in for the Baidu speech SDK (com.baidu.speech), not served here: the recogniser's command and
// event channel.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
