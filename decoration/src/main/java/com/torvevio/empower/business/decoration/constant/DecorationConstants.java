/*
 * Groups the decoration module's shared constants as public static finals, two Integer limits and
 * four String prefixes; the private constructor stops the class from being instantiated.
 */
package com.torvevio.empower.business.decoration.constant;

/**
 * 装修模块的常量类
 * 
 *
 */
public class DecorationConstants {

	private DecorationConstants(){}
	
	/** 建立小程序端-商城-装修的范围OneToMany关系的时候，限制最大值为6个元素 */
	public static final Integer SCHEMA_ELEMENT_MAX_SIZE = 6;
	
	public static final Integer DISPLAY_MAX_NUM = 20;

	/** 流媒-轮播 - 图片文件存储路径的前缀信息 */
	public static final String SHCEMA_FILE_PATH_PREFIX = "/decoration";
	
	public static final String SHCEMA_CODE_PREFIX = "JS";
	
	public static final String PIC_ADV_CODE_PREFIX = "PA";
	
	public static final String PRODUCT_GROUP_CODE_PREFIX = "PG";
	

}
