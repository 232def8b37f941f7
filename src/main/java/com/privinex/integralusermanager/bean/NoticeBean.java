/*
 * Models one page of notices: a total count and a list of RowsBean entries, each one notice with
 * id, title, content, release date and integer markers.
 */
package com.privinex.integralusermanager.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean {

    /**
     * total is boxed and may be null; it is stored separately from rows, so it need not match
     * rows.size().
     */
    private Integer total;
    private String noticeContent;
    private String noticeTitle;
    /**
     * rows is kept by reference and is null until set, so iterating getRows() without a check can
     * throw NullPointerException.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * RowsBean implements Serializable while NoticeBean does not, so a single row can go through
     * Java serialization but the page object cannot.
     */
    public static class RowsBean  implements Serializable {

        private String noticeContent;
        private String id;
        private String noticeTitle;
        /**
         * isRead, pushType, isTop and type are Integers, not booleans; unboxing a null one into
         * int throws NullPointerException, and no meaning is fixed for their numbers here.
         */
        private Integer isRead;
        private Integer pushType;
        private Integer isTop;
        private Integer type;
        private String releaseDate;

        public String getId() {
            return id;
        }

        public Integer getIsRead() {
            return isRead;
        }

        public Integer getIsTop() {
            return isTop;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public Integer getPushType() {
            return pushType;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public Integer getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsRead(Integer isRead) {
            this.isRead = isRead;
        }

        public void setIsTop(Integer isTop) {
            this.isTop = isTop;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setPushType(Integer pushType) {
            this.pushType = pushType;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
