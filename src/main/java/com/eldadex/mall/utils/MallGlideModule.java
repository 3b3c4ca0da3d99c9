package com.eldadex.mall.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 由 Glide 的注解处理器据此生成 GlideApp
 */
@GlideModule
public class MallGlideModule extends AppGlideModule {
}
