package com.ixlaren.abb.mine.activity;

import com.ixlaren.abb.home.activity.LookSignRuleActivity;

/**
 * 金币规则，与签到规则同为 LabelAction$goldRuleInfo 的内容
 */
public class GetCoinRuleActivity extends LookSignRuleActivity {
}
