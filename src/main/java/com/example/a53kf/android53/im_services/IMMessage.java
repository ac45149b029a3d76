/*
 * Models one packet of the socket protocol as a header and a text body. MessageEncoder and
 * MessageDecoder read and write the header fields in declaration order: 4+4+2+4+36+36+2 = 88
 * bytes. clone copies every header field into a new Header. sendHeartResponse and getResponse
 * build on that copy to make replies with package type 4 or 2, this client's id and no body.
 */
package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.manager.Configs;
import com.google.gson.Gson;

public class IMMessage {
    private Header header;
    private String body;

    public static final class Header{
        /**
         * Both codec classes send this value as stored and never compute it.
         */
        private int hlength;
        private int version;
        private short packageType;
        /**
         * This is the UTF-8 byte length of the body. The decoder waits for this many bytes after
         * the header.
         */
        private int blength;
        /**
         * The decoder reads exactly 36 bytes here, which is the length of a UUID string from
         * IDUtil.
         */
        private String packageId;
        private String clientId;

        private short protocol;

        public int getHlength() {
            return hlength;
        }

        public void setHlength(int hlength) {
            this.hlength = hlength;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public short getPackageType() {
            return packageType;
        }

        public void setPackageType(short packageType) {
            this.packageType = packageType;
        }

        public int getBlength() {
            return blength;
        }

        public void setBlength(int blength) {
            this.blength = blength;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public short getProtocol() {
            return protocol;
        }

        public void setProtocol(short protocol) {
            this.protocol = protocol;
        }
    }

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

    @Override
    public String toString(){
        // This gives the JSON form that MessageEncoder logs before writing.
        return new Gson().toJson(this);
    }

    @Override
    protected IMMessage clone() throws CloneNotSupportedException {
        // A new Header is built so that changing the copy leaves this message's header untouched.
        // The header must not be null.
        IMMessage imMsg=new IMMessage();
        Header header=new Header();
        header.setHlength(this.getHeader().getHlength());
        header.setVersion(this.getHeader().getVersion());
        header.setPackageType(this.getHeader().getPackageType());
        header.setBlength(this.getHeader().getBlength());
        header.setPackageId(this.getHeader().getPackageId());
        header.setClientId(this.getHeader().getClientId());
        header.setProtocol(this.getHeader().getProtocol());
        imMsg.setHeader(header);
        imMsg.setBody(this.getBody());
        return imMsg;
    }

    /**
     * 发送心跳
     * @return
     * @throws CloneNotSupportedException
     */
    public  IMMessage sendHeartResponse() throws CloneNotSupportedException {
        IMMessage imMessage=this.clone();
        // Package type 4 marks the heartbeat reply. The packageId and protocol are kept from the
        // original.
        imMessage.getHeader().setPackageType(Short.valueOf("4"));
        imMessage.getHeader().setClientId(Configs.clientID);
        // blength 0 matches the null body, so the receiver reads nothing past the header.
        imMessage.getHeader().setBlength(0);
        imMessage.setBody(null);
        return imMessage;
    }

    /**
     * 唯一标识是包号 回复消息
     * @return
     * @throws CloneNotSupportedException
     */
    public IMMessage getResponse() throws CloneNotSupportedException {
        // The copy keeps the packageId, which is how the reply is paired with the package it
        // answers.
        IMMessage imMessage=this.clone();
        imMessage.getHeader().setPackageType(Short.valueOf("2"));
        imMessage.getHeader().setBlength(0);
        imMessage.getHeader().setClientId(Configs.clientID);
        imMessage.setBody(null);
        return imMessage;
    }
}
