// Stand-in for Paho 0.4's delivery token (only a parameter type of MqttCallback: the app publishes nothing).
package org.eclipse.paho.client.mqttv3;

/**
 * Empty; Paho's token exposes the delivered message.
 */
public interface MqttDeliveryToken {
}
