// Stand-in: the news socket server of the current app (ClientIO2), a socket.io server (netty-socketio)
// on the setting's port, namespace /genk. It takes "authentication" (the device joins its room) and
// "information_device" (kept), and sends "news-dev" (a post deleted) and "send-notification" (a push),
// both from NotifyApi.
// Every request that is not socket.io is handed on to the back-end's HTTP server, so the one setting
// backend.url reaches both.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SocketApi {
	private final Backend backend;
	private final SocketIOServer server;
	private final SocketIONamespace genk;
	private final ExecutorService forward = Executors.newCachedThreadPool();
	/** "information_device" of each device, in order. */
	private final List<String> devices = new ArrayList<>();
	private int port;

	SocketApi(Backend backend, int port) {
		this.backend = backend;
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(port);
		config.setAllowCustomRequests(true);
		config.setHttpCompression(false);
		config.getSocketConfig().setReuseAddress(true);
		server = new SocketIOServer(config);
		server.setPipelineFactory(new SocketIOChannelInitializer() {
			@Override
			protected void addSocketioHandlers(ChannelPipeline pipeline) {
				super.addSocketioHandlers(pipeline);
				pipeline.addBefore(WRONG_URL_HANDLER, "backend", new Forward());
			}
		});
		genk = server.addNamespace("/genk");
		// {"deviceId": id, "requestId": site}: the device joins its room and is told so
		genk.addEventListener("authentication", String.class, (client, data, ack) -> {
			JsonObject auth = JsonParser.parseString(data).getAsJsonObject();
			String deviceId = auth.has("deviceId") ? auth.get("deviceId").getAsString() : "";
			client.joinRoom(deviceId);
			JsonObject reply = new JsonObject();
			reply.addProperty("success", true);
			reply.addProperty("deviceId", deviceId);
			String answer = reply.toString();
			if (ack.isAckRequested()) {
				ack.sendAckData(answer);
			}
			client.sendEvent("authentication", answer);
		});
		genk.addEventListener("information_device", String.class, (client, data, ack) -> {
			synchronized (devices) {
				devices.add(data);
			}
			if (ack.isAckRequested()) {
				ack.sendAckData("ok");
			}
		});
		genk.addEventListener("ping", String.class, (client, data, ack) -> {
			if (ack.isAckRequested()) {
				ack.sendAckData("pong");
			}
		});
	}

	static void register(Backend backend) {
		// GET the devices' "information_device", oldest first
		backend.route("/socket/devices", exchange -> {
			synchronized (backend.socket().devices) {
				Backend.send(exchange, 200, "[" + String.join(",", backend.socket().devices) + "]");
			}
		});
	}

	/** Tells every device of a change of a post ({"action": "delete", "newsId": id}). */
	void sendNewsDev(JsonObject change) {
		JsonObject result = new JsonObject();
		result.add("data", change);
		JsonObject message = new JsonObject();
		message.add("result", result);
		genk.getBroadcastOperations().sendEvent("news-dev", message.toString());
	}

	/** Sends a push (an FCM-shaped data message) to a device's room, or to every device. */
	void sendNotification(String deviceId, JsonObject message) {
		if (deviceId == null || deviceId.isEmpty()) {
			genk.getBroadcastOperations().sendEvent("send-notification", message.toString());
		} else {
			genk.getRoomOperations(deviceId).sendEvent("send-notification", message.toString());
		}
	}

	void start() {
		ChannelFuture bound = (ChannelFuture) server.startAsync().syncUninterruptibly();
		port = ((InetSocketAddress) bound.channel().localAddress()).getPort();
	}

	int port() {
		return port;
	}

	void stop() {
		server.stop();
		forward.shutdownNow();
	}

	/** Hands a request that is not socket.io to the HTTP server and its answer back. */
	private final class Forward extends ChannelInboundHandlerAdapter {
		@Override
		public void channelRead(ChannelHandlerContext ctx, Object msg) {
			if (!(msg instanceof FullHttpRequest)) {
				ctx.fireChannelRead(msg);
				return;
			}
			FullHttpRequest request = (FullHttpRequest) msg;
			String method = request.method().name();
			String uri = request.uri();
			byte[] body = ByteBufUtil.getBytes(request.content());
			List<Map.Entry<String, String>> headers = request.headers().entries();
			request.release();
			forward.execute(() -> {
				FullHttpResponse response;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.innerPort() + uri).openConnection();
					connection.setInstanceFollowRedirects(false);
					connection.setRequestMethod(method);
					for (Map.Entry<String, String> header : headers) {
						if (!header.getKey().equalsIgnoreCase("Content-Length") && !header.getKey().equalsIgnoreCase("Connection")
								&& !header.getKey().equalsIgnoreCase("Host")) {
							connection.addRequestProperty(header.getKey(), header.getValue());
						}
					}
					if (body.length > 0) {
						connection.setDoOutput(true);
						try (OutputStream out = connection.getOutputStream()) {
							out.write(body);
						}
					}
					int status = connection.getResponseCode();
					InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (in != null) {
						try (InputStream stream = in) {
							stream.transferTo(bytes);
						}
					}
					response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status),
							Unpooled.wrappedBuffer(bytes.toByteArray()));
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						if (header.getKey() != null && !header.getKey().equalsIgnoreCase("Transfer-Encoding")
								&& !header.getKey().equalsIgnoreCase("Content-Length") && !header.getKey().equalsIgnoreCase("Connection")) {
							response.headers().add(header.getKey(), header.getValue());
						}
					}
				} catch (IOException e) {
					response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.BAD_GATEWAY);
				}
				response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
				response.headers().set(HttpHeaderNames.CONNECTION, "close");
				ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
			});
		}
	}
}
