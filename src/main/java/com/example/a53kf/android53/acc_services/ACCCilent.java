/*
 * Holds the single TCP connection to the ACC service in a static channel and keeps it alive by
 * reconnecting. connect builds a Netty pipeline of encoder, length-field decoder, 125-second idle
 * detection and dispatch handler. It then blocks until the connection closes, and its finally
 * block hands over to reConnect. reConnect clears the channel and, unless the network is down, the
 * user has quit or retries are used up, waits a second and calls connect again with stored address
 * and port. Because connect and reConnect call each other, the calling thread stays blocked
 * through the whole reconnect cycle.
 */
package com.example.a53kf.android53.acc_services;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.NetWorkUtil;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class ACCCilent {

    /**
     * Null whenever no connection is up. It is set only when a connect yields an active channel,
     * and reConnect clears it.
     */
    public static Channel channel;

    public static void connect(String host, int port) throws Exception {

        // Each attempt gets a fresh event loop group, which is shut down when the attempt ends.
        EventLoopGroup groups = new NioEventLoopGroup(4);
        try {
            Bootstrap b = new Bootstrap();
            b.group(groups)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel socketChannel) throws Exception {
                            socketChannel.pipeline()
                                    .addLast(new ACCEncoder());
                            // The length field at byte offset 10 is the 4-byte body length that
                            // ACCDecoder reads after version and package type.
                            socketChannel.pipeline()
                                    .addLast(new ACCDecoder(Integer.MAX_VALUE, 10, 4));
                            socketChannel.pipeline()
                                    .addLast(new IdleStateHandler(125, 125, 125, TimeUnit.SECONDS));
                            socketChannel.pipeline()
                                    .addLast(new ACCDispatchHandler());
                        }
                    });

            // If the user has quit, no connection is attempted, and reConnect in the finally block
            // also returns at its isQuit check.
            if(!Configs.isQuit) {
                ChannelFuture f = b.connect(host, port).sync();
                if (f.channel().isActive()) {
                    // The count is reset on success, so a later drop gets a full set of retries
                    // again.
                    Configs.accSocketReonnectCount = 0;
                    channel = f.channel();
                }
                // Wait until the connection is closed.
                f.channel().closeFuture().sync();
                Logger.w("AccafterConnect");
                groups.shutdownGracefully().sync();
            }
        } finally {
            groups.shutdownGracefully();
            // This runs after a normal close and after a failed connect alike, so each ending
            // passes through reConnect's checks.
            reConnect();
        }
    }

    public static boolean isConnect(){
        return channel != null && channel.isOpen()
                && channel.isActive();
    }

    /**
     * Messages are silently dropped when there is no active channel.
     */
    public static void writeAndFlush(ACCMessage accMessage){
        if(channel!=null&&channel.isActive()){
            channel.writeAndFlush(accMessage);
        }
    }

    public static void reConnect(){
        // Cleared first, so isConnect and writeAndFlush stop using the dead channel even when no
        // retry follows.
        channel=null;
        if(!NetWorkUtil.isAvailable(GlobalApplication.getContext())) {
            return;
        }

        if(Configs.isQuit){
            return;
        }

        // The <= allows accSocketMaxCount + 1 retries in a row: with a max of 3, attempts run at
        // counts 0, 1, 2 and 3, then stop at 4.
        if(Configs.accSocketReonnectCount<=Configs.accSocketMaxCount) {
            try {
                Configs.accSocketReonnectCount++;
                TimeUnit.SECONDS.sleep(1);
                // The port falls back to 521 when none is stored; the cast assumes an Integer was
                // saved under that key.
                connect(String.valueOf(SPUtils.get("ACC_ServiceAdress_New", "")), (Integer) SPUtils.get("ServiceACC_Port", 521));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
