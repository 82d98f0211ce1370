// Stand-in for NoHttp's RequestMethod: the HTTP methods the stand-in sends.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
