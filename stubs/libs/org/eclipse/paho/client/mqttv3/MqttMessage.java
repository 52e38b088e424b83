// Stand-in for Paho 0.4's MqttMessage: a received payload.
package org.eclipse.paho.client.mqttv3;

import java.nio.charset.StandardCharsets;

/**
 * Payload only; Paho's also carries QoS and retained flags.
 */
public class MqttMessage {
    private final byte[] payload;

    public MqttMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return new String(payload, StandardCharsets.UTF_8);
    }
}
