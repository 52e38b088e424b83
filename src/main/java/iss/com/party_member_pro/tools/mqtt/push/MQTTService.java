/*
 * Starts a per-user MQTT subscription when the service is started and drops it when the service is
 * destroyed. onStart reads the current user and builds one string that serves as both client id
 * and topic. It then connects and subscribes on a new thread, handing incoming messages to
 * PushCallback. onDestroy disconnects whatever client that thread created.
 */
package iss.com.party_member_pro.tools.mqtt.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

public class MQTTService extends Service {


    private MqttClient mqttClient;


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // With no signed-in user nothing is connected, so mqttClient stays null and onDestroy
        // returns early.
        if (MyApplication.getInstance().getCurrentUser() == null){
            return;
        }
        // User id 42 gives "PMEF_QUEUE_42" for both the client id and the subscribed topic.
        final String clientId =  "PMEF_QUEUE_"+MyApplication.getInstance().getCurrentUser().getUserId();
        final String TOPIC = "PMEF_QUEUE_"+MyApplication.getInstance().getCurrentUser().getUserId();

        // Connecting blocks on the network, so it runs on a worker thread; Android rejects network
        // calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    mqttClient = new MqttClient("tcp://203.0.113.10:1883",  clientId, new MemoryPersistence());
                    // The callback is registered before connect and subscribe, so it is in place
                    // for the first message.
                    mqttClient.setCallback(new PushCallback( MQTTService.this));
                    mqttClient.connect();
                    mqttClient.subscribe(TOPIC);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.E("MQTT",e.getMessage() + "");
                }
            }
        }).start();
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        if (mqttClient == null) {
            return;
        }
        try {

            // A quiesce timeout of 0 disconnects without waiting for in-flight work to finish.
            mqttClient.disconnect(0);
        } catch (MqttException e) {
            LogUtils.E("MQTT",e.getMessage() + "");

            e.printStackTrace();
        }
    }

}
