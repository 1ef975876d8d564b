package cn.zentanex.lianxin.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/******************************************************
 * 
 * 微信分享回调
 * 
 ******************************************************/
public class WXEntryActivity extends AbsWXCallbackActivity{

}
