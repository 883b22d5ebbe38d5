package com.bribetix.eva;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * 该身份下的余额
     */
    public List<BalanceInfo> balanceInfos;
    /**
     * 该身份语言
     */
    public String languageCode;
    /**
     * 该身份货币符号
     */
    public String currencySymbol;

    /**
     * 用户ID
     */
    public String uid;

}
