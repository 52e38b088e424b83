// Stand-in for Paho 0.4's MqttCallback (old signatures, as the app implements them).
package org.eclipse.paho.client.mqttv3;

public interface MqttCallback {
    void connectionLost(Throwable cause);

    void deliveryComplete(MqttDeliveryToken token);

    void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;
}
