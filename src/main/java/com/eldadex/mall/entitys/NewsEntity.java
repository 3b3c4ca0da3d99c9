/*
 * Holds one news item with its share texts and a list of comment summaries; every field is
 * read-only.
 */
package com.eldadex.mall.entitys;

import java.util.List;

// One news item of the dynamic list with its latest comments.
public class NewsEntity {
    private String id;
    private String pic_url;
    private String title;
    private String contents;
    private String add_time_str;
    private String interact_num;
    /**
     * A single String although several pictures may belong to it; this class does not split it.
     */
    private String con_pic_urls;
    private String share_title;
    private String share_url;
    private String share_content;
    private String share_img1;
    /**
     * Comments embedded in the item, separate from the full comment records held in
     * InteractEntity.
     */
    private List<NewsCommentBean> newsComment;

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getAdd_time_str() {
        return add_time_str;
    }

    public String getInteract_num() {
        return interact_num;
    }

    public String getCon_pic_urls() {
        return con_pic_urls;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img1() {
        return share_img1;
    }

    public List<NewsCommentBean> getNewsComment() {
        return newsComment;
    }

    /**
     * Keeps only a name and text per comment, without the time or avatar that InteractEntity has.
     */
    public static class NewsCommentBean {
        private String user_name;
        private String contents;

        public String getUser_name() {
            return user_name;
        }

        public String getContents() {
            return contents;
        }
    }
}
