package com.eldadex.mall.mvp;

/**
 * 视图基类
 */
public interface BaseView {

}
