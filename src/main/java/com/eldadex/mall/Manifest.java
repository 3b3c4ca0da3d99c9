/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.eldadex.mall;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.eldadex.mall.permission.JPUSH_MESSAGE";
  }
}
