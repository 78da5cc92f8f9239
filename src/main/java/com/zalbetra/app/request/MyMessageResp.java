package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;

/**
 * 消息列表 (1系统消息，2我的消息)
 */
public class MyMessageResp {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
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
