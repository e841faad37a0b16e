/*
 * Serializable pair of nested parts, InviteEntity and RuleEntity, each holding a distributor
 * string and a fans string. The two nested classes have the same shape but are separate types, so
 * one cannot be assigned where the other is expected. DistributorInfo keeps one of these, and
 * toString nests both parts' output.
 */
package com.ww.bean.manage;

import java.io.Serializable;

public class LinkEntity implements Serializable {

    private InviteEntity invite;
    private RuleEntity rule;

    public void setInvite(InviteEntity invite) {
        this.invite = invite;
    }

    public void setRule(RuleEntity rule) {
        this.rule = rule;
    }

    public InviteEntity getInvite() {
        return invite;
    }

    public RuleEntity getRule() {
        return rule;
    }

    @Override
    public String toString() {
        return "LinkEntity{" +
                "invite=" + invite +
                ", rule=" + rule +
                '}';
    }

    /**
     * Serializable so that a LinkEntity holding it can be serialized; its strings are kept as set,
     * with no checks.
     */
    public static class InviteEntity implements Serializable{

        private String distributor;
        private String fans;

        public void setDistributor(String distributor) {
            this.distributor = distributor;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getDistributor() {
            return distributor;
        }

        public String getFans() {
            return fans;
        }

        @Override
        public String toString() {
            return "InviteEntity{" +
                    "distributor='" + distributor + '\'' +
                    ", fans='" + fans + '\'' +
                    '}';
        }
    }

    /**
     * Same fields and toString layout as InviteEntity, differing only in the class name printed,
     * for example RuleEntity{distributor='a', fans='b'}.
     */
    public static class RuleEntity implements Serializable{

        private String distributor;
        private String fans;

        public void setDistributor(String distributor) {
            this.distributor = distributor;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getDistributor() {
            return distributor;
        }

        public String getFans() {
            return fans;
        }

        @Override
        public String toString() {
            return "RuleEntity{" +
                    "distributor='" + distributor + '\'' +
                    ", fans='" + fans + '\'' +
                    '}';
        }
    }
}
