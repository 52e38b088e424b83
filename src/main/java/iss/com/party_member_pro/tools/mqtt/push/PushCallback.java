/*
 * Turns each MQTT message on the subscribed topic into a system notification that opens
 * SuperviseRemindActivity. messageArrived picks a "type" extra from the application's role state
 * and passes it, with the message text, to bigTextStyle, which builds and posts the notification.
 * The connection-loss and delivery callbacks do nothing.
 */
package iss.com.party_member_pro.tools.mqtt.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.activity.manager.SuperviseRemindActivity;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.util.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

public class PushCallback implements MqttCallback {

    private ContextWrapper context;

    public PushCallback( ContextWrapper context) {
        this.context =  context;
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(MqttDeliveryToken token) {
        //publish后会执行到这里
    }

    @Override
    public void messageArrived(MqttTopic topic, final MqttMessage message) throws Exception {
        NotificationManagerCompat manger = NotificationManagerCompat.from( context);
        //subscribe后得到的消息会执行到这里面
        LogUtils.E("MQTT_Recive",message + "");
        Bundle bundle = new Bundle();
        // Role state 2 sends type "0" and role state 3 sends type "1"; any other role returns
        // after logging, so no notification is shown.
        if (MyApplication.getInstance().getRoleState() ==2){
            bundle.putString("type","0");
        }else if (MyApplication.getInstance().getRoleState() ==3){
            bundle.putString("type","1");
        }else {
            return;
        }

        bigTextStyle(bundle,message.toString(),manger);

    }
    private void bigTextStyle(Bundle bundle,String _date, NotificationManagerCompat notificationManager) {

        Intent i = new Intent( context,SuperviseRemindActivity.class);
        // The role bundle travels as intent extras, so SuperviseRemindActivity can read "type"
        // when the notification is tapped.
        i.putExtras(bundle);
        PendingIntent pand = PendingIntent.getActivity( context, 0, i, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder( context);
        builder.setSmallIcon(R.mipmap.app);
        builder.setTicker("彭山e支部有新消息");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle( context.getResources().getString(R.string.app_name));
        // The full message text is used both as the collapsed one-line content and as the expanded
        // big text.
        builder.setContentText(_date);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(_date);
        style.setBigContentTitle( context.getResources().getString(R.string.app_name));
        builder.setStyle(style);
        builder.setContentIntent(pand);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.getNotification();
        // The id is number + 1, and number is never set on this builder, so every message posts
        // under the same id and replaces the notification already shown.
        notificationManager.notify(notification.number + 1, notification);
    }
}
