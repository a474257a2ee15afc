package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.vo.CreateShortUrlRespVo;
import com.torvevio.empower.business.marketing.vo.CreateShortUrlVo;

/**
 * ShortUrl服务
 */
public interface ShortUrlService {

	/**
	 * <p>
	 * Description:<br>
	 * 创建短链接
	 * </p>
	 *
	 * @param vo
	 * @return
	 */
	public CreateShortUrlRespVo createShortUrl(CreateShortUrlVo vo);
	
}
