// Plain stand-in for the JPush SDK's JCommonService (not rebuilt; it lets the code run): a
// service that does nothing and allows no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
