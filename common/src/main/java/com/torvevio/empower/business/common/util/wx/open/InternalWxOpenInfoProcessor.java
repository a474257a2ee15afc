/*
 * Holds the parameters for a WeChat third-party info request: URL, tenant code and applet type.
 * setInternalWxOpenInfoParam checks all three before it stores any of them. It then writes them
 * into the single param object created with the processor. The getter returns that same object, so
 * a later set is seen by anyone already holding it.
 */
package com.torvevio.empower.business.common.util.wx.open;

import org.apache.commons.lang3.Validate;

/**
 * <p>
 * 微信三方初始参数处理器
 * </p>
 *
 */
public class InternalWxOpenInfoProcessor {

	private final InternalWxOpenInfoParam internalWxOpenInfoParam = new InternalWxOpenInfoParam();

	/**
	 * 设置内部微信第三方公众参数
	 * @param url              获取公众号信息地址
	 * @param tenantCode       租户
	 * @param appletType       小程序类型
	 */
	public void setInternalWxOpenInfoParam(String url, String tenantCode, Integer appletType) {
		Validate.notBlank(url, "内部微信第三方请求地址不能为空");
		Validate.notBlank(tenantCode, "内部微信第三方请求租户不能为空");
		Validate.notNull(appletType, "内部微信第三方请求小程序类型不能为空");

		internalWxOpenInfoParam.setUrl(url);
		internalWxOpenInfoParam.setTenantCode(tenantCode);
		internalWxOpenInfoParam.setAppletType(appletType);
	}

	/**
	 * 获取内部微信第三方公众参数
	 * @return 内部微信第三方请求参数
	 */
	public InternalWxOpenInfoParam getInternalWxOpenInfoParam() {
		return this.internalWxOpenInfoParam;
	}

	/**
	 * A non-static inner class, so each instance is bound to its processor; its setters do no
	 * checks of their own.
	 */
	class InternalWxOpenInfoParam {
		private String url;

		private String tenantCode;

		private Integer appletType;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTenantCode() {
			return tenantCode;
		}

		public void setTenantCode(String tenantCode) {
			this.tenantCode = tenantCode;
		}

		public Integer getAppletType() {
			return appletType;
		}

		public void setAppletType(Integer appletType) {
			this.appletType = appletType;
		}
	}
}
