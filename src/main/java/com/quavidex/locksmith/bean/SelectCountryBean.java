package com.quavidex.locksmith.bean;

import java.io.Serializable;
import java.util.List;

/**
 * assets/countrycode.json：{"countryCode":[{"en":"China","zh":"中国","code":86}, ...]}
 */
public class SelectCountryBean {
    private List<CountryCodeBean> countryCode;

    public List<CountryCodeBean> getCountryCode() {
        return countryCode;
    }

    /**
     * Serializable, because the chosen country goes back to the caller as an intent extra.
     */
    public static class CountryCodeBean implements Serializable {
        private String en;
        private String zh;
        private int code;

        public String getEn() {
            return en;
        }

        public String getZh() {
            return zh;
        }

        public int getCode() {
            return code;
        }
    }
}
