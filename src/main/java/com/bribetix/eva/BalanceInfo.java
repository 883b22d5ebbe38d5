/*
 * Balance entry carrying the same id, amount, type and currency fields as RewardInfo.
 */
package com.bribetix.eva;

public class BalanceInfo extends RewardInfo {

}
