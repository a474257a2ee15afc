package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.vo.MarketingMessageVo;

/**
 * 营销信息服务
 */
public interface MarketingMessageVoService {

    /**
     * <p>
     * Description:<br>
     * 创建短信信息,同时保存与客户和变量的联系
     * </p>
     *
     * @param vo
     * @return MarketingMessageVo
     */
    public MarketingMessageVo create(MarketingMessageVo vo);
    
    /**
     * <p>
     * Description:<br>
     * 修改短信信息,同时保存与客户和变量的联系
     * </p>
     *
     * @param vo
     * @return MarketingMessageVo
     */
    public MarketingMessageVo update(MarketingMessageVo vo);
    
    /**
     * <p>
     * Description:<br>
     * 根据id查询短信信息（带出关联实体数据）
     * </p>
     *
     * @param id
     * @return MarketingMessageVo
     */
    public MarketingMessageVo findDetailsById(String id);

}
