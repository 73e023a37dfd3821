/*
 * Entity for one reading record: the issue's issueUUID, its thumbnail base URL, year and month, a
 * readTime value and a currentPos position, plus a Long id. ReadRecordDao maps each field to a
 * column of READ_RECORD in declaration order, and because every field is boxed or a String, a null
 * value is stored as SQL NULL.
 */
package com.renratix.greendao;

public class ReadRecord {

    private Long id;
    /**
     * ReadRecordDao declares this column UNIQUE, so the table holds at most one record per
     * issueUUID; nulls are exempt, since SQLite allows several NULLs in a UNIQUE column.
     */
    private Integer issueUUID;
    private String thumbsBaseUrl;
    private Integer issueYear;
    private Integer issueMonth;
    private Long readTime;
    private Integer currentPos;

    public ReadRecord() {
    }

    public ReadRecord(Long id) {
        this.id = id;
    }

    public ReadRecord(Long id, Integer issueUUID, String thumbsBaseUrl, Integer issueYear, Integer issueMonth, Long readTime, Integer currentPos) {
        this.id = id;
        this.issueUUID = issueUUID;
        this.thumbsBaseUrl = thumbsBaseUrl;
        this.issueYear = issueYear;
        this.issueMonth = issueMonth;
        this.readTime = readTime;
        this.currentPos = currentPos;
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

    public String getThumbsBaseUrl() {
        return thumbsBaseUrl;
    }

    public void setThumbsBaseUrl(String thumbsBaseUrl) {
        this.thumbsBaseUrl = thumbsBaseUrl;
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

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public Integer getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(Integer currentPos) {
        this.currentPos = currentPos;
    }

}
