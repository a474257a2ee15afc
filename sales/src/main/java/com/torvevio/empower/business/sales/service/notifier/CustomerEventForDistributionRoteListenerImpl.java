/*
 * Keeps the delivery-route-to-customer relation in step with the route code stored on a customer
 * when the customer module reports that the customer was created or updated. Creation adds a
 * relation when a route code is set. An update first removes the customer's existing relation and
 * then, if a route code is still set, creates a fresh one, so both a changed and an unchanged
 * route end with a newly created record. Each new relation copies the province, city, district,
 * address, phone and receiver from the customer's default delivery info. The other customer events
 * are ignored.
 */
package com.torvevio.empower.business.sales.service.notifier;

import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.service.CustomerDeliveryInfoService;
import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteCustomerService;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 监听Customer模块对配送路线的操作
 *
 */
@Component
public class CustomerEventForDistributionRoteListenerImpl implements CustomerEventListener {

	@Autowired
	private DistributionRouteCustomerService distributionRouteCustomerService;
	@Autowired
	private DistributionRouteService distributionRouteService;
	@Autowired
	private CustomerDeliveryInfoService customerDeliveryInfoService;

	@Override
	@Transactional
	public void onCreated(CustomerVo customer) {
		// 1、如果客户管理中没有对应的配送路线 ---> 不处理
		if (StringUtils.isBlank(customer.getDeliveryRoutes())) {
			return;
		}

		// 2、如果客户中关联了配送路线 ---> 创建配送路线与客户的对应关系
		String customerCode = customer.getCustomerCode();
		String newDeliveryRoutesCode = customer.getDeliveryRoutes();

		// An unknown route code makes Validate.notNull throw a NullPointerException carrying the
		// message, so no relation is created.
		DistributionRoute newDeliveryRoutes = this.distributionRouteService.findByCode(newDeliveryRoutesCode);
		Validate.notNull(newDeliveryRoutes, "没有找到对应的配送路线");
		DistributionRouteCustomer distributionRouteCustomer = new DistributionRouteCustomer();
		distributionRouteCustomer.setRoute(newDeliveryRoutes);
		distributionRouteCustomer.setCustomerCode(customerCode);

		//从客户配送信息里面取省市区信息，根据客户编码取出默认地址
		CustomerDeliveryInfo customerDeliveryInfo = customerDeliveryInfoService.findDefaultByCustomerCode(customerCode);
		// The address and contact fields are copied from the default delivery info into the
		// relation, so the relation holds its own snapshot rather than a reference to that info.
		distributionRouteCustomer.setProvinceName(customerDeliveryInfo.getProvinceName());
		distributionRouteCustomer.setCityName(customerDeliveryInfo.getCityName());
		distributionRouteCustomer.setDistrictName(customerDeliveryInfo.getDistrictName());
		distributionRouteCustomer.setReceiverAddress(customerDeliveryInfo.getAddress());

		distributionRouteCustomer.setReceiverPhone(customerDeliveryInfo.getPhone());
		distributionRouteCustomer.setReceiver(customerDeliveryInfo.getReceiver());
		distributionRouteCustomer.setId(null);
		this.distributionRouteCustomerService.create(distributionRouteCustomer);
	}

	@Override
	@Transactional
	public void onUpdated(CustomerVo customer) {

		// 1、有客户代码
		String customerCode = customer.getCustomerCode();
		// 2、如果客户中对应的配送路线为空
		// 3、查看配送路线是否存在
		// 4、如果客户与我没关系
		// 5、删除对应多余的关系
		DistributionRoute oldDistributionRoute = this.distributionRouteService.findByCustomerCode(customerCode);

		// A blank route code means the customer no longer belongs to any route. The existing
		// relation, if one is found by customer code, is deleted and nothing is created.
		if (StringUtils.isBlank(customer.getDeliveryRoutes())) {

			// The relation is looked up only when a route is already linked to this customer code.
			// Without such a route there is nothing to remove.
			if (oldDistributionRoute != null) {
				DistributionRouteCustomer oldDistributionRouteCustomer =
						this.distributionRouteCustomerService.findByCustomerCode(customerCode);
				if (oldDistributionRouteCustomer != null) {
					this.distributionRouteCustomerService.deleteById(oldDistributionRouteCustomer.getId());
				}
			}

			return;
		}

		// 2、如果客户管理中有配送路线 ---> 创建配送路线与客户的对应关系
		// 2.1 如果发现客户代码与数据库中客户的对应关系不存在 ---> 创建新的对应关系
		// 2.2 如果当前的配送路线有变化 ---> 删除旧的配送路线与客户的关系，重新创建一个新的关系
		String newDeliveryRoutesCode = customer.getDeliveryRoutes();

		// The old relation is deleted even when the new route code equals the old one. The block
		// below then recreates it, which refreshes the copied address fields.
		if (oldDistributionRoute != null) {
			DistributionRouteCustomer oldDistributionRouteCustomer =
					this.distributionRouteCustomerService.findByCustomerCode(customerCode);
			if (oldDistributionRouteCustomer != null) {
				this.distributionRouteCustomerService.deleteById(oldDistributionRouteCustomer.getId());
			}
		}
		// This check runs after the deletion above. A failed lookup throws a runtime exception,
		// which under @Transactional rolls back that deletion as well and leaves the old relation
		// in place.
		DistributionRoute newDeliveryRoutes = this.distributionRouteService.findByCode(newDeliveryRoutesCode);
		Validate.notNull(newDeliveryRoutes, "没有找到对应的配送路线");
		DistributionRouteCustomer distributionRouteCustomer = new DistributionRouteCustomer();
		distributionRouteCustomer.setRoute(newDeliveryRoutes);
		distributionRouteCustomer.setCustomerCode(customerCode);

		CustomerDeliveryInfo customerDeliveryInfo = customerDeliveryInfoService.findDefaultByCustomerCode(customerCode);

		//从客户配送信息里面取省市区信息，根据客户编码取出默认地址
		distributionRouteCustomer.setProvinceName(customerDeliveryInfo.getProvinceName());
		distributionRouteCustomer.setCityName(customerDeliveryInfo.getCityName());
		distributionRouteCustomer.setDistrictName(customerDeliveryInfo.getDistrictName());
		distributionRouteCustomer.setReceiverAddress(customerDeliveryInfo.getAddress());

		distributionRouteCustomer.setReceiverPhone(customerDeliveryInfo.getPhone());
		distributionRouteCustomer.setReceiver(customerDeliveryInfo.getReceiver());
		distributionRouteCustomer.setId(null);
		this.distributionRouteCustomerService.create(distributionRouteCustomer);
	}

	/**
	 * Disable, enable, level, category and sales-area changes leave the route relation untouched,
	 * so a disabled customer keeps its place on its route.
	 */
	@Override
	public void onDisabled(CustomerVo customer) {
		// 客户禁用的时候不需要处理相关关系
	}

	@Override
	public void onEnabled(CustomerVo customer) {
		// 客户启用的时候不需要处理相关关系
	}

	@Override
	public void onLevelChanged(CustomerVo customer, CustomerLevelVo before, CustomerLevelVo after) {
		// 客户级别变化时没有动作
	}

	@Override
	public void onCategoryChanged(CustomerVo customer, CustomerCategoryVo before, CustomerCategoryVo after) {
		// 客户类型变化时没有动作
	}

	@Override
	public void onSalesAreaChanged(CustomerVo customer, SalesAreaVo before, SalesAreaVo after) {
		// 客户销售区域变化时没有动作
	}
}
