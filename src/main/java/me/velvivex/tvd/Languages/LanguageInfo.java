/*
 * Value object for one language: its numeric id, display name and, with the four-argument
 * constructor, its code and updated stamp. The two-argument constructor leaves code and updated
 * null, and callers compare updated only as a string.
 */
package me.velvivex.tvd.Languages;

public class LanguageInfo {

    private long id;
    private String code;
    private String updated;
    private String displayName;

    public LanguageInfo(String displayName, long id){
        this.displayName = displayName;
        this.id = id;
    }

    public LanguageInfo(String displayName, long id, String code, String updated){
        this.displayName = displayName;
        this.id = id;
        this.code = code;
        this.updated = updated;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }
}
