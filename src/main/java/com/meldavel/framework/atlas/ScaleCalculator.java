/*
 * Works out the steps to resample a run of currentPPI points to targetPPI, storing their
 * parameters in a ScaleResult. Each step is pure count arithmetic: a skip divides n by skipStep, a
 * repeat multiplies n, an insert with interval k gives n + n/k, and a remove with interval k gives
 * n - n/k. After the first grow or shrink pass, up to two more insert/remove corrections bring the
 * count closer to the target, and any leftover is stored as excessCount.
 */
package com.meldavel.framework.atlas;

public class ScaleCalculator {
    /**
     * @param currentPPI 当前的分辨率
     * @param targetPPI  目标分辨率
     * @return 缩放的一些需要的参数
     */
    public static ScaleResult calculate(int currentPPI, int targetPPI) {
        ScaleResult mResult = new ScaleResult();
        // When the resolutions are equal, the result keeps all its defaults and no steps are
        // needed.
        if (currentPPI == targetPPI) {
            return mResult;
        }
        int currentPPIScale = currentPPI;
        int mhlxdScale = 0;
        if (currentPPI < targetPPI) {//放大
            mResult.setZoomIn(true);
            mhlxdScale = targetPPIScale(targetPPI, currentPPIScale, mResult);
        } else {
            mResult.setZoomIn(false);
            mhlxdScale = currentPPIScale(targetPPI, currentPPIScale, mResult);
        }
        // Integer division can leave the first pass short of the target. Each later insert or
        // remove is sized from the current gap, and the next pass runs only if the count
        // overshoots or undershoots again.
        if (mhlxdScale < targetPPI) {
            mResult.setSecondInsertInterval(mhlxdScale / (targetPPI - mhlxdScale));
            int Z = mhlxdScale + mhlxdScale / mResult.getSecondInsertInterval();
            if (Z > targetPPI) {

                mResult.setSecondRemoveInterval(Z / (Z - targetPPI));
                Z = Z - Z / mResult.getSecondRemoveInterval();
                if (Z < targetPPI) {
                    mResult.setThirdInsertInterval(Z / (targetPPI - Z));
                    Z = Z + Z / mResult.getThirdInsertInterval();
                    if (Z > targetPPI) {
                        mResult.setThirdRemoveInterval(Z / (Z - targetPPI));
                        mResult.setExcessCount(Z - targetPPI);
                    }
                }
            }
        }
        return mResult;
    }

    private static int currentPPIScale(int targetPPI, int currentPPIScale, ScaleResult mResult) {
        int mhlxdScale;
        // Worked example for 300 to 130: skipStep is 2, giving 150; 150 is above 130, so
        // firstRemoveInterval is 150/20 = 7 and the count becomes 150 - 21 = 129. The caller then
        // adds secondInsertInterval 129, reaching 130.
        mResult.setSkipStep(currentPPIScale / targetPPI);
        mhlxdScale = currentPPIScale / mResult.getSkipStep();
        if (mhlxdScale > targetPPI) {
            mResult.setFirstRemoveInterval(mhlxdScale / (mhlxdScale - targetPPI));
            mhlxdScale = mhlxdScale - mhlxdScale / mResult.getFirstRemoveInterval();
        }
        return mhlxdScale;
    }

    private static int targetPPIScale(int targetPPI, int currentPPIScale, ScaleResult mResult) {
        int mhlxdScale = currentPPIScale;
        // Worked example for 100 to 250: mD is 2, so repeatCount is 1 and the count is 200; the
        // remainder 50 gives firstInsertInterval 200/50 = 4, so the count becomes 200 + 50 = 250
        // and no removal is needed.
        int mD = targetPPI / currentPPIScale;
        if (mD > 1) {
            mResult.setRepeatCount(mD - 1);
            mhlxdScale = currentPPIScale + mResult.getRepeatCount() * currentPPIScale;
        }
        mD = targetPPI % currentPPIScale;
        if (mD != 0) {
            mResult.setFirstInsertInterval(mhlxdScale / mD);
            mhlxdScale = mhlxdScale + mhlxdScale / mResult.getFirstInsertInterval();
            if (mhlxdScale > targetPPI) {
                mResult.setFirstRemoveInterval(mhlxdScale / (mhlxdScale - targetPPI));
                mhlxdScale = mhlxdScale - mhlxdScale / mResult.getFirstRemoveInterval();
            }
        }
        return mhlxdScale;
    }
}
