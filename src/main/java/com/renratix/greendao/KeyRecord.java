/*
 * Entity for one stored key row: a Long id, an Integer issueUUID and a key String, all reference
 * types so each may be null. Besides the no-arg constructor, one constructor sets only the id and
 * another sets all three fields.
 */
package com.renratix.greendao;

public class KeyRecord {

    private Long id;
    private Integer issueUUID;
    private String issueEncryptkey;

    public KeyRecord() {
    }

    public KeyRecord(Long id) {
        this.id = id;
    }

    public KeyRecord(Long id, Integer issueUUID, String issueEncryptkey) {
        this.id = id;
        this.issueUUID = issueUUID;
        this.issueEncryptkey = issueEncryptkey;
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

    public String getIssueEncryptkey() {
        return issueEncryptkey;
    }

    public void setIssueEncryptkey(String issueEncryptkey) {
        this.issueEncryptkey = issueEncryptkey;
    }

}
