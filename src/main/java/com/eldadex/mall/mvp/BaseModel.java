package com.eldadex.mall.mvp;

/**
 * 模式层基类
 */
public interface BaseModel {
}
