package com.zentebex.extendable;

import com.zentebex.common.BaseConfig;

public class AdConfig extends BaseConfig {

    public String[] alpha;
    public String[] beta;
    public String[] gamma;
    public String[] delta;

    /**
     * Keeps the caller's arrays themselves, so later changes to them show here.
     */
    public void setLists(String[] alpha, String[] beta, String[] gamma, String[] delta) {
        this.alpha = alpha;
        this.beta = beta;
        this.delta = delta;
        this.gamma = gamma;
    }
}
