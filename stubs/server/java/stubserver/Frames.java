package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * The socket side of the replacement server, shared by the IM and the ACC socket (both speak the
 * same frames): the 88-byte-header frame codec, and a {@link FrameServer} that acks every data frame,
 * handles a package id only once, sends a heartbeat after 30 s without traffic, closes a connection
 * silent for 100 s, and hands each command to the handler registered for its "cmd".
 */
public final class Frames {

    static final int HEADER = 88;
    static final short DATA = 1, ACK = 2, HEARTBEAT = 3, HEARTBEAT_REPLY = 4;
    private static final String SERVER_ID = UUID.nameUUIDFromBytes("stub-server".getBytes(StandardCharsets.UTF_8)).toString();

    /** One frame: header fields and UTF-8 JSON body (null when blength is 0). */
    static final class Frame {
        short type;
        String packageId;
        String clientId;
        short protocol = 1;
        String body;

        Frame(short type, String packageId, String body) {
            this.type = type;
            this.packageId = packageId;
            this.clientId = SERVER_ID;
            this.body = body;
        }
    }

    /** Reads frames; a header that is not 88 bytes long or a bad body length closes the connection. */
    static final class Decoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            if (in.readableBytes() < HEADER) {
                return;
            }
            int start = in.readerIndex();
            int hlength = in.getInt(start);
            int blength = in.getInt(start + 10);
            if (hlength != HEADER || blength < 0 || blength > 16 << 20) {
                ctx.close();
                in.skipBytes(in.readableBytes());
                return;
            }
            if (in.readableBytes() < HEADER + blength) {
                return;
            }
            in.skipBytes(8);
            Frame frame = new Frame(in.readShort(), null, null);
            in.skipBytes(4);
            frame.packageId = in.readCharSequence(36, StandardCharsets.UTF_8).toString();
            frame.clientId = in.readCharSequence(36, StandardCharsets.UTF_8).toString();
            frame.protocol = in.readShort();
            frame.body = blength == 0 ? null : in.readCharSequence(blength, StandardCharsets.UTF_8).toString();
            out.add(frame);
        }
    }

    static final class Encoder extends MessageToByteEncoder<Frame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Frame frame, ByteBuf out) {
            byte[] body = frame.body == null ? new byte[0] : frame.body.getBytes(StandardCharsets.UTF_8);
            out.writeInt(HEADER);
            out.writeInt(4);
            out.writeShort(frame.type);
            out.writeInt(body.length);
            out.writeBytes(frame.packageId.getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(frame.clientId.getBytes(StandardCharsets.US_ASCII));
            out.writeShort(frame.protocol);
            out.writeBytes(body);
        }
    }

    /** Handles one command of a connection. */
    public interface Command {
        void run(Connection connection, JsonObject body) throws Exception;
    }

    /** One app connection. id6d is set by the login command; until then it is 0. */
    public static final class Connection extends ChannelInboundHandlerAdapter {
        private final FrameServer server;
        private final Map<String, Boolean> seen = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                return size() > 500;
            }
        });
        Channel channel;
        /** The app's client id (header of its frames). */
        volatile String clientId;
        public volatile int id6d;
        /** The device the app signed in from (IM LGN), or null. */
        public volatile String deviceId;

        Connection(FrameServer server) {
            this.server = server;
        }

        /** Sends a data frame with a new package id and returns the id. */
        public String send(JsonObject body) {
            String packageId = UUID.randomUUID().toString();
            send(packageId, body.toString());
            return packageId;
        }

        /** Sends a data frame with this package id (a resend keeps the id of the first send). */
        public void send(String packageId, String body) {
            channel.writeAndFlush(new Frame(DATA, packageId, body));
        }

        public void close() {
            channel.close();
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            channel = ctx.channel();
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            server.connections.remove(id6d, this);
            super.channelInactive(ctx);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            Frame frame = (Frame) msg;
            clientId = frame.clientId;
            if (frame.type == DATA && server.stalled) {
                return;
            }
            if (frame.type == DATA) {
                Frame ack = new Frame(ACK, frame.packageId, null);
                ack.protocol = frame.protocol;
                ctx.writeAndFlush(ack);
                if (seen.put(frame.packageId, true) == null) {
                    JsonObject body = new JsonParser().parse(frame.body).getAsJsonObject();
                    String cmd = body.get("cmd").getAsString();
                    Command command = server.commands.get(cmd);
                    if (command != null && (id6d != 0 || cmd.equals(server.login))) {
                        command.run(this, body);
                    }
                }
            } else if (frame.type == ACK) {
                server.acks.merge(frame.packageId, 1, Integer::sum);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                ctx.writeAndFlush(new Frame(HEARTBEAT, UUID.randomUUID().toString(), null));
            } else if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
                ctx.close();
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.out.println("[stub-server] " + server.name + " connection closed: " + cause);
            ctx.close();
        }
    }

    /** A socket listener: its commands, its logged-in connections by id6d, and the acks it got. */
    public static final class FrameServer {
        final String name;
        final String login;
        final Map<String, Command> commands = new ConcurrentHashMap<>();
        final Map<Integer, Connection> connections = new ConcurrentHashMap<>();
        /** How many acks arrived for each package id the server sent. */
        public final Map<String, Integer> acks = new ConcurrentHashMap<>();
        /** While true the server reads the app's commands but neither acks nor answers them (a hung server). */
        public volatile boolean stalled;
        private final EventLoopGroup group = new NioEventLoopGroup(2);
        public final int port;

        /** Listens on host, any free port; login is the command that signs a connection in. */
        FrameServer(String name, String host, String login) throws InterruptedException {
            this.name = name;
            this.login = login;
            Channel channel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new IdleStateHandler(100, 30, 0, TimeUnit.SECONDS),
                                    new Decoder(), new Encoder(), new Connection(FrameServer.this));
                        }
                    }).bind(host, 0).sync().channel();
            port = ((java.net.InetSocketAddress) channel.localAddress()).getPort();
        }

        /** Runs command for every frame with this "cmd" from a signed-in connection. */
        public void on(String cmd, Command command) {
            commands.put(cmd, command);
        }

        /** Signs the connection in as this agent; an older connection of the agent is closed. */
        void signIn(Connection connection, int id6d) {
            connection.id6d = id6d;
            Connection old = connections.put(id6d, connection);
            if (old != null && old != connection) {
                old.close();
            }
        }

        /** The agent's connection, or null when it has none. */
        public Connection connection(int id6d) {
            Connection connection = connections.get(id6d);
            return connection != null && connection.channel.isActive() ? connection : null;
        }

        /** Closes the agent's connection (logout, or a dropped line). */
        public void drop(int id6d) {
            Connection connection = connections.remove(id6d);
            if (connection != null) {
                connection.close();
            }
        }

        /** Closes the connection whose frames carry this client id. */
        void dropClient(String clientId) {
            for (Connection connection : connections.values()) {
                if (connection.clientId != null && connection.clientId.equals(clientId)) {
                    drop(connection.id6d);
                }
            }
        }

        /** Closes every connection. */
        public void dropAll() {
            for (Integer id6d : connections.keySet()) {
                drop(id6d);
            }
        }
    }
}
