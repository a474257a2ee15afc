/*
 * Collects Redis key names in one place: one fixed key and four templates whose %s placeholders
 * are filled in order when a concrete key is built. The private constructor blocks instantiation.
 */
package com.torvevio.empower.business.decoration.constant;

/**
 * redis-key统一管理处
 * 
 * 如果需要key程序自动生成，为key添加%s变量即可。
 *
 */
public class DecorationRedisKey {
	
	private DecorationRedisKey(){}
	
	/** 流媒广告点击量结构 */
	public static final String DECORATION_HIT_NUM_MAP_KEY = "DECORATION_HIT_NUM_MAP_KEY";
	
	public static final String SCHEMA_CODE_AUTO_INC_KEY = "decoration:schema:code:index:%s";
	
	public static final String PIC_ADV_CODE_AUTO_INC_KEY = "picAdvert:code:index:%s";
	
	public static final String PRODUCT_GROUP_CODE_AUTO_INC_KEY = "product:group:code:index:%s";
	
	/**
	 * This template has two placeholders, so building a key from it needs two values.
	 */
	public static final String CUSTOMER_INVITATION_CODE_CACHE_LOCK_CODE = "customer:register:cache:lock：%s:%s";
	
}
