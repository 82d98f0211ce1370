package com.fenbetor.common.interfaces;

import org.json.JSONObject;

/**
 * Callback of a JSON request. success, failed (the server said no) or error (no usable answer)
 * comes first, then complementRequest with true only after success.
 */
public interface HttpJsonCallBackInterface {

    void success(JSONObject result);

    void failed(String msg);

    void error(String msg);

    void complementRequest(boolean success);
}
