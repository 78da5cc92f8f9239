package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.ProfessorDetailsBean;

/**
 * 教授专题列表(分页)
 */
public class ProfessorZhuanTiResponse extends BaseListResponse<ProfessorDetailsBean> {
}
