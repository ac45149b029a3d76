/*
 * Turns an ACCMessage into bytes in a fixed order: hlength (int), version (int), packageType
 * (short), blength (int), packageId and clientId as UTF-8, protocol (short), then the UTF-8 body
 * if present. Neither string gets a length prefix or terminator, and the lengths are written
 * exactly as set on the header, not computed here.
 */
package com.example.a53kf.android53.acc_services;

import com.orhanobut.logger.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Sharable because the encoder keeps no per-channel state.
 */
@ChannelHandler.Sharable
public class ACCEncoder extends MessageToByteEncoder<ACCMessage> {
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        super.write(ctx, msg, promise);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
    }

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, ACCMessage accMessage, ByteBuf byteBuf) throws Exception {
        Logger.w( "ACCMessageEncoder"+  accMessage.toString());
        // A message without a header is rejected with an exception instead of writing a partial
        // frame.
        if (accMessage != null && accMessage.getHeader() != null) {
            byteBuf.writeInt(accMessage.getHeader().getHlength());//头部长度
            byteBuf.writeInt(accMessage.getHeader().getVersion());//消息版本
            byteBuf.writeShort(accMessage.getHeader().getPackageType());//消息类型
            byteBuf.writeInt(accMessage.getHeader().getBlength());//消息内容长度

            // writeUtf8 appends only the encoded bytes, so the header length must account for the
            // byte size of both ids for a reader to split them.
            ByteBufUtil.writeUtf8(byteBuf, accMessage.getHeader().getPackageId());//包id
            ByteBufUtil.writeUtf8(byteBuf, accMessage.getHeader().getClientId());//客户端id
            byteBuf.writeShort(accMessage.getHeader().getProtocol());//协议

            // Receipts and heartbeat replies set body to null and blength to 0, so the frame ends
            // after the protocol field.
            if (accMessage.getBody() != null) {
                ByteBufUtil.writeUtf8(byteBuf, accMessage.getBody());//消息内容
            }
        } else throw new Exception("The encode Message is null");
    }
}
