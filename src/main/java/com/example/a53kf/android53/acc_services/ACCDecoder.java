/*
 * Splits the ACC byte stream into ACCMessage objects. Each message is an 88-byte fixed header
 * followed by a UTF-8 body whose length is given by the header's blength field. decode returns
 * null until the whole message is buffered, rewinding so the next call starts again from the
 * header. Decoding errors are logged and close the connection.
 */
package com.example.a53kf.android53.acc_services;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.Charset;

public class ACCDecoder extends LengthFieldBasedFrameDecoder {
    /**
     * 解码参数 拆包
     * @param maxFrameLength 最大解码长度
     * @param lengthFieldOffset 长度域在字节内的起始位置
     * @param lengthFieldLength 长度本身的长度
     */
    public ACCDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength) {
        // decode is overridden below, so the frame layout is read there rather than by the
        // superclass's own length-field handling.
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.i("----解码异常",""+cause.getMessage());
        // Closing the channel ends ACCCilent.connect's wait on closeFuture, which leads into its
        // reconnect path.
        ctx.close();
        super.exceptionCaught(ctx, cause);
    }

    /**
     * 解码
     * @param ctx
     * @param in
     * @return
     * @throws Exception
     */
    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if(in == null){
            return null;
        }

        if (!in.isReadable()) {
            in.resetReaderIndex();
            return null;
        }

        // 4 hlength + 4 version + 2 packageType + 4 blength + 36 packageId + 36 clientId + 2
        // protocol = 88 bytes.
        int headerLenth = 88;

        if(in.readableBytes() < headerLenth){ //包头不完整
            return null;
        }

        // Marked before the header is read, so an incomplete body can rewind to this point.
        in.markReaderIndex();

        Log.w("解码字节------------",""+in.readableBytes());
        Log.w("可写字節------------",""+in.writableBytes());
        ACCMessage accMessage = new ACCMessage();
        //包头
        ACCMessage.Header header = new ACCMessage.Header();
        header.setHlength(in.readInt());
        header.setVersion(in.readInt());
        header.setPackageType(in.readShort());
        header.setBlength(in.readInt());
        // Both IDs are fixed 36-byte fields decoded as UTF-8.
        header.setPackageId(in.readSlice(36).toString(Charset.forName("UTF-8")));
        header.setClientId(in.readSlice(36).toString(Charset.forName("UTF-8")));
        header.setProtocol(in.readShort());
        accMessage.setHeader(header);

        // If the body has not fully arrived, rewind so the header is read again once more bytes
        // come in. For example, 100 readable bytes with blength 20 leave 12 after the header, so
        // null is returned.
        if(in.readableBytes() < header.getBlength()){
            in.resetReaderIndex();
            return null;
        }
        //包数据
        accMessage.setBody(in.readSlice(header.getBlength()).toString(Charset.forName("UTF-8")));
        Log.w("----剩余可读字节",""+in.readableBytes());
        return accMessage;
    }
}
