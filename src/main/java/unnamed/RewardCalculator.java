package unnamed;

public class RewardCalculator {
    public static Long calculateReward(long amount, int type, long baseReward) {
        if (baseReward == 0L) {
            return 0L;
        } else {
            Long[] thresholds = new Long[]{0L, 800000L, 830000L, 850000L, 870000L, 890000L, 900000L, 910000L, 915000L, 920000L, 925000L, 930000L, 933000L, 936000L, 939000L, 941000L, 943000L, 945000L, 946000L, 100000000L};
            Double[] ratios = new Double[]{1.0D, 0.8D, 0.6D, 0.45D, 0.3D, 0.2D, 0.15D, 0.1D, 0.07D, 0.04D, 0.025D, 0.015D, 0.01D, 0.005D, 0.002D, 0.001D, 5.0E-4D, 3.0E-4D, 1.0E-4D, 0.0D};
            // the ratio of the bracket the amount falls into; type 1 doubles it
            int index = amount > thresholds[thresholds.length - 1] ? ratios.length - 1 : 0;
            // The guard keeps index at least 0, since a match on the 0 threshold would give -1;
            // amounts up to 800000 get ratio 1.0, amounts above the last threshold the last ratio.
            if (amount > 0L) {
                for(int i = 0; i < thresholds.length; ++i) {
                    if (amount <= thresholds[i]) {
                        index = i - 1;
                        break;
                    }
                }
            }

            double ratio = ratios[index];
            if (type == 1) {
                ratio *= 2.0D;
            }

            // E.g. amount 820000 first fits 830000 at i=2, giving ratio 0.8; baseReward 100 gives
            // 80, or 160 for type 1.
            long reward = (long)(baseReward * ratio);
            // E.g. amount 946500 gives ratio 1.0E-4, and base 1000 truncates to 0, so it becomes
            // 1.
            if (reward <= 0L) {
                reward = 1L;
                if (type == 1) {
                    reward = 2L;
                }
            }

            return reward;
        }
    }
}
