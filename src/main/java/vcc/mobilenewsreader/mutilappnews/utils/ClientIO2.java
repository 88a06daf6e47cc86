/*
 * Keeps one process-wide Socket.IO client that connects over websocket, identifies the device to
 * the server and turns two kinds of server messages into EventBus events. On each connect it sends
 * three messages in turn: a ping, an authentication message with the ANDROID_ID, and a
 * device-information message. Incoming delete actions become DeletePost events and notification
 * payloads become SocketNewNoti events, so screens only listen on EventBus. The context given to
 * the first getInstance call supplies the ANDROID_ID, and disconnectSocket only acts on a socket
 * that connectSocket has created and that is still connected.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost;
import vcc.mobilenewsreader.mutilappnews.eventbus.SocketNewNoti;

public class ClientIO2 {

    private static final String EVENT_RECEIVE_ID = "news-dev";
    private static final String EVENT_NOTIFICATION_SOCKET = "send-notification";
    private static int count = 0;
    @SuppressLint("StaticFieldLeak")
    private static ClientIO2 instance;
    private Socket socket;
    private Context context;

    /**
     * Lazy singleton: only the context passed on the very first call is stored, and any context
     * passed later is ignored.
     */
    public static ClientIO2 getInstance(Context context) {
        if (instance == null) {
            instance = new ClientIO2();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Each call builds a new Socket, replaces the field and registers every listener on that new
     * socket.
     */
    public void connectSocket() throws URISyntaxException {
        IO.Options opts = new IO.Options();
        // Websocket transport only, so there is no HTTP long-polling fallback; reconnection
        // attempts wait 5000 ms.
        opts.transports = new String[]{"websocket"};
        opts.reconnectionDelay = 5000;
        // The base URL comes from the backend.url system property, falling back to a local
        // address, and "/genk" is appended as the Socket.IO namespace.
        socket = IO.socket(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/genk", opts);
        AtomicBoolean authenticated = new AtomicBoolean(false);


        socket.connect();

        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
            }
        });


        socket.on(Socket.EVENT_CONNECT, args -> {
            LogUtils.d("ClientIO2 Socket: " + socket.id());
            LogUtils.d("ClientIO2 Socket connected");
            socket.emit("ping", new Object[]{"hello client 2"}, ack -> {
                for (Object arg : ack) {
                    LogUtils.d("ClientIO2 Socket ack: " + arg);
                }
            });
            // ANDROID_ID is read again on every connect and placed in both the authentication and
            // the device-information payloads.
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", android_id);
                jsonObject.put("requestId", "genk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(jsonObject.toString());
            // The payload is sent as a JSON string rather than a JSONObject, so the server
            // receives text; ack arguments are only logged.
            socket.emit("authentication", new Object[]{jsonObject.toString()}, ack -> {
                for (Object arg : ack) {
                    LogUtils.d("ClientIO2 Socket ack: " + arg);

                }
            });
            JSONObject information_device = new JSONObject();
            try {
                information_device.put("os", "android");
                information_device.put("device", android_id);
                information_device.put("version", 381);
                information_device.put("ifa", AppConstants.ifads);
            } catch (JSONException e) {
                e.getStackTrace();
            }

            socket.emit("information_device", new Object[]{information_device.toString()}, ack -> {

            });
        });

        // The flag is set once for each argument the server's authentication reply carries, so a
        // reply with no arguments leaves it false.
        socket.on("authentication", args -> {
            for (Object arg : args) {
                LogUtils.d("ClientIO2 Socket authenticated event msg: " + arg);
                authenticated.set(true);
            }
        });

        socket.on(Socket.EVENT_CONNECT_ERROR, args -> LogUtils.d("ClientIO2 Socket EVENT_CONNECT_ERROR"));
        socket.on("connecting", args -> LogUtils.d("ClientIO2 Socket EVENT_CONNECTING"));
        socket.on(Socket.EVENT_DISCONNECT, args -> LogUtils.d("ClientIO2 Socket EVENT_DISCONNECT"));
        socket.on("reconnect", args -> LogUtils.d("ClientIO2 Socket EVENT_RECONNECT "));
        // Expects args[0] to be JSON shaped like {"result":{"data":{"action":..,"newsId":..}}}; a
        // missing key throws JSONException, which is caught and logged. For example, action
        // "DELETE" with newsId "123" posts DeletePost("123"), while any other action posts
        // nothing.
        socket.on(EVENT_RECEIVE_ID, args -> {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(args[0].toString());
                LogUtils.d("ClientIO2 Socket EVENT_RECEIVE_ID message  " + jsonObject.toString());
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result").getJSONObject("data");
                if ("delete".equalsIgnoreCase(jsonObjectResult.getString("action")) && !CommonUtils.isNullOrEmpty(jsonObjectResult.getString("newsId"))) {
                    EventBus.getDefault().post(new DeletePost(jsonObjectResult.getString("newsId")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        socket.on(EVENT_NOTIFICATION_SOCKET, args -> {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(args[0].toString());
                Log.i("EVENT_NOTIFICATION_SOCKET", "connectSocket: ");
                // isNullOrEmpty returns false for any non-null JSONObject, so every payload that
                // parses is posted.
                if (!CommonUtils.isNullOrEmpty(jsonObject)) {
                    EventBus.getDefault().post(new SocketNewNoti(jsonObject.toString()));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

    }

    public void disconnectSocket() {
        // Does nothing when connectSocket was never called or the socket is no longer connected;
        // the field keeps the closed socket.
        if (socket != null && socket.connected()) {
            socket.disconnect();
            socket.close();
        }
    }
}
