package com.eldadex.mall.service;

import cn.jpush.android.service.JCommonService;

/**
 *
 * Class: 连接服务
 */
public class PushService extends JCommonService {
}
