/*
 * Activity in the wxapi package that takes all its behaviour from WxActivity.
 */
package com.meldavel.gravidaedition.wxapi;

import com.meldavel.my.activity.WxActivity;

public class WXEntryActivity extends WxActivity {
}
