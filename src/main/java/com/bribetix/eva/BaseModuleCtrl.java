/*
 * Drives one configured reward module through fetch and settle rounds. The constructor restores
 * the module's ModuleInfo from PersistentStorage under Eva_ plus the name, then overlays name,
 * total and extra JSON from the config. Fetch rolls ad flags and a pending reward list into
 * moduleInfo.preReward. Settle credits those rewards, or the caller's, to balances shared by all
 * modules and saved at once under one key, then advances the time counters. Module state itself is
 * written only by Archive, so progress is kept across restarts only if Archive is called.
 */
package com.bribetix.eva;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 基础模块控制: one module's state, its rolls of ads and rewards, and the balances they credit.
 */
public class BaseModuleCtrl implements iModule {

    /** 所有模块共用的余额存储 key */
    private static final String USER_INFO_KEY = "Eva_UserInfo";

    private final BaseModuleConfig config;

    /**
     * Returned by reference in every response, so a caller holding a response sees later changes
     * made by this controller.
     */
    private final ModuleInfo moduleInfo;

    private final Random random = new Random();

    public BaseModuleCtrl(BaseModuleConfig config) {
        this.config = config;
        // load gives a new instance for a key never saved, as the storage test checks, so the
        // fields below can be set right away.
        moduleInfo = PersistentStorage.load(GetStorageKey(), ModuleInfo.class);
        moduleInfo.name = config.name;
        // totalTimes only mirrors the limit for callers; IsOverTimes reads config.total.
        moduleInfo.totalTimes = config.total;
        // The config's extra object is turned back into a JSON string, e.g. {'k':'v'} becomes
        // {"k":"v"}.
        moduleInfo.extraJson = config.extraJson == null ? null : new Gson().toJson(config.extraJson);
    }

    /**
     * With withholding, a held preReward is returned with its ad flags instead of a new roll.
     */
    @Override
    public FetchResponseBean Fetch(Object... args) {
        FetchResponseBean rst = new FetchResponseBean();
        rst.moduleInfo = moduleInfo;
        if (IsOverTimes(rst)) {
            return rst;
        }
        // Without withholding every fetch re-rolls; with withholding a new roll happens only after
        // Settle or CleanWithholding has cleared preReward.
        if (config.isWithholding != 1 || moduleInfo.preReward == null) {
            RollAd();
            // A caller may pass reward types, e.g. new int[]{2}, that replace the configured ones
            // for this roll only.
            int[] rewardTypes = (int[]) GetArg(args, ExtraPrama.kExtraPrama_RewardTypes, config.getRewardTypes());
            // Balances are loaded fresh on each roll because other modules may have credited them
            // since the last one.
            moduleInfo.preReward = RollRewards(rewardTypes, LoadUserInfo());
        }
        rst.success = true;
        return rst;
    }

    /**
     * Credits the given rewards, or preReward, times the discount, and moves to the next time.
     */
    @Override
    public SettleResponseBean Settle(Object... args) {
        SettleResponseBean rst = new SettleResponseBean();
        rst.moduleInfo = moduleInfo;
        if (IsOverTimes(rst)) {
            return rst;
        }
        // Caller-given rewards take precedence over the held preReward, and their amounts are used
        // as they are.
        List<RewardInfo> rewardInfos = (List<RewardInfo>) GetArg(args, ExtraPrama.kExtraPrama_RewardInfos, moduleInfo.preReward);
        if (rewardInfos == null || rewardInfos.isEmpty()) {
            rst.errMsg = "Eva:" + config.name + " nothing to settle";
            return rst;
        }
        // Number accepts an Integer or a Double; the default 1 credits in full, while 0.5 turns a
        // rolled 7 into 3.5.
        double discount = ((Number) GetArg(args, ExtraPrama.kExtraPrama_Discount, 1)).doubleValue();
        UserInfo userInfo = LoadUserInfo();
        rst.rewardInfos = new ArrayList<>();
        for (RewardInfo reward : rewardInfos) {
            // Copies are credited so the response keeps its amounts after preReward is cleared
            // below.
            RewardInfo credited = new RewardInfo(reward.type, reward.amount * discount, reward.id);
            GetBalance(userInfo, reward.type).amount += credited.amount;
            rst.rewardInfos.add(credited);
        }
        // Balances are saved on every settle, unlike module state, which waits for Archive.
        PersistentStorage.save(USER_INFO_KEY, userInfo);
        // Cleared even when the caller supplied the rewards, so the next Fetch rolls anew.
        moduleInfo.preReward = null;
        // MoveNext false credits without using up a time; otherwise both counters advance
        // together.
        if ((Boolean) GetArg(args, ExtraPrama.kExtraPrama_MoveNext, true)) {
            moduleInfo.currentTimes++;
            moduleInfo.adIndependentTimes++;
        }
        // The response carries every stored balance, not only the types credited here.
        rst.balanceInfos = userInfo.balanceInfos;
        rst.success = true;
        return rst;
    }

    @Override
    public void CleanWithholding(List<RewardInfo> rewardInfos) {
        if (moduleInfo.preReward == null) {
            return;
        }
        for (RewardInfo rewardInfo : rewardInfos) {
            // Every held reward of a listed type is dropped whatever its amount; holding types 1
            // and 2 and cleaning type 1 leaves only type 2.
            moduleInfo.preReward.removeIf(held -> held.type == rewardInfo.type);
        }
        // An emptied list becomes null so the next Fetch rolls again under withholding.
        if (moduleInfo.preReward.isEmpty()) {
            moduleInfo.preReward = null;
        }
    }

    /** Sets currentTimes only; adIndependentTimes goes on. */
    @Override
    public void ResetTimes(int times) {
        moduleInfo.currentTimes = times;
    }

    @Override
    public void Archive() {
        PersistentStorage.save(GetStorageKey(), moduleInfo);
    }

    @Override
    public String GetExtraJson() {
        return moduleInfo.extraJson;
    }

    /**
     * The key depends only on the name, so two configs with the same name read and overwrite one
     * stored state.
     */
    private String GetStorageKey() {
        return "Eva_" + config.name;
    }

    private boolean IsOverTimes(BaseResponseBean rst) {
        // With total 2, times 0 and 1 pass and a third call fails; only ResetTimes can lower
        // currentTimes to reopen the module.
        if (moduleInfo.currentTimes >= config.total) {
            rst.errMsg = "Eva:" + config.name + " times is over";
            return true;
        }
        return false;
    }

    /** The prior configs are used once each, then adConfigs in turn; rates are percents. */
    private void RollAd() {
        // adIndependentTimes is left alone by ResetTimes, so an independent module does not replay
        // its prior configs after a reset.
        int times = config.adIndependent ? moduleInfo.adIndependentTimes : moduleInfo.currentTimes;
        int priorLength = config.adPriorConfigs == null ? 0 : config.adPriorConfigs.length;
        AdConfig adConfig = null;
        if (times < priorLength) {
            adConfig = config.adPriorConfigs[times];
        } else if (config.adConfigs != null && config.adConfigs.length > 0) {
            // With one prior and two cyclic configs, times 0 uses the prior, 1 uses adConfigs[0],
            // 2 uses adConfigs[1] and 3 wraps to adConfigs[0].
            adConfig = config.adConfigs[(times - priorLength) % config.adConfigs.length];
        }
        // Each flag draws its own number from 0 to 99, so a rate of 100 always sets it and 0 never
        // does; with no config every flag is off and multiple is 1.
        moduleInfo.showIns = adConfig != null && random.nextInt(100) < adConfig.insRate;
        moduleInfo.isFree = adConfig != null && random.nextInt(100) < adConfig.freeRate;
        moduleInfo.multiple = adConfig != null && random.nextInt(100) < adConfig.doubleRate ? 2 : 1;
    }

    /** With weightConfigs one type is drawn by weight, else every type gets a reward. */
    private List<RewardInfo> RollRewards(int[] rewardTypes, UserInfo userInfo) {
        List<RewardInfo> rewards = new ArrayList<>();
        if (config.weightConfigs == null || config.weightConfigs.length == 0) {
            for (int type : rewardTypes) {
                rewards.add(RollReward(type, userInfo));
            }
            return rewards;
        }
        // The tier is chosen by currentTimes, or with weightCheckType 1 by the sum of the current
        // balances of the reward types.
        double measure = moduleInfo.currentTimes;
        if (config.weightCheckType == 1) {
            measure = 0;
            for (int type : rewardTypes) {
                measure += GetBalance(userInfo, type).amount;
            }
        }
        // The first tier whose limit is above measure wins, and past every limit the last applies;
        // limits 5 and 1000 with measure 5 pick the second.
        TypeWeightConfig weightConfig = config.weightConfigs[config.weightConfigs.length - 1];
        for (TypeWeightConfig typeWeightConfig : config.weightConfigs) {
            if (typeWeightConfig.limit > measure) {
                weightConfig = typeWeightConfig;
                break;
            }
        }
        int[] weights = weightConfig.getWeights();
        int sum = 0;
        for (int i = 0; i < rewardTypes.length; i++) {
            sum += weights[i];
        }
        // Only the first rewardTypes.length weights count; with weights 3 and 1, rolls 0 to 2 stop
        // at index 0 and roll 3 moves on to index 1.
        int roll = random.nextInt(sum);
        int i = 0;
        while (roll >= weights[i]) {
            roll -= weights[i++];
        }
        rewards.add(RollReward(rewardTypes[i], userInfo));
        return rewards;
    }

    /** average ± difference times multiple, cut at the total of the first segment above the balance. */
    private RewardInfo RollReward(int type, UserInfo userInfo) {
        double balance = GetBalance(userInfo, type).amount;
        double amount = 0;
        // Segments of a type are scanned in config order, and the first whose total exceeds the
        // balance sets the amount; if none does, the amount stays 0.
        List<SegmentConfig> segments = config.getSegmentLookUp() == null ? null : config.getSegmentLookUp().get(type);
        if (segments != null) {
            for (SegmentConfig segment : segments) {
                if (segment.total > balance) {
                    // base is uniform between average minus and plus difference, and a negative
                    // result is raised to 0 below.
                    double base = segment.average + (random.nextDouble() * 2 - 1) * segment.difference;
                    // The cap keeps the balance from passing the segment total: average 50,
                    // multiple 2, total 20 and balance 8 give min(100, 12) = 12.
                    amount = Math.min(Math.max(0, base) * moduleInfo.multiple, segment.total - balance);
                    break;
                }
            }
        }
        // The reward's id is the times count it was rolled at.
        return new RewardInfo(type, amount, moduleInfo.currentTimes);
    }

    private static Object GetArg(Object[] args, String key, Object defValue) {
        // Keys are read at even positions only, the first match wins, and a last key without a
        // value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (key.equals(args[i])) {
                return args[i + 1];
            }
        }
        return defValue;
    }

    private static UserInfo LoadUserInfo() {
        UserInfo userInfo = PersistentStorage.load(USER_INFO_KEY, UserInfo.class);
        // A stored user without a list gets an empty one so GetBalance can append to it.
        if (userInfo.balanceInfos == null) {
            userInfo.balanceInfos = new ArrayList<>();
        }
        return userInfo;
    }

    /** The balance of a type, added at 0 when the user has none yet. */
    private static BalanceInfo GetBalance(UserInfo userInfo, int type) {
        for (BalanceInfo balanceInfo : userInfo.balanceInfos) {
            if (balanceInfo.type == type) {
                return balanceInfo;
            }
        }
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.type = type;
        // The new entry joins userInfo's own list, so a later save of that userInfo stores it.
        userInfo.balanceInfos.add(balanceInfo);
        return balanceInfo;
    }
}
