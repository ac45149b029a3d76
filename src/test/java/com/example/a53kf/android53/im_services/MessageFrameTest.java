/*
 * Checks that MessageEncoder and MessageDecoder agree on a frame made of an 88-byte header plus a
 * UTF-8 body, using netty EmbeddedChannels instead of a socket. It also checks that the ack made
 * by getResponse keeps the package id and drops the body.
 */
package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.manager.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageFrameTest {

    /**
     * blength must be the UTF-8 byte count, not the character count. The test body has 25
     * characters but 29 bytes, since each of its two Chinese characters takes 3 bytes.
     */
    private static IMMessage message(String body) {
        IMMessage.Header header = new IMMessage.Header();
        header.setHlength(88);
        header.setVersion(1);
        header.setPackageType((short) 1);
        header.setBlength(body.getBytes(StandardCharsets.UTF_8).length);
        header.setPackageId(IDUtil.getPackageId());
        header.setClientId(IDUtil.getClientID());
        header.setProtocol((short) 1);
        IMMessage message = new IMMessage();
        message.setHeader(header);
        message.setBody(body);
        return message;
    }

    private static ByteBuf encode(IMMessage message) {
        EmbeddedChannel out = new EmbeddedChannel(new MessageEncoder());
        out.writeOutbound(message);
        return out.readOutbound();
    }

    @Test
    public void frameWrittenByEncoderIsReadBackByDecoderEvenInTwoPieces() {
        IMMessage sent = message("{\"cmd\":\"TQST\",\"msg\":\"你好\"}");
        ByteBuf frame = encode(sent);
        // For that body the frame is 88 + 29 = 117 bytes.
        assertEquals(88 + sent.getHeader().getBlength(), frame.readableBytes());

        EmbeddedChannel in = new EmbeddedChannel(new MessageDecoder(Integer.MAX_VALUE, 10, 4));
        // The first 100 bytes hold the full header but only 12 of the 29 body bytes, so nothing
        // can be decoded yet. readRetainedSlice keeps the buffer alive for the second write of the
        // remaining 17 bytes.
        in.writeInbound(frame.readRetainedSlice(100));
        assertNull(in.readInbound());
        in.writeInbound(frame);
        IMMessage read = in.readInbound();

        assertEquals(sent.getBody(), read.getBody());
        assertEquals(sent.getHeader().getPackageId(), read.getHeader().getPackageId());
        assertEquals(sent.getHeader().getClientId(), read.getHeader().getClientId());
        assertEquals(1, read.getHeader().getPackageType());
        assertEquals(1, read.getHeader().getProtocol());
    }

    @Test
    public void ackHasNoBodyAndKeepsThePackageId() throws Exception {
        // Gives Configs.clientID a value before getResponse builds the ack.
        Configs.clientID = IDUtil.getClientID();
        IMMessage sent = message("{\"cmd\":\"IQST\"}");
        EmbeddedChannel in = new EmbeddedChannel(new MessageDecoder(Integer.MAX_VALUE, 10, 4));
        in.writeInbound(encode(sent.getResponse()));
        IMMessage ack = in.readInbound();
        assertEquals(2, ack.getHeader().getPackageType());
        assertEquals(0, ack.getHeader().getBlength());
        assertEquals(sent.getHeader().getPackageId(), ack.getHeader().getPackageId());
    }
}
