/*
 * Holds one list response: an int status code, an int user flag and a list of issue entries.
 * IssuesEntity carries the same seventeen fields, under the same names, as the Paper entity apart
 * from Paper's id, but here they are primitives or Strings. Every value is set and read only
 * through plain setters and getters, with no checks or conversion.
 */
package com.renratix.data;

import java.util.List;

public class AllPaperData {

    /**
     * No range checks; if setCode was never called this reads 0, so a real 0 cannot be told apart
     * from an absent value.
     */
    private int code;
    private int isVIPUser;

    /**
     * Stays null until setIssues is called, and getIssues returns the same list instance it was
     * given, so callers must check for null and any change to the returned list is seen by every
     * holder of it.
     */
    private List<IssuesEntity> issues;

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsVIPUser(int isVIPUser) {
        this.isVIPUser = isVIPUser;
    }

    public void setIssues(List<IssuesEntity> issues) {
        this.issues = issues;
    }

    public int getCode() {
        return code;
    }

    public int getIsVIPUser() {
        return isVIPUser;
    }

    public List<IssuesEntity> getIssues() {
        return issues;
    }

    /**
     * One issue entry. Numbers are primitive, so an unset one reads as 0 and an unset String as
     * null, unlike Paper where every field may be null; passing a null Integer from Paper to one
     * of these int setters throws NullPointerException on unboxing.
     */
    public static class IssuesEntity {
        private int issueUUID;
        private int issueNo;
        private int totalIssueNo;
        private int issueYear;
        private int issueMonth;
        private int pages;
        /**
         * A long, matching Paper's Long publishDate; this class fixes no unit for it.
         */
        private long publishDate;
        private String issueChnName;
        private String issueEngName;
        private String thumbsBaseUrl;
        private String pdfBaseUrl;
        private int pubTypeId;
        /**
         * isBought, isFree, isFreeAfterNMonths and rewardBuy are raw ints, not booleans, and no
         * meaning is enforced for their values here.
         */
        private int isBought;
        private int isFree;
        private String applesku;
        private int isFreeAfterNMonths;
        private int rewardBuy;

        public void setIssueUUID(int issueUUID) {
            this.issueUUID = issueUUID;
        }

        public void setIssueNo(int issueNo) {
            this.issueNo = issueNo;
        }

        public void setTotalIssueNo(int totalIssueNo) {
            this.totalIssueNo = totalIssueNo;
        }

        public void setIssueYear(int issueYear) {
            this.issueYear = issueYear;
        }

        public void setIssueMonth(int issueMonth) {
            this.issueMonth = issueMonth;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setPublishDate(long publishDate) {
            this.publishDate = publishDate;
        }

        public void setIssueChnName(String issueChnName) {
            this.issueChnName = issueChnName;
        }

        public void setIssueEngName(String issueEngName) {
            this.issueEngName = issueEngName;
        }

        public void setThumbsBaseUrl(String thumbsBaseUrl) {
            this.thumbsBaseUrl = thumbsBaseUrl;
        }

        public void setPdfBaseUrl(String pdfBaseUrl) {
            this.pdfBaseUrl = pdfBaseUrl;
        }

        public void setPubTypeId(int pubTypeId) {
            this.pubTypeId = pubTypeId;
        }

        public void setIsBought(int isBought) {
            this.isBought = isBought;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public void setApplesku(String applesku) {
            this.applesku = applesku;
        }

        public void setIsFreeAfterNMonths(int isFreeAfterNMonths) {
            this.isFreeAfterNMonths = isFreeAfterNMonths;
        }

        public void setRewardBuy(int rewardBuy) {
            this.rewardBuy = rewardBuy;
        }

        public int getIssueUUID() {
            return issueUUID;
        }

        public int getIssueNo() {
            return issueNo;
        }

        public int getTotalIssueNo() {
            return totalIssueNo;
        }

        public int getIssueYear() {
            return issueYear;
        }

        public int getIssueMonth() {
            return issueMonth;
        }

        public int getPages() {
            return pages;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public String getIssueChnName() {
            return issueChnName;
        }

        public String getIssueEngName() {
            return issueEngName;
        }

        public String getThumbsBaseUrl() {
            return thumbsBaseUrl;
        }

        public String getPdfBaseUrl() {
            return pdfBaseUrl;
        }

        public int getPubTypeId() {
            return pubTypeId;
        }

        public int getIsBought() {
            return isBought;
        }

        public int getIsFree() {
            return isFree;
        }

        public String getApplesku() {
            return applesku;
        }

        public int getIsFreeAfterNMonths() {
            return isFreeAfterNMonths;
        }

        public int getRewardBuy() {
            return rewardBuy;
        }
    }
}
