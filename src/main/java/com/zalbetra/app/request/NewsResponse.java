package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.NewsData;

public class NewsResponse extends BaseListResponse<NewsData> {
}
