/*
 * Manages warehouse outbound records for the current tenant and turns one outbound record plus
 * order logistics data into a delivery record with its product lines. Create and update stamp the
 * audit fields, check required fields and lengths, then save through the repository. Id lookups
 * load the row and then drop it unless its tenant code matches TenantUtils. Code-based lookups
 * pass the tenant code into the repository query instead. Several reads return copies made by
 * nebulaToolkitService with a whitelist of associations. updateDeliveryInfo saves and then calls
 * pass on the VO service; updateDeliveryInfoByComplete does the same save without calling pass.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.entity.DeliverProduct;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverProductService;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.warehouse.dto.OrderLogisticInfoDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductsExpenseRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseProductService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
* 仓库出库单Service服务接口实现类
*
* @Class WarehouseProductsExpenseServiceImpl
*/
@Service("WarehouseProductsExpenseServiceImpl")
public class WarehouseProductsExpenseServiceImpl implements WarehouseProductsExpenseService {

    @Autowired
    private WarehouseProductsExpenseRepository warehouseProductsExpenseRepository;
    @Autowired
    ProductSpecificationService productSpecificationService;
    @Autowired
    ProductActionService productActionService;
    @Autowired
    WarehouseActionService warehouseActionService;
    @Autowired
    WarehouseProductsExpenseProductService warehouseProductsExpenseProductService;
    @Autowired
    WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;
    /**
     * Copies entities into new instances, carrying over only the association names passed as a
     * whitelist.
     */
    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Used together with deliverProductService by generateDeliverGood: the header goes through
     * this service and the lines through the other.
     */
    @Autowired
    private DeliverGoodService deliverGoodService;

    @Autowired
    private DeliverProductService deliverProductService;


    @Override
    @Transactional
    public WarehouseProductsExpense create(WarehouseProductsExpense warehouseProductsExpense) {
        return this.createForm(warehouseProductsExpense);
    }

    @Override
    @Transactional
    public WarehouseProductsExpense createForm(WarehouseProductsExpense warehouseProductsExpense) {
        // One Date instance is shared, so a new record has equal create and modify times.
        Date now = new Date();
        warehouseProductsExpense.setCreateAccount(SecurityUtils.getUserAccount());
        warehouseProductsExpense.setCreateTime(now);
        warehouseProductsExpense.setModifyAccount(SecurityUtils.getUserAccount());
        warehouseProductsExpense.setModifyTime(now);

        // Runs after stamping, so the audit values are never part of the checks; any failure
        // throws before the save.
        this.createValidation(warehouseProductsExpense);

        // Returns the argument instance itself, not the value that save returns.
        warehouseProductsExpenseRepository.save(warehouseProductsExpense);

        return warehouseProductsExpense;
    }

    /**
     * Throws IllegalArgumentException or NullPointerException with the message shown. The length
     * checks use a strict less-than, so the largest accepted value is one under the stated limit.
     */
    private void createValidation(WarehouseProductsExpense warehouseProductsExpense) {
        Validate.notNull(warehouseProductsExpense, "进行当前操作时，信息对象必须传入!!");
        // isBlank accepts null, empty or whitespace ids. The next line then clears such a value,
        // so an id like " " is never stored as the key.
        Validate.isTrue(StringUtils.isBlank(warehouseProductsExpense.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        warehouseProductsExpense.setId(null);
        Validate.notBlank(warehouseProductsExpense.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(warehouseProductsExpense.getExpenseCode(), "添加信息时，出库单号不能为空！");
        Validate.notNull(warehouseProductsExpense.getType(), "添加信息时，出库类型，1：订单出库 2：采购退货 3：其他出库不能为空！");
        Validate.notNull(warehouseProductsExpense.getState(), "添加信息时，状态不能为空！");
        Validate.notNull(warehouseProductsExpense.getAmount(), "添加信息时，出库金额不能为空！");
        Validate.notBlank(warehouseProductsExpense.getAgentUser(), "添加信息时，经办人不能为空！");

        //数据长度限制校验
        Validate.isTrue(warehouseProductsExpense.getTenantCode() == null || warehouseProductsExpense.getTenantCode().length() < 255,"租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Strict bound: a 63-character expense code passes and a 64-character one fails. The same
        // rule holds for the other 64 and 255 limits.
        Validate.isTrue(warehouseProductsExpense.getExpenseCode() == null || warehouseProductsExpense.getExpenseCode().length() < 64,"出库单号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getRelevanceCode() == null || warehouseProductsExpense.getRelevanceCode().length() < 64,"关联单据,业务编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getSupplierCustomerCode() == null || warehouseProductsExpense.getSupplierCustomerCode().length() < 64,"供应商/客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getSupplierCustomerName() == null || warehouseProductsExpense.getSupplierCustomerName().length() < 64,"供应商/客户名称,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getAgentUser() == null || warehouseProductsExpense.getAgentUser().length() < 64,"经办人,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getRemark() == null || warehouseProductsExpense.getRemark().length() < 255,"备注,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Sets license plate, remark and delivery time on an existing record and then passes it. A
     * null licensePlate or remark overwrites the stored value with null.
     */
    @Override
    @Transactional
    public WarehouseProductsExpense updateDeliveryInfo(String licensePlate, Date deliveryTime, String remark, String id) {
        Validate.notNull(deliveryTime, "发货时间必须传");
        Validate.notBlank(id, "原出库单必须传");
        // findById returns null for a blank id, a missing row or a row of another tenant. The
        // check below rejects all three cases.
        WarehouseProductsExpense expense = findById(id);
        Validate.notNull(expense, "修改发货信息时，出库单不存在");
        expense.setLicensePlate(licensePlate);
        expense.setRemark(remark);
        expense.setDeliveryTime(deliveryTime);
        Date now = new Date();
        expense.setModifyAccount(SecurityUtils.getUserAccount());
        expense.setModifyTime(now);
        // Flushes so the updated row is written within the transaction before pass runs.
        warehouseProductsExpenseRepository.saveAndFlush(expense);
        // 通过
        warehouseProductsExpenseVoService.pass(expense.getExpenseCode());
        return expense;
    }

    @Override
    @Transactional
    public WarehouseProductsExpense updateDeliveryInfoByComplete(String licensePlate, Date deliveryTime, String remark, String id) {
        Validate.notNull(deliveryTime, "发货时间必须传");
        Validate.notBlank(id, "原出库单必须传");
        WarehouseProductsExpense expense = findById(id);
        Validate.notNull(expense, "修改发货信息时，出库单不存在");
        expense.setLicensePlate(licensePlate);
        expense.setRemark(remark);
        expense.setDeliveryTime(deliveryTime);
        Date now = new Date();
        expense.setModifyAccount(SecurityUtils.getUserAccount());
        expense.setModifyTime(now);
        warehouseProductsExpenseRepository.saveAndFlush(expense);
        return expense;
    }

    @Override
    @Transactional
    public WarehouseProductsExpense update(WarehouseProductsExpense warehouseProductsExpense) {
        return this.updateForm(warehouseProductsExpense);
    }

    @Override
    @Transactional
    public WarehouseProductsExpense updateForm(WarehouseProductsExpense warehouseProductsExpense) {
        this.updateValidation(warehouseProductsExpense);

        String currentId = warehouseProductsExpense.getId();
        // The filter makes a row of another tenant look absent, so it fails the same way as a
        // missing id.
        Optional<WarehouseProductsExpense> op_currentWarehouseProductsExpense = this.warehouseProductsExpenseRepository.findById(currentId).filter(this::isCurrentTenant);
        WarehouseProductsExpense currentWarehouseProductsExpense = op_currentWarehouseProductsExpense.orElse(null);
        // Validate.notNull returns its argument, which is why the result is reassigned.
        currentWarehouseProductsExpense = Validate.notNull(currentWarehouseProductsExpense, "未发现指定的原始模型对象信");

        Date now = new Date();
        currentWarehouseProductsExpense.setModifyAccount(SecurityUtils.getUserAccount());
        currentWarehouseProductsExpense.setModifyTime(now);

        currentWarehouseProductsExpense.setExpenseCode(warehouseProductsExpense.getExpenseCode());
        currentWarehouseProductsExpense.setRelevanceCode(warehouseProductsExpense.getRelevanceCode());
        currentWarehouseProductsExpense.setSupplierCustomerCode(warehouseProductsExpense.getSupplierCustomerCode());
        currentWarehouseProductsExpense.setSupplierCustomerName(warehouseProductsExpense.getSupplierCustomerName());
        currentWarehouseProductsExpense.setType(warehouseProductsExpense.getType());
        currentWarehouseProductsExpense.setState(warehouseProductsExpense.getState());
        currentWarehouseProductsExpense.setAmount(warehouseProductsExpense.getAmount());
        currentWarehouseProductsExpense.setEstimateExpenseDate(warehouseProductsExpense.getEstimateExpenseDate());
        currentWarehouseProductsExpense.setExpenseDate(warehouseProductsExpense.getExpenseDate());
        currentWarehouseProductsExpense.setAgentUser(warehouseProductsExpense.getAgentUser());
        currentWarehouseProductsExpense.setRemark(warehouseProductsExpense.getRemark());
        currentWarehouseProductsExpense.setWarehouseInfo(warehouseProductsExpense.getWarehouseInfo());

        this.warehouseProductsExpenseRepository.saveAndFlush(currentWarehouseProductsExpense);

        return currentWarehouseProductsExpense;
    }

    /**
     * Same field and length rules as createValidation, except the id must be present and is left
     * as it is.
     */
    private void updateValidation(WarehouseProductsExpense warehouseProductsExpense) {
        Validate.isTrue(!StringUtils.isBlank(warehouseProductsExpense.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(warehouseProductsExpense.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(warehouseProductsExpense.getExpenseCode(), "修改信息时，出库单号不能为空！");
        Validate.notNull(warehouseProductsExpense.getType(), "修改信息时，出库类型，1：订单出库 2：采购退货 3：其他出库不能为空！");
        Validate.notNull(warehouseProductsExpense.getState(), "修改信息时，状态不能为空！");
        Validate.notNull(warehouseProductsExpense.getAmount(), "修改信息时，出库金额不能为空！");
        Validate.notBlank(warehouseProductsExpense.getAgentUser(), "修改信息时，经办人不能为空！");

        //数据长度限制校验
        Validate.isTrue(warehouseProductsExpense.getTenantCode() == null || warehouseProductsExpense.getTenantCode().length() < 255,"租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getExpenseCode() == null || warehouseProductsExpense.getExpenseCode().length() < 64,"出库单号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getRelevanceCode() == null || warehouseProductsExpense.getRelevanceCode().length() < 64,"关联单据,业务编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getSupplierCustomerCode() == null || warehouseProductsExpense.getSupplierCustomerCode().length() < 64,"供应商/客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getSupplierCustomerName() == null || warehouseProductsExpense.getSupplierCustomerName().length() < 64,"供应商/客户名称,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getAgentUser() == null || warehouseProductsExpense.getAgentUser().length() < 64,"经办人,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProductsExpense.getRemark() == null || warehouseProductsExpense.getRemark().length() < 255,"备注,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        WarehouseProductsExpense current = this.findById(id);
        if (current != null) {
            this.warehouseProductsExpenseRepository.delete(current);
        }
    }


    @Override
    public Set<WarehouseProductsExpense> findDetailsByWarehouseInfo(String warehouseInfo) {
        // A blank key returns a new empty mutable set without a query. Otherwise the value goes
        // straight to the repository.
        if (StringUtils.isBlank(warehouseInfo)) {
            return Sets.newHashSet();
        }
        return this.warehouseProductsExpenseRepository.findDetailsByWarehouseInfo(warehouseInfo);
    }

    @Override
    public WarehouseProductsExpense findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        WarehouseProductsExpense current = this.warehouseProductsExpenseRepository.findDetailsById(id);
        return this.isCurrentTenant(current) ? current : null;
    }

    private boolean isCurrentTenant(WarehouseProductsExpense expense) {
        // Null-safe. StringUtils.equals also treats two null codes as equal.
        return expense != null && StringUtils.equals(TenantUtils.getTenantCode(), expense.getTenantCode());
    }

    @Override
    public WarehouseProductsExpense findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<WarehouseProductsExpense> op = this.warehouseProductsExpenseRepository.findById(id);
        return op.filter(this::isCurrentTenant).orElse(null);
    }

    @Override
    public List<WarehouseProductsExpense> findByRelevanceCode(String relevanceCode) {
        // The repository query is tenant-scoped. Results are sorted newest first by createTime,
        // which createForm always sets; a null createTime would throw inside the comparator.
        List<WarehouseProductsExpense> currentList = this.warehouseProductsExpenseRepository.findByTenantCodeAndRelevanceCode(TenantUtils.getTenantCode(), relevanceCode);
        currentList = currentList.stream().sorted(Comparator.comparing(UuidOpEntity::getCreateTime).reversed()).collect(Collectors.toList());
        // The copies carry expenseProducts and warehouseInfo. The cast holds because
        // ArrayList.class is passed as the collection type for the result.
        return (List<WarehouseProductsExpense>) nebulaToolkitService.copyCollectionByWhiteList(currentList, WarehouseProductsExpense.class, WarehouseProductsExpense.class, HashSet.class, ArrayList.class, "expenseProducts", "warehouseInfo");
    }

    @Override
    public List<WarehouseProductsExpense> findByRelevanceCode(String relevanceCode, Integer state) {
        // Reuses the sorted, copied list, so the filter keeps the newest-first order.
        List<WarehouseProductsExpense> expenseList = findByRelevanceCode(relevanceCode);
        if (Objects.nonNull(state)) {
            // Integer.equals compares by value. A null state argument skips filtering and returns
            // every record for the relevance code.
            expenseList = expenseList.stream().filter(expense -> expense.getState().equals(state)).collect(Collectors.toList());
        }
        return expenseList;
    }

    @Override
    public Page<WarehouseProductsExpense> findByConditions(Pageable pageable, InvokeParams conditions) {

        // Writes the tenant code into the caller's conditions object under "tenantCode" before
        // querying, so the page is limited to the current tenant.
        conditions.putInvokeParam("tenantCode", TenantUtils.getTenantCode());
        Page<WarehouseProductsExpense> page = this.warehouseProductsExpenseRepository.queryPage(pageable, conditions);
        // Only warehouseInfo is whitelisted, so page items carry no expenseProducts, unlike
        // findByRelevanceCode.
        Collection<WarehouseProductsExpense> parent = nebulaToolkitService.copyCollectionByWhiteList(page.getContent(), WarehouseProductsExpense.class, WarehouseProductsExpense.class, HashSet.class, ArrayList.class, "warehouseInfo");

        // The copied content is wrapped again with the original total, so paging metadata matches
        // the query. For example, 3 items on page 0 with a total of 40 stay 40.
        return new PageImpl<>(Lists.newArrayList(parent), pageable, page.getTotalElements());
    }

    @Override
    public long countEffective() {
        String tenantCode = TenantUtils.getTenantCode();
        // Which records count as effective is decided by the repository query for the current
        // tenant.
        return warehouseProductsExpenseRepository.countEffectiveByTenantCode(tenantCode);
    }

    @Override
    public long countByState(Integer state) {
        if (state == null) {
            // A null state returns 0 without a query.
            return 0;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return warehouseProductsExpenseRepository.countByTenantCodeAndState(tenantCode, state);
    }

    @Override
    public List<WarehouseProductsExpense> findByExpenseCodeList(List<String> expenseCodeList) {
        if (CollectionUtils.isEmpty(expenseCodeList)) {
            // A null or empty list returns an empty LinkedList, so no query with an empty IN
            // clause is built.
            return Lists.newLinkedList();
        }
        List<WarehouseProductsExpense> result = warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCodeIn(TenantUtils.getTenantCode(), expenseCodeList);
        // Copied with the same whitelist as findByRelevanceCode but not sorted; the order is
        // whatever the repository returns.
        result = (List<WarehouseProductsExpense>) nebulaToolkitService.copyCollectionByWhiteList(result, WarehouseProductsExpense.class, WarehouseProductsExpense.class, HashSet.class, ArrayList.class, "expenseProducts", "warehouseInfo");
        return result;
    }

    @Override
    @Transactional
    public void generateDeliverGood(WarehouseProductsExpense warehouseProductsExpense, OrderLogisticInfoDto orderLogisticInfoDto) {
        Validate.notNull(warehouseProductsExpense, "出库单生成发货单时,出库单不能为空");
        DeliverGood deliverGood = warehouseProductsExpenseToDeliverGood(warehouseProductsExpense, orderLogisticInfoDto);
        // Copies the product set into a list before the save. If the outbound record has no
        // product lines, this list is empty and the next check throws before anything is written.
        List<DeliverProduct> deliverProducts = Lists.newArrayList(deliverGood.getProducts());
        Validate.notEmpty(deliverProducts, "保存发货单时,发货单商品不能为空");
        deliverGoodService.create(deliverGood);
        deliverProductService.batchSave(deliverProducts);
    }

    @Override
    public WarehouseProductsExpense findByExpenseCode(String expenseCode) {
        // isEmpty, not isBlank, so a whitespace code still reaches the query.
        if (StringUtils.isEmpty(expenseCode)) {
            return null;
        }

        // Unlike findByExpenseCodeList, the entity is returned as loaded, with no whitelist copy.
        return warehouseProductsExpenseRepository.findByTenantCodeAndExpenseCode(TenantUtils.getTenantCode(), expenseCode);
    }

    /**
     * Builds an unsaved DeliverGood. Its relevance code is the outbound expense code and its order
     * code is the outbound record's relevance code. The status starts at WAIT_DELIVER.
     * warehouseInfo must be non-null, or the warehouse code lookup throws.
     */
    private DeliverGood warehouseProductsExpenseToDeliverGood(WarehouseProductsExpense warehouseProductsExpense, OrderLogisticInfoDto orderLogisticInfoDto) {
        DeliverGood deliverGood = new DeliverGood();
        deliverGood.setRelevanceCode(warehouseProductsExpense.getExpenseCode());
        deliverGood.setOrderCode(warehouseProductsExpense.getRelevanceCode());
        deliverGood.setDeliverStatus(DeliverStatus.WAIT_DELIVER.getType());
        deliverGood.setDeliverWay(Integer.valueOf(orderLogisticInfoDto.getDeliveryMethod()));
        deliverGood.setWarehouseCode(warehouseProductsExpense.getWarehouseInfo().getWarehouseCode());
        deliverGood.setWarehouseName(warehouseProductsExpense.getWarehouseInfo().getWarehouseName());
        deliverGood.setCustomerCode(warehouseProductsExpense.getSupplierCustomerCode());
        deliverGood.setCustomerName(warehouseProductsExpense.getSupplierCustomerName());
        // The customer phone goes to phone, and the logistics phone goes to receiverPhone next to
        // the contact person.
        deliverGood.setPhone(orderLogisticInfoDto.getCustomerPhone());
        deliverGood.setReceiver(orderLogisticInfoDto.getContactPerson());
        deliverGood.setReceiverPhone(orderLogisticInfoDto.getPhone());
        deliverGood.setReceivingAddress(orderLogisticInfoDto.getAddress());
        // Checked halfway through the mapping. A failure here throws before anything is persisted,
        // because generateDeliverGood saves only after the conversion returns.
        Validate.notNull(orderLogisticInfoDto.getDeliveryDate(), "订单交货日期不能为空");
        deliverGood.setPlanDeliverTime(orderLogisticInfoDto.getDeliveryDate());
        // Route, delivery times and attachments start out null on a new delivery in the waiting
        // status.
        deliverGood.setRouteCode(null);
        deliverGood.setRouteName(null);
        deliverGood.setExpenseTime(warehouseProductsExpense.getExpenseDate());
        deliverGood.setDeliverTime(null);
        deliverGood.setDeliveryTime(null);
        deliverGood.setRemark(warehouseProductsExpense.getRemark());
        deliverGood.setDeliverAttachments(null);
        // Lines are built with a back-reference to this header before they are attached to it.
        Set<DeliverProduct> deliverProducts = expenseProductsToDeliverProducts(warehouseProductsExpense.getExpenseProducts(), deliverGood);
        deliverGood.setProducts(deliverProducts);
        return deliverGood;
    }

    /**
     * Makes one DeliverProduct per outbound line. The line quantity becomes the delivered
     * quantity, and the order quantity is copied unchanged. A null expenseProducts list throws at
     * the loop.
     */
    private Set<DeliverProduct> expenseProductsToDeliverProducts(List<WarehouseProductsExpenseProduct> expenseProducts, DeliverGood deliverGood) {
        Set<DeliverProduct> deliverProductSet = new HashSet<>();
        for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
            DeliverProduct deliverProduct = new DeliverProduct();
            deliverProduct.setDeliverGood(deliverGood);
            deliverProduct.setProductCode(expenseProduct.getProductCode());
            deliverProduct.setProductName(expenseProduct.getProductName());
            deliverProduct.setRelativePath(expenseProduct.getMainImagePath());
            deliverProduct.setFileName(expenseProduct.getMainImageName());
            deliverProduct.setProductSpecificationCode(expenseProduct.getProductSpecificationCode());
            deliverProduct.setProductSpecificationName(expenseProduct.getProductSpecificationName());
            deliverProduct.setUnitCode(expenseProduct.getUnitCode());
            deliverProduct.setUnitName(expenseProduct.getUnitName());
            deliverProduct.setBarCode(expenseProduct.getBarCode());
            deliverProduct.setOrderQuantity(expenseProduct.getOrderQuantity());
            deliverProduct.setDeliverQuantity(expenseProduct.getQuantity());
            deliverProduct.setUnitPrice(expenseProduct.getUnitPrice());
            // Unit price and quantity must both be non-null. The product is rounded half-up to 4
            // decimals; for example 1.23456 × 3 = 3.70368 becomes 3.7037.
            BigDecimal subtotalAmount = expenseProduct.getUnitPrice().multiply(expenseProduct.getQuantity()).setScale(4, RoundingMode.HALF_UP);
            deliverProduct.setSubtotalAmount(subtotalAmount);
            deliverProduct.setRemark(expenseProduct.getRemark());
            // Collected into a HashSet, so lines that DeliverProduct.equals treats as equal
            // collapse into one.
            deliverProductSet.add(deliverProduct);
        }
        return deliverProductSet;
    }

}
