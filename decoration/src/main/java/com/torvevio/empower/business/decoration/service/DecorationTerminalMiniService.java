package com.torvevio.empower.business.decoration.service;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema;

/**
 * 小程序页面搭建数据
 **/
public interface DecorationTerminalMiniService {

    /**
    * @Description: 保存配置
    * @Param: [schemas]
    * @return: com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema
    */
    DecorationTerminalMiniSchema save(JSONArray schemas);

    /**
    * @Description: 获取指定租户保存的配置
    * @Param: [tenantCode]
    * @return: com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema
    */
    DecorationTerminalMiniSchema findByTenantCode(String tenantCode);

    /**
    * @Description: 获取指定租户配置的数据
    * @Param: [tenantCode]
    * @return: com.alibaba.fastjson.JSONArray
    */
    JSONArray findSchemaByTenantCode(String tenantCode);

    /**
    * @Description: 获取protal的保存数据
    * @Param: []
    * @return: com.alibaba.fastjson.JSONArray
    */
    JSONArray findSchema();
}
