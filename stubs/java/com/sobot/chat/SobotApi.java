// Plain stand-in for the Sobot customer-service SDK (not rebuilt; it lets the code run): starts no
// chat and says customer service is not available here.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information info) {
        Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
