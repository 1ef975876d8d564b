// Plain stand-in for the verification SDK's page, started with the verification URL in its "url" extra.
package com.alibaba.security.rp.activity;

import android.app.Activity;

public class RPH5Activity extends Activity {
}
