/*
 * Maps one customer entry of a delivery route to the distribution_route_customer table, holding
 * the customer code together with the receiver's name, phone, full address and province, city and
 * district names. This side owns the relation: the route_id foreign key column is written from the
 * route field, so an entry is tied to its DistributionRoute only when that field is set. Every
 * column is declared NOT NULL, so a row cannot be saved with any of these values missing. The
 * table declares no unique index, so the same customer code can appear more than once on one
 * route.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * @ClassName DistributionRouteCustomer
 * @Description 配送路线客户清单
**/

@ApiModel(value="DistributionRouteCustomer", description="配送路线客户清单")
@Entity
@Table(name = "distribution_route_customer")
@org.hibernate.annotations.Table(appliesTo = "distribution_route_customer", comment = "配送路线客户清单")
@SaturnDomain("outward")
public class DistributionRouteCustomer extends UuidEntity {

	private static final long serialVersionUID = 1593019026388759891L;

	/**
	 * Fetched lazily, so reading the route outside an open persistence context can fail; route_id
	 * is typed VARCHAR(64) in the DDL.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "route_id", nullable = false, columnDefinition = "VARCHAR(64) COMMENT '配送路线'")
	@SaturnColumn(description = "配送路线")
	private DistributionRoute route;

	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"客户编号 '")
	@SaturnColumn(description = "客户编号")
	@ApiModelProperty(value = "客户编号")
	private String customerCode;

	/**
	 * Receiver details are stored on each entry, so two entries for the same customer code can
	 * hold different receivers.
	 */
	@Column(name = "receiver", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"收货人 '")
	@SaturnColumn(description = "收货人")
	@ApiModelProperty(value = "收货人")
	private String receiver;

	/**
	 * The phone column allows 128 characters, twice the 64 used for names and codes.
	 */
	@Column(name = "receiver_phone", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' " +
			"收货人手机号 '")
	@SaturnColumn(description = "收货人手机号")
	@ApiModelProperty(value = "收货人手机号")
	private String receiverPhone;

	/**
	 * The full address column is the widest here at 1024 characters.
	 */
	@Column(name = "receiver_address", nullable = false, length = 1024, columnDefinition = "VARCHAR(1024) COMMENT ' " +
			"收货人详细地址 '")
	@SaturnColumn(description = "收货人详细地址")
	@ApiModelProperty(value = "收货人详细地址")
	private String receiverAddress;

	/**
	 * Province, city and district are stored as names, not codes.
	 */
	@Column(name = "province_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"收货地址-省名称 '")
	@SaturnColumn(description = "收货地址-省名称")
	@ApiModelProperty(value = "收货地址-省名称")
	private String provinceName;

	@Column(name = "city_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"收货地址-市名称 '")
	@SaturnColumn(description = "收货地址-市名称")
	@ApiModelProperty(value = "收货地址-市名称")
	private String cityName;

	@Column(name = "district_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' " +
			"收货地址-区名称 '")
	@SaturnColumn(description = "收货地址-区名称")
	@ApiModelProperty(value = "收货地址-区名称")
	private String districtName;

	/**
	 * @return route : 配送路线 property
	 */
	public DistributionRoute getRoute() {
		return route;
	}

	/**
	 * @param route 配送路线 property
	 */
	public void setRoute(DistributionRoute route) {
		// Setting the route here is what fills route_id when the entry is saved; this setter does
		// not add the entry to the route's customers list, so an already loaded route does not see
		// the new entry unless the caller adds it or the route is reloaded.
		this.route = route;
	}

	/**
	 * @return customerCode : 客户编号 property
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * @param customerCode 客户编号 property
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * @return receiver : 收货人 property
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * @param receiver 收货人 property
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * @return receiverPhone : 收货人手机号 property
	 */
	public String getReceiverPhone() {
		return receiverPhone;
	}

	/**
	 * @param receiverPhone 收货人手机号 property
	 */
	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	/**
	 * @return receiverAddress : 收货人详细地址 property
	 */
	public String getReceiverAddress() {
		return receiverAddress;
	}

	/**
	 * @param receiverAddress 收货人详细地址 property
	 */
	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	/**
	 * @return provinceName : 收货地址-省名称 property
	 */
	public String getProvinceName() {
		return provinceName;
	}

	/**
	 * @param provinceName 收货地址-省名称 property
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * @return cityName : 收货地址-市名称 property
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName 收货地址-市名称 property
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return districtName : 收货地址-区名称 property
	 */
	public String getDistrictName() {
		return districtName;
	}

	/**
	 * @param districtName 收货地址-区名称 property
	 */
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

}
