package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CaseBean;

/**
 * 病例讨论(眼科手术)列表
 */
public class CaseResponse extends BaseListResponse<CaseBean> {
}
