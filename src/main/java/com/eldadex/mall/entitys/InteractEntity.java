/*
 * Holds the author, time, text and avatar of one comment, read only through getters.
 */
package com.eldadex.mall.entitys;

// One comment of a news item.
public class InteractEntity {
    private String username;
    private String add_time;
    private String contents;
    private String head_portrait;

    public String getUsername() {
        return username;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContents() {
        return contents;
    }

    public String getHead_portrait() {
        return head_portrait;
    }
}
