/*
 * Holds permission names as string constants, so code can refer to them through fields instead of
 * literals.
 */
package cn.zentanex.lianxin;

public final class Manifest {
  public static final class permission {

    public static final String GET_TOP_ACTIVITY_INFO="android.permission.GET_TOP_ACTIVITY_INFO";

    /**
     * 小米推送权限
     */

    public static final String MIPUSH_RECEIVE="cn.zentanex.lianxin.permission.MIPUSH_RECEIVE";
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
