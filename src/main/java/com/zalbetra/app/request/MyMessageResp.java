package com.zalbetra.app.request;

import java.util.List;

/**
 * 消息列表 (1系统消息，2我的消息)
 */
public class MyMessageResp {

    private String status;
    private String message;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int total;
        private int current_page;
        private int last_page;
        private List<ListEntity> list;

        public int getTotal() {
            return total;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String title;
            private String content;
            private String created_at;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
