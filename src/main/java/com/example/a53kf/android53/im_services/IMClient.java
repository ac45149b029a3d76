/*
 * Keeps a single Netty client connection and rebuilds it when it drops. connect sets up a pipeline
 * of encoder, decoder, idle detection and a dispatch handler, connects, and blocks until the
 * channel closes. Every exit from connect leads to reConnect, which waits two seconds and calls
 * connect again. The retries stop when the quit flag is set, the retry limit is passed or the
 * network is unavailable. The static channel is what writeAndFlush and isConnect use.
 */
package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Observable.ServerObservable;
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

/**
 * 连接管理
 */
public class IMClient {

    /**
     * This is set only after a connection becomes active, and reConnect clears it. Writers check
     * it before use.
     */
    public static Channel channel;


    //初始化Netty连接
    public static void connect(String host,int port)throws Exception{
        try{

            Bootstrap b=new Bootstrap();
            // A new group of 4 threads for each attempt. It is shut down once the attempt ends.
            final EventLoopGroup groups=new NioEventLoopGroup(4);
            try{
            b.group(groups).channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY,true)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel socketChannel) throws Exception {
                            socketChannel.pipeline().addLast(new MessageEncoder());
                            // The length field sits at offset 10 because hlength (4) + version (4)
                            // + packageType (2) comes first. Its 4 bytes are blength.
                            socketChannel.pipeline().addLast(new MessageDecoder(Integer.MAX_VALUE,10,4));
                            // Idle events fire after 125 seconds without a read, a write, or
                            // either. They pass to the handler added next.
                            socketChannel.pipeline().addLast(new IdleStateHandler(125,125,125,TimeUnit.SECONDS));
                            socketChannel.pipeline().addLast(new MessageDispatchHandler());
                        }
                    });

            // When quitting, no attempt is made. The outer finally still calls reConnect, which
            // checks isQuit again.
            if(!Configs.isQuit){
                // sync throws if the connect fails. The exception passes through both finally
                // blocks, so the thread group is shut down and reConnect still runs.
                ChannelFuture f=b.connect(host,port).sync();
                // The retry counter is reset only on an active connection, so a successful
                // connection gives a fresh set of retries.
                if(f.channel().isActive()){
                    Configs.socketReonnectCount =0;
                    ServerObservable.connectSuccessful();
                    channel=f.channel();
                }
                // This blocks the calling thread until the connection closes, so connect returns
                // only after a disconnect.
                f.channel().closeFuture().sync();
                Logger.e("||afterConnect");
            }
            }finally {
                groups.shutdownGracefully().sync();
            }
        }finally {
            // Because reConnect calls connect again, each retry runs inside the call that preceded
            // it on the same thread.
            reConnect();
        }
    }

    /**
     * 发送消息
     * @param imMessage
     */
    public static void writeAndFlush(IMMessage imMessage){
        if(channel != null && channel.isActive()){
            channel.writeAndFlush(imMessage);
        }
    }

    public static boolean isConnect(){
        return channel != null &&  channel.isOpen() && channel.isActive();
    }

    public static void reConnect(){
        // The channel is cleared first so that writeAndFlush drops messages while no connection
        // exists.
        channel = null;
        //断线重连
        if(NetWorkUtil.isAvailable(GlobalApplication.getContext())){
            //判断网络是否断开
            if(!Configs.isQuit &&  Configs.socketReonnectCount <= Configs.socketMaxCount ){
                try {
                    ++Configs.socketReonnectCount;
                    //判断是否在主动关闭 主动关闭就不用显示正连接中。。。。
                    if(ServerObservable.isSocketConnected != 0){
                        ServerObservable.connecting();
                    }
                    // 延迟重连
                    TimeUnit.SECONDS.sleep(2);
                    //判断是否在连接中，重连接口
                    IMClient.connect( String.valueOf( SPUtils.get("TCP_ServiceAdress", "") )  ,  Integer.valueOf( String.valueOf( SPUtils.get("cloud_host_tcp_port",""))) );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This also runs after a nested connect cycle returns, not only when retries have run
            // out.
            ServerObservable.connectTimeOut();
        }else{
            ServerObservable.connectTimeOut();
        }
    }

}
