/*
 * Holds the account pairs from an openId lookup, each pairing an openId with an accountId, and
 * prints them for logging.
 */
package com.netease.ntunisdk.netease_douyinlink.task.resp;

import java.util.ArrayList;
import java.util.List;

public class OpenIdsResp {
    /**
     * Starts as an empty list and is public and mutable, so code that builds the response appends
     * to it directly.
     */
    public List<AccountInfo> accountInfos = new ArrayList<>();

    @Override
    public String toString() {
        return "OpenIdsResp{" +
                "accountInfos=" + accountInfos +
                '}';
    }

    public static class AccountInfo {
        public final String openId;
        public final String accountId;

        public AccountInfo(String openId, String accountId) {
            this.openId = openId;
            this.accountId = accountId;
        }

        @Override
        public String toString() {
            return "AccountInfo{" +
                    "openId='" + openId + '\'' +
                    ", accountId='" + accountId + '\'' +
                    '}';
        }
    }
}
