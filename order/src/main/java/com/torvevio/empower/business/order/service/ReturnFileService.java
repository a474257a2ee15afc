/*
 * Declares two ways to create a return attachment and batch deletion by an array of ids.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.ReturnFile;

/**
 * 退货单附件信息 服务API
 * 
 */
public interface ReturnFileService {

	ReturnFile create(ReturnFile returnFile);

	ReturnFile createForm(ReturnFile returnFile);

	void deleteByIds(String[] ids);
}
