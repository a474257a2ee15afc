/*
 * Creates, updates, loads, pages and moves supplier purchase return orders through their statuses,
 * always scoped to the current tenant. Creation stamps audit fields and builds a return code from
 * a Redis counter. In one transactional method it then saves the order, its products and files,
 * and a supplier receivable keyed by that code. The return order code is the key shared with
 * receivables and warehouse expense records, and the status methods look those records up by it.
 * Status moves are: approve goes from to-audit to stock-pending, revocation goes back from
 * stock-pending to to-audit, and cancel goes from to-audit to canceled.
 */
package com.torvevio.empower.business.purchase.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.service.SupplierReceivableInfoService;
import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderStatus;
import com.torvevio.empower.business.purchase.common.enums.PurchaseReturnOrderRefundStatus;
import com.torvevio.empower.business.purchase.common.enums.PurchaseReturnOrderStatus;
import com.torvevio.empower.business.purchase.dto.PurchaseReturnOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.entity.SupplierProduct;
import com.torvevio.empower.business.purchase.repository.PurchaseReturnOrderRepository;
import com.torvevio.empower.business.purchase.repository.SupplierProductRepository;
import com.torvevio.empower.business.purchase.repository.internal.PurchaseReturnOrderRepositoryCustom;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderFileService;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderProductService;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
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

@Service("PurchaseReturnOrderServiceImpl")
public class PurchaseReturnOrderServiceImpl implements PurchaseReturnOrderService {

    @Autowired
    private PurchaseReturnOrderRepository purchaseReturnOrderRepository;

    /**
     * The qualified custom repository is used only for the conditional paged query in
     * findByConditions; plain lookups and saves go through the standard repository above.
     */
    @Autowired
    @Qualifier("_PurchaseReturnOrderRepositoryImpl")
    private PurchaseReturnOrderRepositoryCustom purchaseReturnOrderRepositoryCustom;

    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Supplies the per-tenant counter that makes the numeric tail of each generated return order
     * code.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private PurchaseReturnOrderProductService purchaseReturnOrderProductService;

    @Autowired
    private PurchaseReturnOrderFileService purchaseReturnOrderFileService;

    /**
     * Receivables are linked to a return order only through its return order code: created in
     * createForm, checked in revocation, canceled in cancel.
     */
    @Autowired
    private SupplierReceivableInfoService supplierReceivableInfoService;

    /**
     * Queried in revocation for preempted stock recorded against the return order code; any result
     * blocks the revocation.
     */
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

    /**
     * Gives usable inventory per product specification code for findDetailsById.
     */
    @Autowired
    private WarehouseProductVoService warehouseProductVoService;

    /**
     * Gives the supplier's reference price per product specification code for findDetailsById.
     */
    @Autowired
    private SupplierProductRepository supplierProductRepository;

    /**
     * Looked up by return order code in findByConditions to find which warehouses moved the
     * order's goods.
     */
    @Autowired
    private WarehouseProductsExpenseService warehouseProductsExpenseService;

    /**
     * 供应商退单编码前缀
     */
    private static final String SUPPLIER_RETURN_ORDER_CODE_PREFIX = "CT";

    /**
     * 供应商退单编码redis锁
     */
    private static final String SUPPLIER_RETURN_ORDER_REDIS_LOCK_CODE = "CT_SUPPLIER_RETURN_";


    @Override
    @Transactional
    public PurchaseReturnOrder create(PurchaseReturnOrder purchaseReturnOrder) {
        // Both entry points share one path, so creation rules live only in createForm.
        return createForm(purchaseReturnOrder);
    }

    @Override
    @Transactional
    public PurchaseReturnOrder createForm(PurchaseReturnOrder purchaseReturnOrder) {
        // One timestamp is reused so the create and modify times of a new order are identical.
        Date now = new Date();
        purchaseReturnOrder.setCreateAccount(SecurityUtils.getUserAccount());
        purchaseReturnOrder.setCreateTime(now);
        purchaseReturnOrder.setModifyAccount(SecurityUtils.getUserAccount());
        purchaseReturnOrder.setModifyTime(now);
        // The tenant code comes from the request context, not from the caller's object, and it
        // also scopes the code counter and the duplicate check.
        String tenantCode = TenantUtils.getTenantCode();
        purchaseReturnOrder.setTenantCode(tenantCode);
        // The code has the form "CT", then an eight-digit yyyyMMdd day stamp, then the counter
        // string for this tenant.
        String returnOrderCode = genRefundCode(tenantCode);
        purchaseReturnOrder.setPurchaseReturnOrderCode(tenantCode);
        // The duplicate check runs against already stored orders before any save; a clash fails
        // the whole call with an IllegalArgumentException, and the counter value already taken is
        // not reused.
        PurchaseReturnOrder uq = purchaseReturnOrderRepository.findByPurchaseReturnOrderCodeAndTenantCode(returnOrderCode, tenantCode);
        Validate.isTrue(Objects.isNull(uq), "采购退单编码重复，请重新提交");
        purchaseReturnOrder.setPurchaseReturnOrderCode(returnOrderCode);
        // New orders always start awaiting audit and awaiting refund, whatever status the caller
        // sent.
        purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseReturnOrderStatus.TO_AUDIT.getCode());
        purchaseReturnOrder.setRefundStatus(PurchaseReturnOrderRefundStatus.TO_BE_REFUND.getCode());
        // Validation runs after the code, tenant and statuses are filled in, so those checks guard
        // the generated values; the caller must still supply supplier code, supplier name and
        // total amount.
        this.createValidation(purchaseReturnOrder);
        purchaseReturnOrderRepository.save(purchaseReturnOrder);
        // Products and files are saved after the order so they can reference the persisted order.
        purchaseReturnOrderProductService.save(purchaseReturnOrder.getProductSet(), purchaseReturnOrder);
        purchaseReturnOrderFileService.save(purchaseReturnOrder.getPurchaseOrderFiles(), purchaseReturnOrder);
        // The receivable is created for the order's total amount under the new return code, which
        // ties later revocation and cancel checks to it.
        supplierReceivableInfoService.createByAssociatedCode(purchaseReturnOrder.getSupplierCode(), purchaseReturnOrder.getSupplierName(), purchaseReturnOrder.getPurchaseReturnOrderCode(), purchaseReturnOrder.getTotalAmount());
        return purchaseReturnOrder;
    }

    /**
     * 添加信息时的数据验证
     */
    private void createValidation(PurchaseReturnOrder purchaseReturnOrder) {
        // Validate.notNull and Validate.isTrue throw IllegalArgumentException with the given
        // message; nothing is saved after the first failure.
        Validate.notNull(purchaseReturnOrder, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(purchaseReturnOrder.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank but non-null id such as an empty string passes the check above and is cleared
        // here, so the repository treats the order as new.
        purchaseReturnOrder.setId(null);
        Validate.notBlank(purchaseReturnOrder.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(purchaseReturnOrder.getPurchaseReturnOrderCode(), "添加信息时，退货单编码不能为空！");
        Validate.notBlank(purchaseReturnOrder.getSupplierCode(), "添加信息时，供应商编码不能为空！");
        Validate.notBlank(purchaseReturnOrder.getSupplierName(), "添加信息时，供应商名称不能为空！");
        Validate.notNull(purchaseReturnOrder.getPurchaseReturnOrderStatus(), "添加信息时，退货单状态不能为空！");
        Validate.notNull(purchaseReturnOrder.getTotalAmount(), "添加信息时，退货总额不能为空！");
        // The checks use strict less-than, so the largest accepted length is one below the stated
        // limit; for example a 255-character value is rejected and a 254-character value passes.
        Validate.isTrue(purchaseReturnOrder.getExtend1() == null || purchaseReturnOrder.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend2() == null || purchaseReturnOrder.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend3() == null || purchaseReturnOrder.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend4() == null || purchaseReturnOrder.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend5() == null || purchaseReturnOrder.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend6() == null || purchaseReturnOrder.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend7() == null || purchaseReturnOrder.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getTenantCode() == null || purchaseReturnOrder.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // Same strict rule: return and supplier codes may have at most 63 characters and the
        // supplier name at most 127.
        Validate.isTrue(purchaseReturnOrder.getPurchaseReturnOrderCode() == null || purchaseReturnOrder.getPurchaseReturnOrderCode().length() < 64, "退货单编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getSupplierCode() == null || purchaseReturnOrder.getSupplierCode().length() < 64, "供应商编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getSupplierName() == null || purchaseReturnOrder.getSupplierName().length() < 128, "供应商名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getRemark() == null || purchaseReturnOrder.getRemark().length() < 255, "备注信息,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    private String genRefundCode(String tenantCode) {
        // The counter key is the lock prefix followed by the tenant code, so each tenant numbers
        // its return orders separately.
        String lockCode = StringUtils.join(new String[]{SUPPLIER_RETURN_ORDER_REDIS_LOCK_CODE, tenantCode});
        // The call increments the tenant's counter by 1 and returns it as a string; the exact
        // formatting depends on the 6 passed and is decided inside the Redis service.
        String atomicNumber = redisMutexService.getAndIncrement(lockCode, 1L, 6);
        Date now = new Date();
        // A new SimpleDateFormat is built per call because that class is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String dateCode = dateFormat.format(now);
        return StringUtils.join(new String[]{SUPPLIER_RETURN_ORDER_CODE_PREFIX, dateCode, atomicNumber});
    }

    @Override
    @Transactional
    public PurchaseReturnOrder update(PurchaseReturnOrder purchaseReturnOrder) {
        // Update and updateForm share one path.
        return updateForm(purchaseReturnOrder);
    }

    @Override
    @Transactional
    public PurchaseReturnOrder updateForm(PurchaseReturnOrder purchaseReturnOrder) {
        // The incoming object is validated in full, including status and tenant code, even though
        // only some of its fields are copied below.
        updateValidation(purchaseReturnOrder);
        String currentId = purchaseReturnOrder.getId();
        Optional<PurchaseReturnOrder> op_currentPurchaseReturnOrder = purchaseReturnOrderRepository.findById(currentId);
        PurchaseReturnOrder currentPurchaseReturnOrder = op_currentPurchaseReturnOrder.orElse(null);
        currentPurchaseReturnOrder = Validate.notNull(currentPurchaseReturnOrder, "未发现指定的原始模型对象信");
        // A record of another tenant gets the same message as a missing one, so callers cannot
        // tell the two cases apart.
        Validate.isTrue(StringUtils.equals(TenantUtils.getTenantCode(), currentPurchaseReturnOrder.getTenantCode()), "未发现指定的原始模型对象信");
        Date now = new Date();
        // Only the fields copied below change; status, refund status, tenant and creation data
        // stay as stored, and products and files are not touched here.
        currentPurchaseReturnOrder.setModifyAccount(SecurityUtils.getUserAccount());
        currentPurchaseReturnOrder.setModifyTime(now);
        currentPurchaseReturnOrder.setExtend1(purchaseReturnOrder.getExtend1());
        currentPurchaseReturnOrder.setExtend2(purchaseReturnOrder.getExtend2());
        currentPurchaseReturnOrder.setExtend3(purchaseReturnOrder.getExtend3());
        currentPurchaseReturnOrder.setExtend4(purchaseReturnOrder.getExtend4());
        currentPurchaseReturnOrder.setExtend5(purchaseReturnOrder.getExtend5());
        currentPurchaseReturnOrder.setExtend6(purchaseReturnOrder.getExtend6());
        currentPurchaseReturnOrder.setExtend7(purchaseReturnOrder.getExtend7());
        currentPurchaseReturnOrder.setExtend8(purchaseReturnOrder.getExtend8());
        currentPurchaseReturnOrder.setExtend9(purchaseReturnOrder.getExtend9());
        currentPurchaseReturnOrder.setExtend10(purchaseReturnOrder.getExtend10());
        currentPurchaseReturnOrder.setExtend11(purchaseReturnOrder.getExtend11());
        // The return order code can be replaced on update, which changes the key used to find the
        // order's receivable and warehouse records.
        currentPurchaseReturnOrder.setPurchaseReturnOrderCode(purchaseReturnOrder.getPurchaseReturnOrderCode());
        currentPurchaseReturnOrder.setSupplierCode(purchaseReturnOrder.getSupplierCode());
        currentPurchaseReturnOrder.setSupplierName(purchaseReturnOrder.getSupplierName());
        currentPurchaseReturnOrder.setTotalAmount(purchaseReturnOrder.getTotalAmount());
        currentPurchaseReturnOrder.setRemark(purchaseReturnOrder.getRemark());
        // saveAndFlush writes the change at once, so database constraint errors surface inside
        // this call.
        purchaseReturnOrderRepository.saveAndFlush(currentPurchaseReturnOrder);
        return currentPurchaseReturnOrder;
    }

    /**
     * 修改信息时的数据验证
     */
    private void updateValidation(PurchaseReturnOrder purchaseReturnOrder) {
        Validate.isTrue(!StringUtils.isBlank(purchaseReturnOrder.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(purchaseReturnOrder.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(purchaseReturnOrder.getPurchaseReturnOrderCode(), "修改信息时，退货单编码不能为空！");
        Validate.notBlank(purchaseReturnOrder.getSupplierCode(), "修改信息时，供应商编码不能为空！");
        Validate.notBlank(purchaseReturnOrder.getSupplierName(), "修改信息时，供应商名称不能为空！");
        Validate.notNull(purchaseReturnOrder.getPurchaseReturnOrderStatus(), "修改信息时，退货单状态不能为空！");
        Validate.notNull(purchaseReturnOrder.getTotalAmount(), "修改信息时，退货总额不能为空！");
        Validate.isTrue(purchaseReturnOrder.getExtend1() == null || purchaseReturnOrder.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend2() == null || purchaseReturnOrder.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend3() == null || purchaseReturnOrder.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend4() == null || purchaseReturnOrder.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend5() == null || purchaseReturnOrder.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend6() == null || purchaseReturnOrder.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getExtend7() == null || purchaseReturnOrder.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getTenantCode() == null || purchaseReturnOrder.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getPurchaseReturnOrderCode() == null || purchaseReturnOrder.getPurchaseReturnOrderCode().length() < 64, "退货单编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getSupplierCode() == null || purchaseReturnOrder.getSupplierCode().length() < 64, "供应商编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getSupplierName() == null || purchaseReturnOrder.getSupplierName().length() < 128, "供应商名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        Validate.isTrue(purchaseReturnOrder.getRemark() == null || purchaseReturnOrder.getRemark().length() < 255, "备注信息,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    @Override
    public PurchaseReturnOrder findDetailsById(String id) {
        // A blank id gives null rather than an exception, and so does an id with no stored order.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        PurchaseReturnOrder detailsById = purchaseReturnOrderRepository.findDetailsById(id);
        if (detailsById != null && !CollectionUtils.isEmpty(detailsById.getProductSet())) {
            // Distinct specification codes keep the inventory lookup to one query for all product
            // lines.
            List<String> specificationCodes = detailsById.getProductSet().stream().map(PurchaseReturnOrderProduct::getProductSpecificationCode).distinct().collect(Collectors.toList());
            List<WarehouseProductVo> warehouseProducts = warehouseProductVoService.findByProductSpecificationCodeList(specificationCodes);
            Map<String, WarehouseProductVo> warehouseProductHashMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(warehouseProducts)) {
                // Collectors.toMap throws IllegalStateException if two warehouse products share a
                // specification code.
                warehouseProductHashMap = warehouseProducts.stream().collect(Collectors.toMap(WarehouseProductVo::getProductSpecificationCode, Function.identity()));
            }
            Map<String,SupplierProduct> supplierProductMap=new HashMap<>();
            // Reference prices come from the supplier named on the order, within the current
            // tenant.
            Set<SupplierProduct> supplierProducts = supplierProductRepository.findBySupplierCodeAndTenantCode(detailsById.getSupplierCode(), TenantUtils.getTenantCode());
            if (!CollectionUtils.isEmpty(supplierProducts)){
                // As above, two supplier products with the same specification code would make
                // toMap throw.
                supplierProductMap=supplierProducts.stream().collect(Collectors.toMap(SupplierProduct::getProductSpecificationCode, Function.identity()));
            }
            // Both values are set on the loaded product entities only for the response; nothing
            // here saves them.
            for (PurchaseReturnOrderProduct p : detailsById.getProductSet()) {
                // Products with no warehouse entry show zero usable inventory rather than null.
                p.setUsableInventory(warehouseProductHashMap.containsKey(p.getProductSpecificationCode()) ? warehouseProductHashMap.get(p.getProductSpecificationCode()).getUsableInventory() : BigDecimal.ZERO);
                // Products the supplier has no entry for get a reference price of zero.
                p.setReferencePrice(supplierProductMap.containsKey(p.getProductSpecificationCode()) ? supplierProductMap.get(p.getProductSpecificationCode()).getReferencePrice() : BigDecimal.ZERO);
            }
        }
        return detailsById;
    }

    @Override
    public PurchaseReturnOrder findById(String id) {
        // Unlike findDetailsById, this returns the order without stock or price enrichment.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return purchaseReturnOrderRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, but an id with no stored order is silently ignored.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        PurchaseReturnOrder current = findById(id);
        if (current != null) {
            purchaseReturnOrderRepository.delete(current);
        }
    }

    @Override
    public Page<PurchaseReturnOrderVo> findByConditions(Pageable pageable, PurchaseReturnOrderConditionDto purchaseReturnOrderConditionDto) {
        // The tenant code in the condition object is overwritten, so any value the caller set
        // there has no effect.
        purchaseReturnOrderConditionDto.setTenantCode(TenantUtils.getTenantCode());
        Page<PurchaseReturnOrder> purchaseReturnOrders = purchaseReturnOrderRepositoryCustom.queryPage(pageable, purchaseReturnOrderConditionDto);
        // An empty page is returned early, so the warehouse lookups below only run when there are
        // orders.
        if (purchaseReturnOrders.isEmpty()) {
            return Page.empty(pageable);
        }
        List<PurchaseReturnOrder> content = purchaseReturnOrders.getContent();
        // Only the order rows are copied into view objects, and their order and the page total are
        // kept.
        List<PurchaseReturnOrderVo> list = Lists.newArrayList(nebulaToolkitService.copyCollectionByWhiteList(content, PurchaseReturnOrder.class, PurchaseReturnOrderVo.class, HashSet.class, ArrayList.class));
        if (!CollectionUtils.isEmpty(list)) {
            List<String> codes = list.stream().map(PurchaseReturnOrderVo::getPurchaseReturnOrderCode).collect(Collectors.toList());
            // Expense records are fetched separately for each return order code on the page and
            // gathered into one list.
            List<WarehouseProductsExpense> warehouseProductsExpenses = codes.stream().flatMap(c -> warehouseProductsExpenseService.findByRelevanceCode(c).stream()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(warehouseProductsExpenses)) {
                Map<String, String> warehouseMap = new HashMap<>();
                // Builds return order code to comma-joined warehouse names; for records of one
                // code in warehouses A, B, A the result is "A,B".
                for (WarehouseProductsExpense warehouseProductsExpens : warehouseProductsExpenses) {
                    if (warehouseMap.containsKey(warehouseProductsExpens.getRelevanceCode())) {
                        String warehouseName = warehouseMap.get(warehouseProductsExpens.getRelevanceCode());
                        // The check is a substring test on the joined string, so a name already
                        // contained in it is skipped.
                        if (warehouseName.contains(warehouseProductsExpens.getWarehouseInfo().getWarehouseName())) {
                            continue;
                        } else {
                            warehouseMap.put(warehouseProductsExpens.getRelevanceCode(), warehouseName + "," + warehouseProductsExpens.getWarehouseInfo().getWarehouseName());
                        }
                    } else {
                        warehouseMap.put(warehouseProductsExpens.getRelevanceCode(), warehouseProductsExpens.getWarehouseInfo().getWarehouseName());
                    }
                }
                // Orders with no expense records keep a null warehouse name.
                for (PurchaseReturnOrderVo purchaseReturnOrderVo : list) {
                    if (warehouseMap.containsKey(purchaseReturnOrderVo.getPurchaseReturnOrderCode())) {
                        purchaseReturnOrderVo.setWarehouseName(warehouseMap.get(purchaseReturnOrderVo.getPurchaseReturnOrderCode()));
                    }
                }
            }
        }
        // The total comes from the original query so paging counts stay right even though the
        // content is rebuilt.
        return new PageImpl(list, pageable, purchaseReturnOrders.getTotalElements());
    }

    @Override
    @Transactional
    public void approve(String id) {
        Validate.notBlank(id, "ID不能为空");
        PurchaseReturnOrder purchaseReturnOrder = findById(id);
        Validate.notNull(purchaseReturnOrder, "采购退单信息不存在");
        // The state checks use PurchaseOrderStatus codes against the return order's status field,
        // so the stored codes must match that enum.
        Validate.isTrue(PurchaseOrderStatus.TO_AUDIT.getCode().equals(purchaseReturnOrder.getPurchaseReturnOrderStatus()), "当前状态不能审批");
        // Approval moves the order to stock-pending, the only state from which revocation is
        // allowed.
        purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseOrderStatus.STOCK_PENDING.getCode());
        purchaseReturnOrderRepository.saveAndFlush(purchaseReturnOrder);
    }

    @Override
    @Transactional
    public void revocation(String id) {
        Validate.notBlank(id, "ID不能为空");
        PurchaseReturnOrder purchaseReturnOrder = findById(id);
        Validate.notNull(purchaseReturnOrder, "采购退单信息不存在");
        // Revocation needs both stock-pending status and a refund status still awaiting refund.
        Validate.isTrue(PurchaseOrderStatus.STOCK_PENDING.getCode().equals(purchaseReturnOrder.getPurchaseReturnOrderStatus()) && PurchaseReturnOrderRefundStatus.TO_BE_REFUND.getCode().equals(purchaseReturnOrder.getRefundStatus()), "当前状态不能撤回");
        // Any preempt record under the return code means stock has been taken out for the order,
        // which blocks revocation.
        List<WarehouseProductsExpenseProductVo> preemptQuantityByRelevanceCode = warehouseProductsExpenseVoService.findPreemptQuantityByRelevanceCode(purchaseReturnOrder.getPurchaseReturnOrderCode());
        Validate.isTrue(CollectionUtils.isEmpty(preemptQuantityByRelevanceCode),"采购退单已经出库不能撤回");
        // The receivable is looked up by the same return code that createForm used to create it.
        SupplierReceivableInfo supplierReceivableInfo = supplierReceivableInfoService.findByAssociatedCode(purchaseReturnOrder.getPurchaseReturnOrderCode());
        // Revocation goes ahead only when the receivable status equals 1; any other value fails
        // with the already-collected message.
        Validate.isTrue(supplierReceivableInfo.getReceivableStatus() == 1, "采购退单已收款不能撤回");
        // Going back to to-audit makes the order eligible again for approve or cancel.
        purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseOrderStatus.TO_AUDIT.getCode());
        purchaseReturnOrderRepository.saveAndFlush(purchaseReturnOrder);
    }

    @Override
    @Transactional
    public void cancel(String id) {
        Validate.notBlank(id, "ID不能为空");
        PurchaseReturnOrder purchaseReturnOrder = findById(id);
        Validate.notNull(purchaseReturnOrder, "采购退单信息不存在");
        // Only an order still awaiting audit can be canceled, so approved orders must be revoked
        // first.
        Validate.isTrue(PurchaseOrderStatus.TO_AUDIT.getCode().equals(purchaseReturnOrder.getPurchaseReturnOrderStatus()), "当前状态不能取消");
        purchaseReturnOrder.setPurchaseReturnOrderStatus(PurchaseOrderStatus.CANCELED.getCode());
        purchaseReturnOrderRepository.saveAndFlush(purchaseReturnOrder);
        // The linked receivable is canceled after the order's status is saved, inside the same
        // transactional method.
        supplierReceivableInfoService.cancelByAssociatedCode(purchaseReturnOrder.getPurchaseReturnOrderCode());
    }
}
