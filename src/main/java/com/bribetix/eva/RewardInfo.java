/*
 * Reward record of id, type, amount and currency symbol; getAmountString uses the default locale's
 * number format, so 1234.5678 with decimal 2 gives 1,234.57 in an English locale.
 */
package com.bribetix.eva;

import java.text.NumberFormat;

public class RewardInfo {

    /**
     * 激励id
     */
    public int id;
    /**
     * 激励金额
     */
    public double amount;
    /**
     * 类型ID
     */
    public int type;

    /**
     * 货币符号
     */
    public String currencySymbol;

    public RewardInfo() {}

    public RewardInfo(int type, double amount, int id) {
        this.id = id;
        this.type = type;
        this.amount = amount;
    }

    public String getAmountString(int decimal) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(decimal);
        return format.format(amount);
    }
}
