/*
 * A process-wide singleton that keeps one MqttAndroidClient per server URI, each with its own
 * connect options, connected flag, pending-message queue and topic list, all keyed by that URI.
 * initClient must run for a URI before connect, disconnect, subscribe or publish, because those
 * read per-URI entries that only initClient creates. All network calls run on a cached thread
 * pool. A failed connect or a lost connection triggers up to three retries 5 s apart. While
 * offline, publish queues messages and subscribe records topics, and both are replayed when
 * connectComplete fires.
 */
package com.privinex.integralusermanager.push;

import android.content.Context;
import android.util.Log;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {
    private static final String TAG = "mqtt消息结果";
    private static MqttManager instance;
    /**
     * Holds the client from the most recent initClient call; per-server work looks clients up in
     * mqttClients instead.
     */
    private MqttAndroidClient client;
    private Map<String, MqttAndroidClient> mqttClients;
    private Map<String, MqttConnectOptions> mqttConnectOptionsMap;
    private Map<String, Boolean> connectionStatusMap;
    private Map<String, List<MqttMessage>> messageQueueMap; // 每个服务器的消息队列
    /**
     * Only topics subscribed while offline land here, and nothing removes them, so every
     * connectComplete resubscribes all of them.
     */
    private Map<String, List<String>> subscribedTopicsMap; // 每个服务器的已订阅主题列表
    private Map<String, List<String>> queuedTopicsMap; // 每条排队消息对应的主题
    private static final int DEFAULT_QOS = 1;
    private static final boolean DEFAULT_RETAINED = false;
    /**
     * Together with RETRY_INTERVAL, this lets a failed connect be retried at most three times,
     * about 5 s apart.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RETRY_INTERVAL = 5000; // 毫秒
    private static final int MAX_MESSAGE_QUEUE_SIZE = 100; // 限制消息队列的最大大小
    private static final long MESSAGE_QUEUE_TIMEOUT = 60000; // 毫秒
    private ConnectionStateListener connectionStateListener;
    private ExecutorService executorService;

    private MqttManager() {
        mqttClients = new HashMap<>();
        mqttConnectOptionsMap = new HashMap<>();
        connectionStatusMap = new HashMap<>();
        messageQueueMap = new HashMap<>();
        subscribedTopicsMap = new HashMap<>();
        queuedTopicsMap = new HashMap<>();
        this.client = null;
        // A cached pool adds threads as needed, so a retry sleeping 5 s does not hold up other
        // tasks.
        this.executorService = Executors.newCachedThreadPool(); // 创建线程池
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. disconnect sets
     * instance back to null, so the next call builds a fresh manager with empty maps.
     */
    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    public void initClient(Context context, String serverUri, String clientId) {
        // A second call for the same URI is ignored, keeping the first client ID and callback.
        if (mqttClients.containsKey(serverUri)) {
            Log.w(TAG, "Client already initialized for server: " + serverUri);
            return;
        }
        client = new MqttAndroidClient(context, serverUri, clientId);
        mqttClients.put(serverUri, client);
        mqttConnectOptionsMap.put(serverUri, new MqttConnectOptions());
        connectionStatusMap.put(serverUri, false);
        messageQueueMap.put(serverUri, new ArrayList<>());
        subscribedTopicsMap.put(serverUri, new ArrayList<>());
        queuedTopicsMap.put(serverUri, new ArrayList<>());

        // Each client gets its own callback, which captures the serverUri of this call.
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // The flag is set before the queue and topics are processed, so publish and
                // subscribe send directly instead of queueing again.
                connectionStatusMap.put(serverURI, true);
                Log.d(TAG, "MQTT connected: " + serverURI);
                if (connectionStateListener != null) {
                    connectionStateListener.onConnected(serverURI, reconnect);
                }
                processMessageQueue(serverURI); // 连接成功后处理消息队列
                resubscribeTopics(serverURI); // 重新订阅主题
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Matches the serverUri captured by this callback, so only the connection that
                // dropped is marked lost and retried from count 0.
                for (Map.Entry<String, MqttAndroidClient> entry : mqttClients.entrySet()) {
                    // The match uses the URI this callback was registered for.
                    if (entry.getKey().equals(serverUri)) {
                        String serverUri = entry.getKey();
                        connectionStatusMap.put(serverUri, false);
                        Log.e(TAG, "MQTT connection lost: " + serverUri, cause);
                        if (connectionStateListener != null) {
                            connectionStateListener.onDisconnected(serverUri, cause);
                        }
                        attemptReconnect(serverUri, 0); // 尝试重新连接
                        break;
                    }
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // The payload is decoded with the platform default charset, only for the log.
                Log.d(TAG, "Message arrived: " + new String(message.getPayload()));
                if (connectionStateListener != null) {
                    connectionStateListener.onMessageReceived(topic, message);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.d(TAG, "Message delivered");
            }
        });
    }

    public void setConnectionOptions(String serverUri, String userName, String password) {
        MqttConnectOptions options = mqttConnectOptionsMap.get(serverUri);
        if (options != null) {
            options.setUserName(userName);
            // A null password throws here. Options for an unknown URI are ignored, and changes
            // apply on the next connect.
            options.setPassword(password.toCharArray());
        }
    }

    public void setWillMessage(String serverUri, String topic, String message, int qos, boolean retained) {
        MqttConnectOptions options = mqttConnectOptionsMap.get(serverUri);
        if (options != null) {
            options.setWill(topic, message.getBytes(), qos, retained);
        }
    }

    public void setSSL(String serverUri, boolean sslEnabled) {
        MqttConnectOptions options = mqttConnectOptionsMap.get(serverUri);
    }

    public void connect(String serverUri) {
        connect(serverUri, 0);
    }

    private void connect(String serverUri, int retryCount) {
        // Unboxing the flag throws NullPointerException for a URI that initClient never saw.
        if (connectionStatusMap.get(serverUri)) {
            Log.w(TAG, "Already connected to MQTT server: " + serverUri);
            return;
        }

        MqttAndroidClient client = mqttClients.get(serverUri);
        MqttConnectOptions options = mqttConnectOptionsMap.get(serverUri);

        if (client == null || options == null) {
            Log.e(TAG, "Client or options not initialized for server: " + serverUri);
            return;
        }

        // onSuccess does not set the connected flag; connectComplete in the client callback sets
        // it.
        executorService.execute(() -> {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "Connected to MQTT server: " + serverUri);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "Failed to connect to MQTT server: " + serverUri, exception);
                    // Passes the current count; attemptReconnect adds one before calling back
                    // here.
                    attemptReconnect(serverUri, retryCount); // 尝试重新连接
                }
            });
        });
    }

    public void disconnect(String serverUri) {
        // The singleton and listener are cleared first, so this happens even when the server is
        // already disconnected.
        instance = null;
        connectionStateListener = null;
        if (!connectionStatusMap.get(serverUri)) {
            Log.w(TAG, "Already disconnected from MQTT server: " + serverUri);
            return;
        }

        MqttAndroidClient client = mqttClients.get(serverUri);
        if (client == null) {
            Log.e(TAG, "Client not initialized for server: " + serverUri);
            return;
        }

        executorService.execute(() -> {
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // The flag is cleared only on success; after a failed disconnect it stays
                    // true.
                    connectionStatusMap.put(serverUri, false);
                    Log.d(TAG, "Disconnected from MQTT server: " + serverUri);
                    client.close(); // 清理资源
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "Failed to disconnect from MQTT server: " + serverUri, exception);
                }
            });
        });
    }

    public void subscribe(String serverUri, String topic, int qos, IMqttActionListener listener) {
        if (!connectionStatusMap.get(serverUri)) {
            Log.w(TAG, "Not connected, subscription will be attempted after connection: " + serverUri);
            // No qos or listener is stored; the topic is later subscribed with DEFAULT_QOS 1 and
            // no listener.
            subscribedTopicsMap.get(serverUri).add(topic);
            return;
        }

        MqttAndroidClient client = mqttClients.get(serverUri);
        if (client == null) {
            Log.e(TAG, "Client not initialized for server: " + serverUri);
            return;
        }

        executorService.execute(() -> {
            client.subscribe(topic, qos, null, listener);
        });
    }

    public void publish(String serverUri, String topic, String message, int qos, boolean retained, IMqttActionListener listener) {
        // Built before the connection check so the same object can be queued with its qos and
        // retained flag.
        MqttMessage mqttMessage = new MqttMessage(message.getBytes());
        mqttMessage.setQos(qos);
        mqttMessage.setRetained(retained);

        if (!connectionStatusMap.get(serverUri)) {
            Log.w(TAG, "Not connected, message will be queued: " + serverUri);
            List<MqttMessage> queue = messageQueueMap.get(serverUri);
            // At most 100 messages are kept per server, and the 101st and later are dropped. The
            // listener is not queued.
            if (queue.size() < MAX_MESSAGE_QUEUE_SIZE) {
                queue.add(mqttMessage);
                // Topics are appended in step with the queue, so topic i belongs to message i.
                queuedTopicsMap.get(serverUri).add(topic);
            } else {
                Log.w(TAG, "Message queue is full, discarding message: " + serverUri);
            }
            return;
        }

        MqttAndroidClient client = mqttClients.get(serverUri);
        if (client == null) {
            Log.e(TAG, "Client not initialized for server: " + serverUri);
            return;
        }

        executorService.execute(() -> {
            client.publish(topic, mqttMessage, null, listener);
        });
    }

    private void processMessageQueue(String serverUri) {
        List<MqttMessage> queue = messageQueueMap.get(serverUri);
        List<String> topics = queuedTopicsMap.get(serverUri);
        // For example, messages [m1, m2] with topics [a, b] are published as m1 to a and m2 to b,
        // then both lists are emptied. Payloads pass through a String in the default charset.
        for (int i = 0; i < queue.size(); i++) {
            MqttMessage message = queue.get(i);
            // Queued messages go to their original topic, with their saved qos and retained flag
            // and no listener.
            publish(serverUri, topics.get(i), new String(message.getPayload()), message.getQos(), message.isRetained(), null);
        }
        queue.clear();
        topics.clear();
    }

    private void resubscribeTopics(String serverUri) {
        List<String> topics = subscribedTopicsMap.get(serverUri);
        for (String topic : topics) {
            subscribe(serverUri, topic, DEFAULT_QOS, null);
        }
    }

    private void attemptReconnect(String serverUri, int retryCount) {
        // Starting from count 0, retries run as connect with counts 1, 2 and 3; a failure at 3
        // stops here, giving three retries after the first attempt.
        if (retryCount >= MAX_RETRY_COUNT) {
            Log.w(TAG, "Max retry count reached for server: " + serverUri);
            return;
        }

        executorService.execute(() -> {
            try {
                // Blocks a pool thread for 5 s before the next connect attempt.
                Thread.sleep(RETRY_INTERVAL);
                connect(serverUri, retryCount + 1);
            } catch (InterruptedException e) {
                Log.e(TAG, "Reconnect attempt interrupted: " + serverUri, e);
            }
        });
    }

    /**
     * Receives events for every server: onMessageReceived gets each arriving message regardless of
     * which client it came from.
     */
    public interface ConnectionStateListener {
        void onConnected(String serverUri, boolean reconnect);
        void onDisconnected(String serverUri, Throwable cause);
        void onMessageReceived(String topic, MqttMessage message);
    }

    public void setConnectionStateListener(ConnectionStateListener listener) {
        // Only one listener is held; a new one replaces the old one, and disconnect clears it.
        this.connectionStateListener = listener;
    }
}
