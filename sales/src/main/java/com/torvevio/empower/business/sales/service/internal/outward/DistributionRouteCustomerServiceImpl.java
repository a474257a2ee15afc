/*
 * Stores and reads delivery-route customer rows, each holding a customer code, a route, a
 * receiver, a phone and an address split into province, city and district. The single create and
 * update paths validate one object and then call saveAndFlush. The batch update takes the full
 * customer list of one route and compares it with the stored rows by customer code. It then
 * deletes, updates or adds rows, and for every row it touches it writes the route assignment onto
 * the customer record through the customer service. Lookups give an empty set or null for blank
 * input, and the tenant-scoped lookups read the current tenant code from TenantUtils.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.sales.entity.outward.DistributionRouteCustomer;
import com.torvevio.empower.business.sales.repository.outward.DistributionRouteCustomerRepository;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteCustomerService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
* @Description: 配送路线客户service实现
 */
@Service("DistributionRouteCustomerServiceImpl")
public class DistributionRouteCustomerServiceImpl implements DistributionRouteCustomerService {


    @Autowired
    private DistributionRouteCustomerRepository distributionRouteCustomerRepository;
    
    /**
     * Used only by the batch update, to split the incoming and stored rows into delete, update and
     * add sets.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;
    
    /**
     * Used only by the batch update, to set or clear the route on each customer record whose row
     * was deleted, updated or added.
     */
    @Autowired
    private CustomerService customerService;
    
    /**
    * 添加数据
    *
    */
    @Override
    @Transactional
    public DistributionRouteCustomer create(DistributionRouteCustomer distributionRouteCustomer){
        // Adds nothing to createForm, so all create rules live in createValidation.
        return this.createForm(distributionRouteCustomer);
    }

    @Override
    @Transactional
    public DistributionRouteCustomer createForm(DistributionRouteCustomer distributionRouteCustomer) {
        //统一验证
        this.createValidation(distributionRouteCustomer);
        // saveAndFlush writes the row at once, so database errors come up inside this call; the
        // argument itself is returned, not the value that saveAndFlush returns.
        distributionRouteCustomerRepository.saveAndFlush(distributionRouteCustomer);
        return distributionRouteCustomer;
    }

    /**
     * Checks run in this order: required fields, then a blank id, then a non-blank customer code,
     * then the length limits, and the first failure stops the create.
     */
    private void createValidation(DistributionRouteCustomer distributionRouteCustomer) {
        Validate.notNull(distributionRouteCustomer, "进行当前操作时，信息对象必须传入!!");
        Validate.notNull(distributionRouteCustomer.getRoute(), "配送路线不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiver(), "收货人不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiverPhone(), "收货人手机号码不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiverAddress(), "收货人地址不能为空");
        Validate.notBlank(distributionRouteCustomer.getProvinceName(), "收货地址(省)不能为空");
        Validate.notBlank(distributionRouteCustomer.getCityName(), "收货地址(市)不能为空");
        Validate.notBlank(distributionRouteCustomer.getDistrictName(), "收货地址(区)不能为空");
        
        Validate.isTrue(
                StringUtils.isBlank(distributionRouteCustomer.getId()),
                "添加信息时，当期信息的数据编号（主键）不能有值！"
        );
        // A blank id such as "" or "  " passes the check above; it is set to null here so the row
        // is saved as a new one.
        distributionRouteCustomer.setId(null);

        Validate.notBlank(distributionRouteCustomer.getCustomerCode(), "添加信息时，客户编号不能为空！");

        // Every limit is a strict less-than, so a 63-character code passes and a 64-character code
        // fails. The null branch never applies here, because notBlank has already rejected null.
        Validate.isTrue(
                distributionRouteCustomer.getCustomerCode() == null || distributionRouteCustomer.getCustomerCode().length() < 64,
                "客户编号,在进行添加时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getReceiver() == null || distributionRouteCustomer.getReceiver().length() < 64,
                "收货人,在进行添加时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getReceiverPhone() == null || distributionRouteCustomer.getReceiverPhone().length() < 128,
                "收货人手机号,在进行添加时填入值超过了限定长度(128)，请检查!"
        );

        // The address allows at most 1023 characters and the phone at most 127, unlike the 63
        // allowed for the other fields.
        Validate.isTrue(
                distributionRouteCustomer.getReceiverAddress() == null || distributionRouteCustomer.getReceiverAddress().length() < 1024,
                "收货人地址,在进行添加时填入值超过了限定长度(1024)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getProvinceName() == null || distributionRouteCustomer.getProvinceName().length() < 64,
                "收货人地址(省),在进行添加时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getCityName() == null || distributionRouteCustomer.getCityName().length() < 64,
                "收货人地址(市),在进行添加时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getDistrictName() == null || distributionRouteCustomer.getDistrictName().length() < 64,
                "收货人地址(区),在进行添加时填入值超过了限定长度(64)，请检查!"
        );
    }
    
	@Override
	@Transactional
	public List<DistributionRouteCustomer> update(List<DistributionRouteCustomer> customers) {
		// An empty or null list is rejected, so the route id below always exists.
		Validate.notEmpty(customers, "保存时，客户信息不能为空");
		Set<String> routeIds = Sets.newHashSet();
		for(DistributionRouteCustomer customer : customers) {
			Validate.notNull(customer, "进行当前操作时，信息对象必须传入!!");
	        Validate.notNull(customer.getRoute(), "配送路线不能为空");
	        Validate.notBlank(customer.getRoute().getId(), "配送路线主键id不能为空");
			routeIds.add(customer.getRoute().getId());
			
			// Checked inside the loop, so a second distinct route fails at once: with route ids A,
			// A, B the third item throws and nothing is written.
			Validate.isTrue(routeIds.size() == 1, "配送路线存在多个，请检查");
			// Only the customer code is length-checked in this batch path; the other fields get
			// presence checks further down, with no length limits.
			Validate.notBlank(customer.getCustomerCode(), "保存时，客户编号不能为空！");
			Validate.isTrue(
	                customer.getCustomerCode() == null || customer.getCustomerCode().length() < 64,
	                "客户编号,在进行保存时填入值超过了限定长度(64)，请检查!"
	        );
		}
		
		// The one route id collected above selects the stored rows that the incoming list is
		// compared with.
		Set<DistributionRouteCustomer> dbCustomers = this.findDetailsByRoute(routeIds.iterator().next());
		Set<DistributionRouteCustomer> needDelete = Sets.newHashSet();
		Set<DistributionRouteCustomer> needAdd = Sets.newHashSet();
		Set<DistributionRouteCustomer> needUpt = Sets.newHashSet();
		// The output sets follow the argument order: delete, update, add. They are filled in by
		// the toolkit, with customer code given as the key for each row.
		nebulaToolkitService.collectionDiscrepancy(customers, dbCustomers, DistributionRouteCustomer::getCustomerCode, needDelete, needUpt, needAdd);
		
		// The rows are removed first and each customer's route is then cleared by passing null.
		if(!CollectionUtils.isEmpty(needDelete)) {
			distributionRouteCustomerRepository.deleteInBatch(needDelete);
			needDelete.forEach(dr->{
				customerService.updateCustomerDeliveryRoutes(dr.getCustomerCode(), null);
			});
		}
		
		// Rows to update must have their route, customer code, receiver, phone and full address
		// present before any of them is saved.
		if(!CollectionUtils.isEmpty(needUpt)) {
			for(DistributionRouteCustomer customer : needUpt) {
				Validate.notNull(customer.getRoute(), "配送路线不能为空");
		        Validate.notBlank(customer.getRoute().getId(), "配送路线主键id不能为空");
				Validate.notBlank(customer.getCustomerCode(), "客户编号不能为空！");
				Validate.notBlank(customer.getReceiver(), "收货人不能为空！");
				Validate.notBlank(customer.getReceiverPhone(), "收货人手机号码不能为空！");
				Validate.notBlank(customer.getReceiverAddress(), "收货人地址不能为空！");
				Validate.notBlank(customer.getProvinceName(), "收货地址(省)不能为空");
		        Validate.notBlank(customer.getCityName(), "收货地址(市)不能为空");
		        Validate.notBlank(customer.getDistrictName(), "收货地址(区)不能为空");
			}
			distributionRouteCustomerRepository.saveAll(needUpt);
			needUpt.forEach(dr->{
				// Each updated customer is given the code of the route carried on the incoming
				// row.
				customerService.updateCustomerDeliveryRoutes(dr.getCustomerCode(), dr.getRoute().getCode());
			});
		}
		
		if(!CollectionUtils.isEmpty(needAdd)) {
			for(DistributionRouteCustomer customer : needAdd) {
				// A new row must not carry an id; a blank id is changed to null so the row is
				// inserted.
				Validate.isTrue(
						StringUtils.isBlank(customer.getId()),
						"新增客户时，客户主键id不能有值"
						);
		        customer.setId(null);
		        Validate.notNull(customer.getRoute(), "配送路线不能为空");
		        Validate.notBlank(customer.getRoute().getId(), "配送路线主键id不能为空");
		        Validate.notBlank(customer.getCustomerCode(), "客户编号不能为空！");
		        Validate.notBlank(customer.getReceiver(), "收货人不能为空！");
		        Validate.notBlank(customer.getReceiverPhone(), "收货人手机号码不能为空！");
		        Validate.notBlank(customer.getReceiverAddress(), "收货人地址不能为空！");
		        Validate.notBlank(customer.getProvinceName(), "收货地址(省)不能为空");
		        Validate.notBlank(customer.getCityName(), "收货地址(市)不能为空");
		        Validate.notBlank(customer.getDistrictName(), "收货地址(区)不能为空");
			}
			// Added rows are saved after the deletes and updates, and each new customer is then
			// linked to the route code.
			distributionRouteCustomerRepository.saveAll(needAdd);
			needAdd.forEach(dr->{
				customerService.updateCustomerDeliveryRoutes(dr.getCustomerCode(), dr.getRoute().getCode());
			});
		}
		
		// The result is the updated and added rows together, with deleted rows left out. Both are
		// hash sets, so the order of the input list is not kept.
		needUpt.addAll(needAdd);
		return Lists.newArrayList(needUpt);
	}
    
    /**
    * 进行数据的更新
    * 
    */
    @Override
    @Transactional
    public DistributionRouteCustomer update(DistributionRouteCustomer distributionRouteCustomer){
        // Adds nothing to updateForm, so all update rules live in updateValidation and the copy
        // below.
        return this.updateForm(distributionRouteCustomer);
    }

    @Override
    @Transactional
    public DistributionRouteCustomer updateForm(DistributionRouteCustomer distributionRouteCustomer) {
        //统一验证
        this.updateValidation(distributionRouteCustomer);
        // The stored row is loaded by id, and an id with no stored row fails the validation below.
        String currentId = distributionRouteCustomer.getId();
        Optional<DistributionRouteCustomer> op_currentDistributionRouteCustomer = distributionRouteCustomerRepository.findById(currentId);
        DistributionRouteCustomer currentDistributionRouteCustomer = op_currentDistributionRouteCustomer.orElse(null);
        Validate.notNull(currentDistributionRouteCustomer, "未发现指定的原始模型对象信");
        //客户编号
        currentDistributionRouteCustomer.setCustomerCode(distributionRouteCustomer.getCustomerCode());
        //配送路线
        currentDistributionRouteCustomer.setRoute(distributionRouteCustomer.getRoute());
        //收货人
        currentDistributionRouteCustomer.setReceiver(distributionRouteCustomer.getReceiver());
        //收货人手机号码
        currentDistributionRouteCustomer.setReceiverPhone(distributionRouteCustomer.getReceiverPhone());
      //收货人地址
        currentDistributionRouteCustomer.setReceiverAddress(distributionRouteCustomer.getReceiverAddress());
        //收货人地址(省)
        currentDistributionRouteCustomer.setProvinceName(distributionRouteCustomer.getProvinceName());
        //收货人地址(市)
        currentDistributionRouteCustomer.setCityName(distributionRouteCustomer.getCityName());
        //收货人地址(区)
        currentDistributionRouteCustomer.setDistrictName(distributionRouteCustomer.getDistrictName());
        // Unlike the batch update, this path does not change any customer record.
        distributionRouteCustomerRepository.saveAndFlush(currentDistributionRouteCustomer);
        return currentDistributionRouteCustomer;
    }

    /**
     * The rules match createValidation, except that the id must be present, not blank.
     */
    private void updateValidation(DistributionRouteCustomer distributionRouteCustomer) {
        Validate.isTrue(
                !StringUtils.isBlank(distributionRouteCustomer.getId()),
                "修改信息时，当期信息的数据编号（主键）必须有值！"
        );
        
        Validate.notNull(distributionRouteCustomer.getRoute(), "配送路线不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiver(), "收货人不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiverPhone(), "收货人手机号码不能为空");
        Validate.notBlank(distributionRouteCustomer.getReceiverAddress(), "收货人地址不能为空");
        Validate.notBlank(distributionRouteCustomer.getProvinceName(), "收货地址(省)不能为空");
        Validate.notBlank(distributionRouteCustomer.getCityName(), "收货地址(市)不能为空");
        Validate.notBlank(distributionRouteCustomer.getDistrictName(), "收货地址(区)不能为空");

        Validate.notBlank(distributionRouteCustomer.getCustomerCode(), "修改信息时，客户编号不能为空！");

        Validate.isTrue(
                distributionRouteCustomer.getCustomerCode() == null || distributionRouteCustomer.getCustomerCode().length() < 64,
                "客户编号,在进行修改时填入值超过了限定长度(64)，请检查!"
        );
        Validate.isTrue(
                distributionRouteCustomer.getReceiver() == null || distributionRouteCustomer.getReceiver().length() < 64,
                "收货人,在进行修改时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getReceiverPhone() == null || distributionRouteCustomer.getReceiverPhone().length() < 128,
                "收货人手机号,在进行修改时填入值超过了限定长度(128)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getReceiverAddress() == null || distributionRouteCustomer.getReceiverAddress().length() < 1024,
                "收货人地址,在进行修改时填入值超过了限定长度(1024)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getProvinceName() == null || distributionRouteCustomer.getProvinceName().length() < 64,
                "收货人地址(省),在进行修改时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getCityName() == null || distributionRouteCustomer.getCityName().length() < 64,
                "收货人地址(市),在进行修改时填入值超过了限定长度(64)，请检查!"
        );

        Validate.isTrue(
                distributionRouteCustomer.getDistrictName() == null || distributionRouteCustomer.getDistrictName().length() < 64,
                "收货人地址(区),在进行修改时填入值超过了限定长度(64)，请检查!"
        );
    }

    @Override
    public Set<DistributionRouteCustomer> findDetailsByRoute(String routeId) {
        // A blank route id returns a new empty set without a query.
        if(StringUtils.isBlank(routeId)){
            return Sets.newHashSet();
        }
        return distributionRouteCustomerRepository.findDetailsByRoute(routeId);
    }

    @Override
    public Set<DistributionRouteCustomer> findDetailsByRouteCode(String routeCode) {
    	// Both the route code and the current tenant code must be non-blank; if either is blank,
    	// an empty set is returned and nothing is read.
    	if(StringUtils.isAnyBlank(routeCode, TenantUtils.getTenantCode())){
            return Sets.newHashSet();
        }
        return distributionRouteCustomerRepository.findDetailsByRouteCodeAndTenantCode(routeCode, TenantUtils.getTenantCode());
    }

    @Override
   public DistributionRouteCustomer findDetailsById(String id){
       // A blank id returns null without a query.
       if(StringUtils.isBlank(id)){
           return null;
       }
       return distributionRouteCustomerRepository.findDetailsById(id);
    }

    /**
    * 根据指定的主键id，获得指定的数据信息
    * 
    */
    @Override
    public DistributionRouteCustomer findById(String id){
        if(StringUtils.isBlank(id)){
            return null;
        }
        // Uses the repository's plain findById, while findDetailsById goes through the
        // repository's own details query.
        return distributionRouteCustomerRepository.findById(id).orElse(null);
    }
    /**
    * 根据指定的主键id，删除指定的数据信息
    * 
    */
    @Override
    @Transactional
    public void deleteById(String id){
        // A blank id is rejected, but an id with no stored row is ignored without an error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        DistributionRouteCustomer current = this.findById(id);
        if(current != null){
            distributionRouteCustomerRepository.delete(current);
        }
    }

    @Override
    public DistributionRouteCustomer findByCustomerCode(String customerCode){
        if(StringUtils.isBlank(customerCode)){
            return null;
        }
        // The lookup is limited to the current tenant by the route's tenant code; a blank customer
        // code returns null without a query.
        return distributionRouteCustomerRepository.findByCustomerCodeAndRouteTenantCode(customerCode, TenantUtils.getTenantCode());
    }

}
