/*
 * Turns an IMMessage into bytes in the layout that MessageDecoder reads back. The fields are
 * written in order: hlength, version, packageType, blength, packageId, clientId, protocol, then
 * the body when it is present. It keeps no state of its own, and it is marked sharable.
 */
package com.example.a53kf.android53.im_services;

import android.util.Log;

import com.orhanobut.logger.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 消息编码
 */
@ChannelHandler.Sharable
public class MessageEncoder extends MessageToByteEncoder<IMMessage> {




    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {

        super.write(ctx, msg, promise);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {

        super.exceptionCaught(ctx, cause);
    }

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, IMMessage imMessage, ByteBuf byteBuf) throws Exception {

        Logger.i("MessageEncoder"+imMessage.toString());

        if (imMessage == null || imMessage.getHeader() == null) {
            throw new Exception("The encode Message is null");
        }
        Log.i("MessageEn", "" + "" + byteBuf.writableBytes());
        // The hlength and blength values are written as stored and not computed here. blength must
        // equal the body's UTF-8 byte count for the receiver to frame the packet correctly.
        byteBuf.writeInt(imMessage.getHeader().getHlength());
        byteBuf.writeInt(imMessage.getHeader().getVersion());
        byteBuf.writeShort(imMessage.getHeader().getPackageType());
        byteBuf.writeInt(imMessage.getHeader().getBlength());
        // The ids have no length prefix, so each must be 36 UTF-8 bytes to line up with the
        // decoder's fixed slices.
        ByteBufUtil.writeUtf8(byteBuf, imMessage.getHeader().getPackageId());
        ByteBufUtil.writeUtf8(byteBuf, imMessage.getHeader().getClientId());
        byteBuf.writeShort(imMessage.getHeader().getProtocol());
        // A null body writes nothing, which matches blength 0 in reply and heartbeat packets.
        if(imMessage.getBody() != null){
            ByteBufUtil.writeUtf8(byteBuf,imMessage.getBody());
        }
        Log.i("MessageEn111",""+byteBuf.readableBytes());
        Log.i("MessageEn11122",""+byteBuf.writableBytes());



    }
}
