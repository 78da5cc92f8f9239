package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.SearchBean;

public class SearchProfessorResponse extends BaseListResponse<SearchBean> {
}
