// Plain stand-in for the DCloud 5+ runtime's WeChat pay callback page: the same as the share one.
package io.dcloud.feature.payment.weixin;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
