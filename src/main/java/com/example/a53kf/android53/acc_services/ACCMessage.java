/*
 * Holds one ACC packet: a header plus a JSON body string. It builds the two reply packets from a
 * received one by copying its header. getResponse makes a type-2 receipt and sendHeartResponse a
 * type-4 heartbeat reply. Both keep packageId, version, hlength and protocol, set clientId to
 * Configs.clientID, zero blength and drop the body, so the peer can match the reply to the packet
 * by id.
 */
package com.example.a53kf.android53.acc_services;

import com.example.a53kf.android53.manager.Configs;
import com.google.gson.Gson;

public class ACCMessage {
    /**
     * 头部
     */
    private Header header;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 发送的数据body
     */
    private String body;

    @Override
    public String toString() {
        // Serializes header and body with Gson. The handler and encoder use this for logging.
        return new Gson().toJson(this);
    }

    /**
     * 心跳包回执
     *
     * @return message
     */
    public ACCMessage sendHeartResponse() throws CloneNotSupportedException {
        // Works on a copy so the received message keeps its original header.
        ACCMessage message = clone();
        message.getHeader().setPackageType(Short.valueOf("4"));
        message.getHeader().setClientId(Configs.clientID);
        message.getHeader().setBlength(0);
        message.setBody(null);
        return message;
    }

    @Override
    protected ACCMessage clone() throws CloneNotSupportedException {
        // Copies field by field into a new Header, so changing the copy's header never touches
        // this one. The body string is shared.
        ACCMessage message = new ACCMessage();
        Header header = new Header();
        header.setHlength(getHeader().getHlength());
        header.setVersion(getHeader().getVersion());
        header.setPackageType(getHeader().getPackageType());
        header.setBlength(getHeader().getBlength());
        header.setPackageId(getHeader().getPackageId());
        header.setClientId(getHeader().getClientId());
        header.setProtocol(getHeader().getProtocol());
        message.setHeader(header);
        message.setBody(getBody());
        return message;
    }

    /**
     * 消息回执
     */
    public ACCMessage getResponse() throws CloneNotSupportedException {
        // For example, an incoming type-1 packet with id X yields a type-2 packet with id X and no
        // body, which the other side clears from its resend cache.
        ACCMessage message = clone();
        message.getHeader().setPackageType(Short.valueOf("2"));
        message.getHeader().setBlength(0);
        message.getHeader().setClientId(Configs.clientID);
        message.setBody(null);
        return message;
    }


    /**
     * ACCMessage 头
     */
    public static final class Header {
        /**
         * 头部长度
         */
        private int hlength;
        /**
         * 消息版本
         */
        private int version;
        /**
         * 消息类型
         */
        private short packageType;
        /**
         * body的长度
         */
        private int blength;
        /**
         * String packageId的值
         */
        private String packageId;
        /**
         * String clientId的值
         */
        private String clientId;
        /**
         * 协议
         */
        private short protocol;

        /**
         * 头部长度
         */
        public int getHlength() {
            return hlength;
        }

        public void setHlength(int hlength) {
            this.hlength = hlength;
        }

        /**
         * 消息版本
         */
        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * 消息类型
         */
        public short getPackageType() {
            // Values handled in this package: 1 data, 2 receipt, 3 heartbeat, 4 heartbeat reply.
            return packageType;
        }

        public void setPackageType(short packageType) {
            this.packageType = packageType;
        }

        /**
         * body的长度
         */
        public int getBlength() {
            return blength;
        }

        public void setBlength(int blength) {
            this.blength = blength;
        }

        /**
         * packageId的值
         *
         * @return String
         */
        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * clientId的值
         *
         * @return String
         */
        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        /**
         * 协议
         */
        public short getProtocol() {
            return protocol;
        }

        public void setProtocol(short protocol) {
            this.protocol = protocol;
        }


    }
}
