package com.fenbetor.ylzpayment.sdk.util;

import java.io.InputStream;

/**
 * 读取随 SDK 一起打包在类路径上的资源 (图片等).
 */
public class ResourceLoader {

    /**
     * @param path 类路径上的绝对路径, 如 SdkConstants.BASE_PATH + "/res/sdk_flc.png"
     * @return 资源流, 没有该资源时为 null
     */
    public InputStream getStream(String path) {
        return ResourceLoader.class.getResourceAsStream(path);
    }
}
