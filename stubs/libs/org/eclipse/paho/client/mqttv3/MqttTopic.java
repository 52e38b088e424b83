// Stand-in for Paho 0.4's MqttTopic: the topic a message arrived on.
package org.eclipse.paho.client.mqttv3;

/**
 * Name only; Paho's topic can publish.
 */
public class MqttTopic {
    private final String name;

    MqttTopic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
