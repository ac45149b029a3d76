package com.example.a53kf.android53.im_services;

import java.util.UUID;

/**
 * 用于生成packageId和clientId
 */
public class IDUtil {



    /**
     * Generate a ID
     * @return ID
     */
    public static synchronized String getPackageId() {
        // A random UUID string is 36 characters, the same width the decoder reads for each id
        // field.
        return UUID.randomUUID().toString();
    }

    /**
     * Generate a ID
     * @return ID
     */
    public static   String getClientID()   {
        return UUID.randomUUID().toString();
    }

}
