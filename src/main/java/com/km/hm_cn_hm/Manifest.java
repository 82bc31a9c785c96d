/*
 * Declares the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.km.hm_cn_hm;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.km.hm_cn_hm.permission.JPUSH_MESSAGE";
  }
}
