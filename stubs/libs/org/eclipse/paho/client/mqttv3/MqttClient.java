// Stand-in for Paho 0.4's MqttClient: a small MQTT 3.1.1 client (connect, subscribe, receive QoS 0/1, keep-alive).
// The host of the server URI is replaced by the system property pmp.server.host when that is set.
package org.eclipse.paho.client.mqttv3;

import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Receive side only: no publish or unsubscribe, unlike Paho's client.
 */
public class MqttClient {
    private static final int KEEP_ALIVE = 60;
    private static final int TIMEOUT = 30000;

    private final String host;
    private final int port;
    private final String clientId;
    private volatile MqttCallback callback;
    private volatile boolean connected;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private Thread pinger;
    private int nextId;
    private final Map<Integer, Integer> subAcks = new HashMap<>();

    /**
     * The persistence argument is ignored, where Paho hands it the client's in-flight state.
     */
    public MqttClient(String serverURI, String clientId, MemoryPersistence persistence) throws MqttException {
        URI uri;
        try {
            uri = new URI(serverURI);
        } catch (Exception e) {
            throw new MqttException("bad server URI " + serverURI, e);
        }
        if (!"tcp".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new MqttException("bad server URI " + serverURI);
        }
        String override = System.getProperty("pmp.server.host");
        this.host = override != null && override.trim().length() > 0 ? override.trim() : uri.getHost();
        this.port = uri.getPort() == -1 ? 1883 : uri.getPort();
        this.clientId = clientId;
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() throws MqttException {
        if (connected) {
            throw new MqttException("already connected");
        }
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeString(body, "MQTT");
            body.write(4);                 // protocol level 3.1.1
            body.write(0x02);              // clean session, no will, no user name/password
            body.write(KEEP_ALIVE >> 8);
            body.write(KEEP_ALIVE & 0xFF);
            writeString(body, clientId);
            send(0x10, body.toByteArray());
            int type = in.readUnsignedByte();
            byte[] ack = readBody();
            if (type != 0x20 || ack.length < 2 || ack[1] != 0) {
                throw new IOException("connection refused, CONNACK code " + (ack.length < 2 ? -1 : ack[1]));
            }
            socket.setSoTimeout(KEEP_ALIVE * 1500); // a PINGRESP at least every keep-alive period
        } catch (IOException e) {
            closeSocket();
            throw new MqttException("connect to " + host + ":" + port + " failed", e);
        }
        subAcks.clear();
        connected = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "MQTT Rec: " + clientId).start();
        pinger = new Thread(new Runnable() {
            @Override
            public void run() {
                pingLoop();
            }
        }, "MQTT Ping: " + clientId);
        pinger.setDaemon(true);
        pinger.start();
    }

    public void subscribe(String topicFilter) throws MqttException {
        subscribe(topicFilter, 1);
    }

    private void subscribe(String topicFilter, int qos) throws MqttException {
        if (!connected) {
            throw new MqttException("not connected");
        }
        int id;
        synchronized (subAcks) {
            nextId = nextId % 0xFFFF + 1;
            id = nextId;
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(id >> 8);
            body.write(id & 0xFF);
            writeString(body, topicFilter);
            body.write(qos);
            send(0x82, body.toByteArray());
            long end = System.currentTimeMillis() + TIMEOUT;
            synchronized (subAcks) {
                while (!subAcks.containsKey(id) && connected && System.currentTimeMillis() < end) {
                    subAcks.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                Integer granted = subAcks.remove(id);
                if (granted == null || granted == 0x80) {
                    throw new MqttException("subscribe to " + topicFilter + " failed");
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new MqttException("subscribe to " + topicFilter + " failed", e);
        }
    }

    public void disconnect(long quiesceTimeout) throws MqttException {
        synchronized (this) {
            if (!connected) {
                throw new MqttException("not connected");
            }
            connected = false;
        }
        // quiesceTimeout goes unused: there is no wait for in-flight work as in Paho, just
        // DISCONNECT and close.
        pinger.interrupt();
        try {
            send(0xE0, new byte[0]);
        } catch (IOException e) {
            // the socket is closed below anyway
        }
        closeSocket();
    }

    private void readLoop() {
        try {
            while (true) {
                int header = in.readUnsignedByte();
                byte[] body = readBody();
                int type = header >> 4;
                if (type == 3) {
                    received(header, body);
                } else if (type == 9) {
                    synchronized (subAcks) {
                        subAcks.put(((body[0] & 0xFF) << 8) | (body[1] & 0xFF), body[2] & 0xFF);
                        subAcks.notifyAll();
                    }
                }                                // PINGRESP (13) and others need nothing
            }
        } catch (Exception e) {
            lost(e);
        }
    }

    private void received(int header, byte[] body) throws Exception {
        int qos = (header >> 1) & 3;
        int topicLength = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
        String topic = new String(body, 2, topicLength, StandardCharsets.UTF_8);
        int pos = 2 + topicLength;
        int id = qos > 0 ? ((body[pos] & 0xFF) << 8) | (body[pos + 1] & 0xFF) : 0;
        if (qos > 0) {
            pos += 2;
        }
        byte[] payload = new byte[body.length - pos];
        System.arraycopy(body, pos, payload, 0, payload.length);
        MqttCallback cb = callback;
        if (cb != null) {
            cb.messageArrived(new MqttTopic(topic), new MqttMessage(payload));
        }
        // Only QoS 1 is acknowledged; a QoS 2 message gets no PUBREC, where Paho runs the full QoS
        // 2 handshake.
        if (qos == 1) {
            send(0x40, new byte[]{(byte) (id >> 8), (byte) id});
        }
    }

    private void pingLoop() {
        try {
            while (connected) {
                // A PINGREQ goes out every keep-alive period whatever other traffic there was;
                // Paho pings only after a quiet period.
                Thread.sleep(KEEP_ALIVE * 1000L);
                if (connected) {
                    send(0xC0, new byte[0]);
                }
            }
        } catch (InterruptedException e) {
            // disconnected
        } catch (IOException e) {
            lost(e);
        }
    }

    private void lost(Throwable cause) {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        pinger.interrupt();
        closeSocket();
        synchronized (subAcks) {
            subAcks.notifyAll();
        }
        MqttCallback cb = callback;
        if (cb != null) {
            cb.connectionLost(cause);
        }
    }

    private void send(int header, byte[] body) throws IOException {
        synchronized (out) {
            out.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                out.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            out.write(body);
            out.flush();
        }
    }

    private byte[] readBody() throws IOException {
        int length = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.readUnsignedByte();
            length += (digit & 0x7F) * multiplier;
            multiplier *= 128;
        } while ((digit & 0x80) != 0);
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static void writeString(ByteArrayOutputStream body, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        body.write(bytes.length >> 8);
        body.write(bytes.length & 0xFF);
        body.write(bytes);
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
