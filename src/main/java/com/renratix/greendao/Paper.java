/*
 * Entity for one issue: a Long id plus the same seventeen fields that AllPaperData.IssuesEntity
 * carries, under the same names. Every field is boxed or a String, so each can be null, unlike the
 * primitive fields of IssuesEntity. Objects are built empty, with only the id, or with all
 * eighteen values, and every field has a plain getter and setter.
 */
package com.renratix.greendao;

public class Paper {

    /**
     * Nullable key; a Paper built with the no-arg constructor has no id until one is set.
     */
    private Long id;
    /**
     * Integer rather than int, so a missing value stays null; unboxing it into an int, as in
     * passing getIssueUUID() to IssuesEntity.setIssueUUID, throws NullPointerException when it is
     * null.
     */
    private Integer issueUUID;
    private Integer issueNo;
    private Integer totalIssueNo;
    private Integer issueYear;
    private Integer issueMonth;
    private Integer pages;
    /**
     * Long to match the long in IssuesEntity; this class fixes no unit for it.
     */
    private Long publishDate;
    private String issueChnName;
    private String issueEngName;
    private String thumbsBaseUrl;
    private String pdfBaseUrl;
    private Integer pubTypeId;
    /**
     * isBought, isFree, isFreeAfterNMonths and rewardBuy are Integers, not Booleans; the class
     * gives their values no meaning and accepts any int or null.
     */
    private Integer isBought;
    private Integer isFree;
    private String applesku;
    private Integer isFreeAfterNMonths;
    private Integer rewardBuy;

    public Paper() {
    }

    /**
     * Sets only the id; all other fields stay null.
     */
    public Paper(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order, id first and rewardBuy last; with eleven Integer and five
     * String parameters, swapping two of the same type, such as issueYear and issueMonth, compiles
     * and stores each value in the other field without error.
     */
    public Paper(Long id, Integer issueUUID, Integer issueNo, Integer totalIssueNo, Integer issueYear, Integer issueMonth, Integer pages, Long publishDate, String issueChnName, String issueEngName, String thumbsBaseUrl, String pdfBaseUrl, Integer pubTypeId, Integer isBought, Integer isFree, String applesku, Integer isFreeAfterNMonths, Integer rewardBuy) {
        this.id = id;
        this.issueUUID = issueUUID;
        this.issueNo = issueNo;
        this.totalIssueNo = totalIssueNo;
        this.issueYear = issueYear;
        this.issueMonth = issueMonth;
        this.pages = pages;
        this.publishDate = publishDate;
        this.issueChnName = issueChnName;
        this.issueEngName = issueEngName;
        this.thumbsBaseUrl = thumbsBaseUrl;
        this.pdfBaseUrl = pdfBaseUrl;
        this.pubTypeId = pubTypeId;
        this.isBought = isBought;
        this.isFree = isFree;
        this.applesku = applesku;
        this.isFreeAfterNMonths = isFreeAfterNMonths;
        this.rewardBuy = rewardBuy;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIssueUUID() {
        return issueUUID;
    }

    public void setIssueUUID(Integer issueUUID) {
        this.issueUUID = issueUUID;
    }

    public Integer getIssueNo() {
        return issueNo;
    }

    public void setIssueNo(Integer issueNo) {
        this.issueNo = issueNo;
    }

    public Integer getTotalIssueNo() {
        return totalIssueNo;
    }

    public void setTotalIssueNo(Integer totalIssueNo) {
        this.totalIssueNo = totalIssueNo;
    }

    public Integer getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(Integer issueYear) {
        this.issueYear = issueYear;
    }

    public Integer getIssueMonth() {
        return issueMonth;
    }

    public void setIssueMonth(Integer issueMonth) {
        this.issueMonth = issueMonth;
    }

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public String getIssueChnName() {
        return issueChnName;
    }

    public void setIssueChnName(String issueChnName) {
        this.issueChnName = issueChnName;
    }

    public String getIssueEngName() {
        return issueEngName;
    }

    public void setIssueEngName(String issueEngName) {
        this.issueEngName = issueEngName;
    }

    public String getThumbsBaseUrl() {
        return thumbsBaseUrl;
    }

    public void setThumbsBaseUrl(String thumbsBaseUrl) {
        this.thumbsBaseUrl = thumbsBaseUrl;
    }

    public String getPdfBaseUrl() {
        return pdfBaseUrl;
    }

    public void setPdfBaseUrl(String pdfBaseUrl) {
        this.pdfBaseUrl = pdfBaseUrl;
    }

    public Integer getPubTypeId() {
        return pubTypeId;
    }

    public void setPubTypeId(Integer pubTypeId) {
        this.pubTypeId = pubTypeId;
    }

    public Integer getIsBought() {
        return isBought;
    }

    public void setIsBought(Integer isBought) {
        this.isBought = isBought;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public String getApplesku() {
        return applesku;
    }

    public void setApplesku(String applesku) {
        this.applesku = applesku;
    }

    public Integer getIsFreeAfterNMonths() {
        return isFreeAfterNMonths;
    }

    public void setIsFreeAfterNMonths(Integer isFreeAfterNMonths) {
        this.isFreeAfterNMonths = isFreeAfterNMonths;
    }

    public Integer getRewardBuy() {
        return rewardBuy;
    }

    public void setRewardBuy(Integer rewardBuy) {
        this.rewardBuy = rewardBuy;
    }

}
