// Stand-in for Paho 0.4's MqttException.
package org.eclipse.paho.client.mqttv3;

/**
 * No reason code, unlike Paho's.
 */
public class MqttException extends Exception {
    public MqttException(String message) {
        super(message);
    }

    public MqttException(String message, Throwable cause) {
        super(message + ": " + cause, cause);
    }
}
