/*
 * Holds an int status code and a list of entries, each pairing an int id with an encrypt key
 * String. The list stays null until setIssuekeys is called and is returned as the same instance.
 * Unset ids read as 0 and unset keys as null.
 */
package com.renratix.data;

import java.util.List;

public class IssueEncryptkeyData {

    private int code;

    private List<IssuekeysEntity> issuekeys;

    public void setCode(int code) {
        this.code = code;
    }

    public void setIssuekeys(List<IssuekeysEntity> issuekeys) {
        this.issuekeys = issuekeys;
    }

    public int getCode() {
        return code;
    }

    public List<IssuekeysEntity> getIssuekeys() {
        return issuekeys;
    }

    public static class IssuekeysEntity {
        private int id;
        private String issueencryptkey;

        public void setId(int id) {
            this.id = id;
        }

        public void setIssueencryptkey(String issueencryptkey) {
            this.issueencryptkey = issueencryptkey;
        }

        public int getId() {
            return id;
        }

        public String getIssueencryptkey() {
            return issueencryptkey;
        }
    }
}
