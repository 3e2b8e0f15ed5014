/*
 * The page is nested as content.result, so records are reached through getContent().getResult(),
 * and each ResultBean is one record. There are no setters, and every getter returns its field as
 * stored.
 */
package com.quavidex.locksmith.bean;

import java.util.List;

/**
 * lock/list 的返回：一页开锁记录，最新的在前
 */
public class LockHistory {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * 一条开锁记录：谁（姓名、手机号）在什么时间（毫秒）开了哪把锁
         */
        public static class ResultBean {
            private long addTime;
            /**
             * HistoryAdapter shows the name, mobile and time of a record but not this deviceCode.
             */
            private String deviceCode;
            private String fullName;
            private String mobile;

            public long getAddTime() {
                return addTime;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public String getFullName() {
                return fullName;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
