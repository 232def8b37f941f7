// Stand-in for info.mqtt.android.service.MqttAndroidClient (Android MQTT service client): hands each call
// on to the served paho mqttv3 MqttAsyncClient and delivers callbacks on the main thread, as the service does.
// Like the original, no call declares a checked exception: a failure goes to the action listener.
package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private static final String TAG = "MqttAndroidClient";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MqttAsyncClient client;

    public MqttAndroidClient(Context context, String serverUri, String clientId) {
        try {
            // Messages in flight are kept in memory only and are lost with the process, unlike the
            // service client, which by default keeps them in files.
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCallback(MqttCallbackExtended callback) {
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                mainHandler.post(() -> callback.connectComplete(reconnect, serverURI));
            }

            @Override
            public void connectionLost(Throwable cause) {
                mainHandler.post(() -> callback.connectionLost(cause));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                mainHandler.post(() -> {
                    try {
                        callback.messageArrived(topic, message);
                    } catch (Exception e) {
                        Log.e(TAG, "messageArrived", e);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                mainHandler.post(() -> callback.deliveryComplete(token));
            }
        });
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) {
        return call(() -> client.connect(options, userContext, onMain(callback)), callback);
    }

    public IMqttToken disconnect(Object userContext, IMqttActionListener callback) {
        return call(() -> client.disconnect(userContext, onMain(callback)), callback);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        return call(() -> client.subscribe(topic, qos, userContext, onMain(callback)), callback);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) {
        return call(() -> client.publish(topic, message, userContext, onMain(callback)), callback);
    }

    public void close() {
        try {
            client.close();
        } catch (MqttException e) {
            Log.e(TAG, "close", e);
        }
    }

    private interface Action<T> {
        T run() throws MqttException;
    }

    /** 调用 paho; 抛出的 MqttException 交给监听的 onFailure */
    private <T extends IMqttToken> T call(Action<T> action, IMqttActionListener callback) {
        try {
            return action.run();
        } catch (MqttException e) {
            IMqttActionListener listener = onMain(callback);
            if (listener != null) {
                listener.onFailure(null, e);
            }
            // Here the caller gets null and onFailure gets a null token, whereas the service
            // client always returns its own token and passes it to the listener.
            return null;
        }
    }

    private IMqttActionListener onMain(IMqttActionListener callback) {
        if (callback == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                mainHandler.post(() -> callback.onSuccess(asyncActionToken));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                mainHandler.post(() -> callback.onFailure(asyncActionToken, exception));
            }
        };
    }
}
