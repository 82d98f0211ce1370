// Stand-in for Umeng push's (com.umeng.message) handler of incoming messages. No push service
// runs here: a message reaches it only when handed to it (PushAgent.getMessageHandler).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
