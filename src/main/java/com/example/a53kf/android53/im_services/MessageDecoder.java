/*
 * Turns inbound bytes into IMMessage objects. The constructor only passes framing settings to
 * LengthFieldBasedFrameDecoder. decode itself reads the fixed 88-byte header field by field and
 * then the body whose length is given by blength. When too few bytes have arrived, it returns null
 * and leaves the buffer for the next call. Any exception closes the connection.
 */
package com.example.a53kf.android53.im_services;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.Charset;

/**
 * 消息解码
 */
public class MessageDecoder extends LengthFieldBasedFrameDecoder {

    public MessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength);
    }




    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.i("----解码异常",""+cause.getMessage());
        // Closing the channel ends the blocking wait in IMClient.connect, which leads to a
        // reconnect.
        ctx.close();
        super.exceptionCaught(ctx, cause);
    }




    /**
     * 88 bytes is hlength 4 + version 4 + type 2 + blength 4 + packageId 36 + clientId 36 +
     * protocol 2.
     */
    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {

        if(in ==null){
            return null;
        }else if(!in.isReadable()){
            in.resetReaderIndex();
            return null;
        } else if(in.readableBytes() < 88){
            // 消息头长度不足
            return null;
        }else {
            // The mark is taken at the start of the header so that an incomplete body can rewind
            // the whole packet.
            in.markReaderIndex();

            Log.i("解码字节------------",""+ in.readableBytes());
            Log.i("可写字節------------",""+ in.writableBytes());
            IMMessage imMessage=new IMMessage();
            IMMessage.Header header=new IMMessage.Header();
            header.setHlength(in.readInt());
            header.setVersion(in.readInt());
            header.setPackageType(in.readShort());
            header.setBlength(in.readInt());
            header.setPackageId(in.readSlice(36).toString(Charset.forName("UTF-8")));
            header.setClientId(in.readSlice(36).toString(Charset.forName("UTF-8")));
            header.setProtocol(in.readShort());
            imMessage.setHeader(header);
            // For example, if blength is 100 but only 60 bytes follow, the header read is undone
            // and decoding waits for more data.
            if(in.readableBytes()< header.getBlength()){
                in.resetReaderIndex();
                return null;
            }else{
                imMessage.setBody(in.readSlice(header.getBlength()).toString(Charset.forName("UTF-8")));
                Log.i("----剩余可读字节",""+ in.readableBytes());
            }

            return imMessage;
        }
    }




}
