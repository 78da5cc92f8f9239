/*
 * Guideline search request at a fixed URL; its reply type is KnowledgeListResp, the same one
 * KnowledgeListRequest uses, so both can feed one result model.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class KnowledgeSearchRequest extends BaseRequest<KnowledgeListResp> {

		public KnowledgeSearchRequest(Context context) {
			super(context, 1);
		}

		@Override
		protected String onGetUrl() {
			return "https://app.medlearn.example/api/clinical-guidelines/search";
		}

	}
